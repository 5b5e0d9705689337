package com.bridelor;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Custom {@link DialogFragment} that can have a custom {@link Dialog} set to it.
 */
public final class DialogHolderFragment extends DialogFragment {

    private Dialog dialog = null;

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns whatever setDialog stored. Recreated by the system (after a rotation, say), it has
     * none, and shows nothing.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (dialog == null)
            setShowsDialog(false);
        return dialog;
    }
}
