/*
 * Callback receiving a dialog's result code and, where given, the entered text.
 */
package com.meltelix.app;

public interface DialogListener {
	void dialogResult(int which, String text);
}
