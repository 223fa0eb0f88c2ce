/*
 * Shows a dialog where the user types a promotion code and reports whether the configuration
 * accepted it. onCreateDialog inflates the promo layout and keeps its root view, so doOK can read
 * the txt_promo field when OK is pressed. The code is passed to the shared State's configuration,
 * and the accepted or rejected message appears in a separate alert. Cancel only lets the dialog
 * close.
 */
package com.meltelix.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brirevel.spaint.R;

public class PromoCodeDialogFragment extends DialogFragment {

    private Controller _controller;
    private View _rootView;

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        View v = _rootView;

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        _controller = State.inst().get_controller();

        LayoutInflater inflater = getActivity().getLayoutInflater();

        _rootView = inflater.inflate(R.layout.promo_dlg,null);

        return new AlertDialog.Builder(getActivity()).setView(_rootView)
                .setTitle("Enter Promotion Code")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whereId) {

                        doOK();
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whereId) {

                        doCancel();
                    }
                }).create();
    }


    /**
     * Runs from the OK button after onCreateDialog has set _rootView, and the result alert is
     * built on the hosting activity, so the fragment must still be attached when OK is pressed.
     */
    protected void doOK() {

        String promoCode = ((EditText)_rootView.findViewById(R.id.txt_promo)).getText().toString();

        boolean result = State.inst().get_cfg().enterPromoCode(promoCode);

        if (result) {
            DialogFactory factory = new DialogFactory(getActivity());
            factory.showAlert(getActivity().getResources().getString(R.string.promoAcceptedString));
        } else {
            DialogFactory factory = new DialogFactory(getActivity());
            factory.showAlert(getActivity().getResources().getString(R.string.promoRejectedString));
        }

    }

    protected void doCancel() {

    }
}
