/*
 * The apply button of FilterDialog: it collects the lowercase names of the checked boxes in the
 * fixed order dirty, clean, invalid, reopen, passes them to the listener and closes. With clean
 * and reopen checked, the list is ["clean", "reopen"]; with none checked, it is empty, not null.
 */
package com.bridelor.dialog;

import android.view.View;

import java.util.ArrayList;

final class FilterApplyClickListener implements View.OnClickListener {
    private FilterDialog dialog;
    FilterApplyClickListener(FilterDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        ArrayList<String> list = new ArrayList<String>();
        if(this.dialog.dirtyBox.isChecked()) {
            list.add("dirty");
        }
        if(this.dialog.cleanBox.isChecked()) {
            list.add("clean");
        }
        if(this.dialog.invalidBox.isChecked()) {
            list.add("invalid");
        }
        if(this.dialog.reopenBox.isChecked()) {
            list.add("reopen");
        }
        if(this.dialog.listener != null) {
            this.dialog.listener.onFilterApplied(list);
        }
        this.dialog.dismiss();
    }
}
