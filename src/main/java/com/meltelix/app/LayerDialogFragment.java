/*
 * Edits the blending properties of the document's current layer in an OK/Cancel AlertDialog.
 * onCreateDialog inflates the form into _rootView. onActivityCreated then copies the current
 * layer's mode, blend colour, multiply colour and use-blend-colour flag into a spinner, two colour
 * pickers and a checkbox. On OK, doOK reads the four widgets back and passes them to the
 * Controller set with setController. Cancel applies nothing, so edits exist only in the widgets
 * until OK.
 */
package com.meltelix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.brirevel.spaint.R;

public class LayerDialogFragment extends DialogFragment
{

    /**
     * Set once in onCreateDialog and read by both onActivityCreated and doOK to find the same
     * widgets.
     */
    private View _rootView;
    /**
     * May stay null if setController is never called; doOK checks for this.
     */
    private Controller _controller;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
            super.onActivityCreated(savedInstanceState);

            View v = _rootView;
            
            // Init state from current layer props
            Spinner sp = (Spinner)v.findViewById(R.id.lp_mode_spinner);
            ColorPicker cp = (ColorPicker)v.findViewById(R.id.lp_colorpicker);
            ColorPicker cpm = (ColorPicker)v.findViewById(R.id.lp_mult_colorpicker);
            CheckBox cb = (CheckBox)v.findViewById(R.id.layer_colorblend_checkbox);
            
            // Set mode spinner & color
            int modeInt = State.inst().get_doc().getCurrentLayer().get_mode();
            // The layer's mode integer is used directly as the spinner position, and doOK sends
            // the position back as the mode. The spinner entries must therefore be in mode-number
            // order.
            sp.setSelection(modeInt);
            int color = State.inst().get_doc().getCurrentLayer().get_blendColor();
            // The first picker holds the blend colour; the second, filled next, holds the multiply
            // colour.
            cp.setColor(color);
            
            color = State.inst().get_doc().getCurrentLayer().get_multColor();
            cpm.setColor(color);
            
            boolean useColor =State.inst().get_doc().getCurrentLayer().is_useBlendColor();              
            // The checkbox mirrors is_useBlendColor, and doOK passes its state on as useColor.
            cb.setChecked(useColor);
      
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
            _rootView = getActivity().getLayoutInflater().inflate(R.layout.lp_dialog, null);

            return new AlertDialog.Builder(getActivity())
                            .setView(_rootView)
                            .setTitle("Layer Blending Properties")
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface di, int which) 
                                            {
                                                    doOK();
                                            }
                                    }
                            )
                            .setNegativeButton(android.R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface di, int which) 
                                            {
                                                    // Nothing needs undoing, since no layer property is
                                                    // changed until doOK runs.
                                                    doCancel();
                                            }
                                    }
                            )				
                            .create();
    }


    public void setController(Controller c)
    {
            _controller = c;

    }



    /**
     * Reads all four widgets and sends them in one call, in the order mode, use flag, blend
     * colour, multiply colour.
     */
    protected void doOK()
    {
        View v = _rootView;
        Spinner sp = (Spinner)v.findViewById(R.id.lp_mode_spinner);
        ColorPicker cp = (ColorPicker)v.findViewById(R.id.lp_colorpicker);
        ColorPicker cpm = (ColorPicker)v.findViewById(R.id.lp_mult_colorpicker);
        CheckBox cb = (CheckBox)v.findViewById(R.id.layer_colorblend_checkbox);

        int modePos = sp.getSelectedItemPosition();
        int color = cp.getColor();
        int multColor = cpm.getColor();
        boolean useColor = cb.isChecked();		

        // Without a controller, OK just closes the dialog and the layer keeps its old properties.
        if (_controller != null) {
                _controller.doSetLayerProperties(modePos, useColor, color, multColor);
        }
    }

    /**
     * Empty because the widgets' values are simply dropped with the dialog.
     */
    protected void doCancel()
    {
    }
}
