/*
 * Validates the address form when the submit button is clicked, saves a non-empty address to
 * preferences, and starts the point upload only when the form is valid and a saved latitude above
 * zero exists.
 */
package com.bridelor;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

final class AddressSubmitClickListener implements View.OnClickListener {
    private ActivityMarkPoints activity;
    private EditText addressEditText;

    AddressSubmitClickListener(ActivityMarkPoints activity, EditText addressEditText) {
        this.activity = activity;
        this.addressEditText = addressEditText;
    }

    @Override
    public void onClick(View v) {
        boolean isFormValid = true;
        // This is set before validation, so the place type becomes "dirty" even when the address
        // is rejected.
        activity.placeType = "dirty";
        Log.i("clicked", "red button");
        if (addressEditText.getText().toString().equals("")) {
            addressEditText.setError("Empty Address");
            isFormValid = false;
        } else {
            activity.setStringPref("key_myAddress", addressEditText.getText().toString());
        }

        if (isFormValid && activity.getDoublePref("key_latitude") > 0) {
            activity.uploadPoints();
            Log.i("clicked", "red button and performing upload");
        }
    }
}
