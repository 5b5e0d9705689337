package com.bridelor;

import com.bridelor.dialog.OnFilterApplyListener;

import java.util.List;

/**
 * Replaces the fragment's filter list with the new selection and redraws the markers.
 */
final class ChoiceSelectionListener implements OnFilterApplyListener
{
	private ChoiceDialogClickListener parent;

	ChoiceSelectionListener(ChoiceDialogClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onFilterApplied(List<String> filters)
	{
		parent.fragment.filters = filters;
		NearByMeFragment.applyFilters(parent.fragment, true);
	}
}
