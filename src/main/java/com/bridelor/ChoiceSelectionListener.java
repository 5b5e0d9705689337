package com.bridelor;

import com.bridelor.dialogs.FilterSelectionCallback;

import java.util.List;

/**
 * Replaces the fragment's filter list with the new selection and reloads the markers.
 */
final class ChoiceSelectionListener implements FilterSelectionCallback
{
	private ChoiceDialogClickListener parent;

	ChoiceSelectionListener(ChoiceDialogClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public final void onFiltersSelected(List<String> filters)
	{
		parent.fragment.filters = filters;
		parent.fragment.refreshMarkers(true);
	}
}
