/*
 * The cancel button of FilterDialog: it closes the dialog without calling the listener.
 */
package com.bridelor.dialog;

import android.view.View;

final class FilterCancelClickListener implements View.OnClickListener {
    private FilterDialog dialog;
    FilterCancelClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
