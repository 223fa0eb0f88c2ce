/*
 * Dialog that lets the user pick the document background mode and colour. onCreateDialog inflates
 * the layout and keeps the root view and the controller. onActivityCreated, which runs after that,
 * loads the current mode and colour from the document into the spinner and the colour picker. OK
 * reads them back and passes them to the controller's doSetBg; Cancel changes nothing.
 */
package com.meltelix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.brirevel.spaint.R;

public class BackgroundDialogFragment extends DialogFragment
{
	private View _rootView;	
	private Controller _controller;
	
	@Override
	public void onActivityCreated(Bundle b)
	{
		super.onActivityCreated(b);
		
		View v = _rootView;
		Spinner sp = (Spinner) v.findViewById(R.id.bg_mode_spinner);
		ColorPicker cp = (ColorPicker) v.findViewById(R.id.bg_colorpicker);
		
		int mode = State.inst().get_doc().get_bg().get_mode();
		// The spinner position is used directly as the mode number, and doOK reads it back the
		// same way, so the spinner's item order must match the mode numbering.
		sp.setSelection(mode);
		
		int color = State.inst().get_doc().get_bg().get_color();
		cp.setColor(color);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		_controller = State.inst().get_controller();
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
        _rootView = inflater.inflate(R.layout.bg_dialog, null);

		return new AlertDialog.Builder(getActivity())
			.setView(_rootView)
			.setTitle("Set Image Background")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface di, int which)
				{
					doOK();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					doCancel();
				}
			})
		.create();
	}
	
	protected void doCancel()
	{
	}

	protected void doOK()
	{
		View v = _rootView;
		Spinner sp = (Spinner) v.findViewById(R.id.bg_mode_spinner);
		ColorPicker cp = (ColorPicker) v.findViewById(R.id.bg_colorpicker);
		
		int mode = sp.getSelectedItemPosition();
		int color = cp.getColor();
		
		// _controller is taken from State when the dialog is built; if it is null, OK just closes
		// the dialog.
		if (_controller != null)
			_controller.doSetBg(mode, color);
	}

}
