/*
 * Collects the size of a new image in a dialog, pre-filling it from saved config values or the
 * screen size and handing the entered values to the caller on OK. onCreateDialog inflates the
 * layout into _rootView, and onActivityCreated then fills the fields through that same view, so it
 * depends on the dialog being built first. Ticking the checkbox copies the screen size into the
 * fields. doOK parses and caps the numbers, saves them as the next defaults and calls doNewDoc
 * only when a caller has been set.
 */
package com.meltelix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brirevel.spaint.R;

public class NewDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Upper limit only, applied to each side in doOK; for example, 8000 typed as width becomes
	 * 5000.
	 */
	private static final int MAX_IMG_DIMENSION = 5000;
	
	/**
	 * Set through setCaller; while null, OK parses the input but saves nothing and creates no
	 * document.
	 */
	private FileBrowserActivity _caller;
	private View _rootView;
	public static final String PREF_NEW_X = "pref_new_x";
	public static final String PREF_NEW_Y = "pref_new_y";

	public NewDialogFragment() 
	{
		// MUST have a blank constructor - Android needs to be able to instantiate this directly, to create it when the device rotates.
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		
		// _rootView comes from onCreateDialog, so this method relies on that having run first.
		View v = _rootView;
		EditText tvw = (EditText)v.findViewById(R.id.txt_width);
		EditText tvh = (EditText)v.findViewById(R.id.txt_height);
		TextView tv_note = (TextView) v.findViewById(R.id.txt_notes);
		
		
		CheckBox cb_screen = (CheckBox)v.findViewById(R.id.cb_screen);
		cb_screen.setOnCheckedChangeListener(this);
		
		int w, h;
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		 w = metrics.widthPixels;
		 h = metrics.heightPixels;

		// The note always shows the real screen size, even when saved values below replace the
		// defaults in the fields.
		tv_note.setText("Screen Size: "+w+"x"+h);
		
		// The size from the last accepted OK wins; the screen size is only the fallback default.
		w = State.inst().get_cfg().getInt(PREF_NEW_X, w);
		h = State.inst().get_cfg().getInt(PREF_NEW_Y, h);
		
		tvw.setText(Integer.toString(w));
		tvh.setText(Integer.toString(h));

		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// Use the Builder class for convenient dialog construction
		_rootView = getActivity().getLayoutInflater().inflate(R.layout.new_dialog, null);
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
	               .setView(_rootView)
	    	   .setTitle("New Image")
	           .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
	           {
	               @Override
	               public void onClick(DialogInterface di, int which) {
	            	   doOK();

	               }
	           })
	           .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
	           {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       doCancel();
                   }
	           });
	    // Create the AlertDialog object and return it
	    return builder.create();
	 }

	  
	  public void setCaller(FileBrowserActivity fileBrowserActivity)
	  {
		  _caller = fileBrowserActivity;
	  }

	  protected void doOK()
	  {
		  View v = _rootView;
		  EditText tvw = (EditText)v.findViewById(R.id.txt_width);
		  EditText tvh = (EditText)v.findViewById(R.id.txt_height);
		  
		  int w,h;
		  try
		  {
			  // Empty or non-numeric text throws NumberFormatException, caught below, so the
			  // dialog closes without creating anything.
			  w = Integer.parseInt(tvw.getText().toString());
			  h = Integer.parseInt(tvh.getText().toString());
			  if (w > MAX_IMG_DIMENSION) w = MAX_IMG_DIMENSION;
			  if (h > MAX_IMG_DIMENSION) h = MAX_IMG_DIMENSION;
		  }
		  catch (Exception e)
		  {
			  return;
		  }
		  
		  // persist to prefs
		  if (_caller != null)
		  {
				 // Saved here so the next dialog opens with these values.
				 State.inst().get_cfg().setInt(PREF_NEW_X, w);
				 State.inst().get_cfg().setInt(PREF_NEW_Y, h);
			  _caller.doNewDoc(w, h);
		  }
	  }
	  
	  protected void doCancel()
	  {
		  
	  }


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
		CheckBox cb_screen = (CheckBox)_rootView.findViewById(R.id.cb_screen);

		// Reads the box itself instead of isChecked; unchecking leaves the fields as they are.
		if(cb_screen.isChecked())
		{

			  EditText tvw = (EditText)_rootView.findViewById(R.id.txt_width);
			  EditText tvh = (EditText)_rootView.findViewById(R.id.txt_height);
			  
			  DisplayMetrics metrics = getResources().getDisplayMetrics();

			  tvw.setText(Integer.toString(metrics.widthPixels));
			  tvh.setText(Integer.toString(metrics.heightPixels));
		}
		
	}



}
