package ui.jasco.errorhandling;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import ui.jasco.core.JascoPlugin;

/**
 * Reports the plug-in's errors.
 */
public class ErrorHandler {

	/**
	 * Writes the message as an error to the plug-in's log (Error Log view, .metadata/.log).
	 */
	public static void printException(String message) {
		JascoPlugin.getPlugin().getLog().log(new Status(IStatus.ERROR, JascoPlugin.JASCO_ID, message));
	}
}
