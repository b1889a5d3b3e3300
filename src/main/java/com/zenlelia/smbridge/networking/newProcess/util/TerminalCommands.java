/*
 * Runs shell commands for network control and reports whether they ran to completion. runCommand
 * splits a command into arguments, merges stderr into stdout, drains that output, waits for exit
 * and logs each outcome through LogService. True means the process was started and waited for; its
 * exit code is not read. resetEthernet starts a background thread that takes eth0 down and then up
 * with two such commands.
 */
package com.zenlelia.smbridge.networking.newProcess.util;

import android.util.Log;

import com.zenlelia.smbridge.logs.LogDirectory;
import com.zenlelia.smbridge.logs.LogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TerminalCommands {
	
	public static boolean runCommand(String command){
		
		try{
			Log.d("NETCODE", "TerminalCommands - Running a command - "+command);
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_RUNNING_TERMINAL_COMMAND, command);

			// Splitting on single spaces means no argument can hold a space or quotes; "su root
			// netcfg eth0 down echo done" becomes seven arguments.
			Process process = new ProcessBuilder(command.split(" ")).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(
			        new InputStreamReader(process.getInputStream()));

			// The output, errors included, must be read to the end before waitFor, or a child
			// filling its pipe buffer could block and never exit.
			while (reader.readLine() != null) {
			//drain the output, nothing special
			}
			// Blocks the calling thread until the process exits.
			process.waitFor();
		} catch (IOException e){
			LogService.getInstance().SaveGeneralLog(LogDirectory.ERROR_RUNNING_ETHERNET_COMMAND, e.getMessage());
			Log.d("NETCODE", "TerminalCommands - Failed to complete command - IOException");
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_TERMINAL_COMMAND_FAILED_IO_EXCEPTION, null);

			return false;
		} catch(InterruptedException ex){
			Log.d("NETCODE", "TerminalCommands - Failed to complete command - InterruptException");
			LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_TERMINAL_COMMAND_INTERRUPT_EXCEPTION, ex.getMessage());
			return false;
		}
		Log.d("NETCODE", "TerminalCommands - Successfully completed command");
		LogService.getInstance().SaveGeneralLog(LogDirectory.ETH_TERMINAL_COMMAND_SUCCESSFULLY_EXECUTED, null);

		return true;
	}
	
	private class NetworkResetter extends Thread {

		@Override
		public void run() {
			// runCommand waits for each process, so bringing eth0 up starts only after the down
			// command has finished.
			turnOffEthernet();
			turnOnEthernet();
		}

		public void turnOffEthernet() {
			String turnOffCommand = "su root netcfg eth0 down echo done";
			runCommand(turnOffCommand);
		}

		public void turnOnEthernet() {
			String turnOnCommand = "su root netcfg eth0 up echo done";
			runCommand(turnOnCommand);
		}
	}

	public void resetEthernet(){
	   NetworkResetter resetter = new NetworkResetter();
	   // Returns at once; the reset runs on its own thread, and its results only reach the logs.
	   resetter.start();
	}
}
