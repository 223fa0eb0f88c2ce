/*
 * Builds the app's alert dialogs and toasts on the given Context and reports choices through a
 * DialogListener. Confirmation and edit dialogs send DIALOG_OK with the entered text, or null for
 * plain confirmations. Their Cancel buttons have no listener, so the callback is not called on
 * cancel. The save dialog also reports DIALOG_CANCEL and stays open until a name is entered, while
 * the list dialog passes back a caller-chosen id.
 */
package com.meltelix.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class DialogFactory {
	/**
	 * Result codes passed as which; showListDialog passes the caller's ids instead, and these may
	 * equal these values.
	 */
	public static final int DIALOG_OK = 0;
	public static final int DIALOG_CANCEL = 1;
	/**
	 * Context used for every builder and toast.
	 */
	Context _c;

	public DialogFactory(Context c) {
		_c = c;
	}

	public void showToast(String text) {
		Toast.makeText(_c, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * A single OK button that only closes the dialog.
	 */
	public void showAlert(String text) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(_c);
		alertDlg.setMessage(text);

		alertDlg.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// nothing to do here
					}
				});

		alertDlg.show();
	}

	/*
	 * Shows a confirmation box with an OK and a cancel button and forwards the
	 * clicked button back to a listener.
	 */
	public void showOKCancel(String conf_str, final DialogListener d) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(_c);
		alertDlg.setMessage(conf_str);

		alertDlg.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						d.dialogResult(DIALOG_OK, null);
					}
				});

		alertDlg.setNegativeButton("Cancel", null);

		alertDlg.show();
	}

	public void showOKCancelEdit(String conf_str, String prevalue,
			final DialogListener d) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(_c);
		alertDlg.setMessage(conf_str);

		// Built on the builder's context so it uses the dialog's theme.
		final EditText input = new EditText(alertDlg.getContext());
		input.setText(prevalue);

		alertDlg.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is read at click time, so it holds what the user typed rather
						// than prevalue.
						d.dialogResult(DIALOG_OK, input.getText().toString());
					}
				});

		alertDlg.setNegativeButton("Cancel", null);

		alertDlg.setView(input);

		alertDlg.show();
	}

	/**
	 * Save reports DIALOG_OK with a non-empty name. Don't Save reports DIALOG_CANCEL with whatever
	 * is in the field, which may be empty.
	 */
	public void showSaveCheck(String conf_str, String prevalue,
			final DialogListener d) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(_c);
		alertDlg.setMessage(conf_str);

		final EditText input = new EditText(alertDlg.getContext());
		input.setText(prevalue);

		// This listener stays in effect only if the replacement below is not installed. In that
		// case an empty name just shows the toast and the dialog still closes.
		alertDlg.setPositiveButton("Save",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = input.getText().toString();
						if (s == null || s.isEmpty())
							Toast.makeText(_c,
									"Please enter a name for the picture.",
									Toast.LENGTH_LONG).show();
						else
							d.dialogResult(DIALOG_OK, s);
					}
				});

		alertDlg.setNegativeButton("Don't Save",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						d.dialogResult(DIALOG_CANCEL, input.getText()
								.toString());
					}
				});

		alertDlg.setView(input);

		// replace the positive button's handler so the dialog stays open
		// while the name is empty
		final AlertDialog alert = alertDlg.create();
		try {
			alert.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(final DialogInterface dialog) {
					// The button exists only once the dialog is shown, which is why it is looked
					// up in onShow.
					Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String s = input.getText().toString();
							if (s == null || s.isEmpty())
								Toast.makeText(_c,
										"Please enter a name for the picture.",
										Toast.LENGTH_LONG).show();
							else {
								d.dialogResult(DIALOG_OK, s);
								// A View.OnClickListener on the button bypasses the dialog's own
								// click handling, so the dismiss must be done here.
								dialog.dismiss();
							}
						}
					});
				}
			});
		} catch (Exception e) {
			// If installing the handler throws, the builder's Save listener remains.
			Log.e("sp", "error in ridiculous save dialog hack", e);
		}
		alert.show();
	}

	/*
	 * Shows a dialog showing a list of items from which to choose and forwards
	 * the chosen item to a listener.
	 */
	public void showListDialog(String title, String[] operations,
			final int[] ids, final DialogListener d) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(_c,
				android.R.layout.select_dialog_item, operations);
		AlertDialog.Builder builder = new AlertDialog.Builder(_c);
		builder.setTitle(title);
		builder.setAdapter(adapter,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's position and indexes ids, so ids needs an
						// entry for each operation. With operations {"Rename", "Delete"} and ids
						// {7, 9}, tapping Delete reports 9.
						d.dialogResult(ids[which], null);
					}
				});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Title and message with a plain OK that calls nothing back.
	 */
	public void showError(String title, String msg) {
		AlertDialog.Builder alertDlg = new AlertDialog.Builder(_c);
		alertDlg.setTitle(title);
		alertDlg.setMessage(msg);
		alertDlg.setPositiveButton("OK", null);
		alertDlg.show();
	}
}
