/*
 * Holds Callback, an empty interface with no methods.
 */
package app.ui.dialog.support;

public class DialogConstants {

	public static interface Callback {
	}

}
