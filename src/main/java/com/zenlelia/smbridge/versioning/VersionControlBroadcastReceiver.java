/*
 * Runs one VersionControl check for every broadcast this receiver gets, ignoring the intent's
 * contents.
 */
package com.zenlelia.smbridge.versioning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VersionControlBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VersionControl.getInstance().checkVersionControl();
    }
}
