/*
 * Builds an alert from the first-start title and text strings with one OK button; that button has
 * no listener, so tapping it only dismisses the dialog.
 */
package de.oblera.hifmco.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import de.oblera.hifmco.R;

/**
 * Explains the colours on the first start of the older main screen.
 */
public class FirstStartDialog extends DialogFragment {

    public static FirstStartDialog newInstance() {
        return new FirstStartDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() supplies the builder's context, so the fragment must be attached when the
        // dialog is created.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.first_start_title)
                .setMessage(R.string.first_start_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
