/*
 * Opens a FilterDialog filled with the fragment's current filter list. The chosen list comes back
 * through a ChoiceSelectionListener, which replaces the list and redraws the markers.
 */
package com.bridelor;

import android.view.View;

import com.bridelor.dialog.FilterDialog;

final class ChoiceDialogClickListener implements View.OnClickListener
{
	final NearByMeFragment fragment;
	
	ChoiceDialogClickListener(NearByMeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v)
	{
		FilterDialog choiceDialog = new FilterDialog(fragment.activity, fragment.filters, new ChoiceSelectionListener(this));
		choiceDialog.show();
	}
}
