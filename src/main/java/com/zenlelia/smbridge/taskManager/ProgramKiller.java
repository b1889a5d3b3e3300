/*
 * Force-stops an app by putting its package name into a root shell command.
 */
package com.zenlelia.smbridge.taskManager;

import java.io.IOException;

public class ProgramKiller {
	public static void KillRunningApplication(String applicationLocation){
		try {
			Runtime.getRuntime().exec("su root am force-stop " + applicationLocation + " echo done");
		} catch (IOException e) {
			// A failed exec is only printed, so callers cannot tell whether the stop ran.
			e.printStackTrace();
		}
	}
}
