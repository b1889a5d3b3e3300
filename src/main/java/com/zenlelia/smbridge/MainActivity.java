package com.zenlelia.smbridge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screen-only activity; the smBridge field is never assigned here, and the service is started by
 * the receivers, not by this activity.
 */
public class MainActivity extends AppCompatActivity {

    SMBridge smBridge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
