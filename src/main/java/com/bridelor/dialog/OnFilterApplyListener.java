/*
 * Callback that receives the status names checked in FilterDialog when apply is pressed; the list
 * may be empty.
 */
package com.bridelor.dialog;

import java.util.List;

public interface OnFilterApplyListener {
	void onFilterApplied(List<String> statuses);
}
