/*
 * A dialog of four status check boxes for choosing which statuses to filter by. The constructor
 * pre-checks the boxes named in the given statuses. FilterApplyClickListener and
 * FilterCancelClickListener then read the package-private boxes and listener. Apply reports the
 * checked set, and cancel reports nothing.
 */
package com.bridelor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridelor.R;
import com.bridelor.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class FilterDialog extends Dialog {
	private final TextView applyButton;
	private final TextView cancelButton;
	private final BaseActivity activity;
	/**
	 * Called only by the apply button; a null listener means apply just closes the dialog.
	 */
	OnFilterApplyListener listener;
	final CheckBox cleanBox ;
	final CheckBox reopenBox ;
	final CheckBox invalidBox;
	final CheckBox dirtyBox;
	/**
	 * The context must be a BaseActivity, because the cast below throws otherwise; its window
	 * manager is used to measure the screen.
	 */
	public FilterDialog(Context context, List<String> statuses, OnFilterApplyListener listener) {
		super(context);
		this.listener = listener;
		activity = (BaseActivity) context;
		setContentView(R.layout.filter_dialog);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		// Takes 80 percent of the screen width, truncated to an int: a 1080-pixel screen gives
		// 864.
		getWindow().setLayout((int)(width*0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dirtyBox = (CheckBox) findViewById(R.id.ch1);
		cleanBox = (CheckBox) findViewById(R.id.ch2);
		invalidBox = (CheckBox) findViewById(R.id.ch3);
		reopenBox = (CheckBox) findViewById(R.id.ch4);
		// A null list is treated like an empty one, so every box keeps its layout default.
		if(statuses == null) statuses = new ArrayList<String>();
		// Matching ignores case, skips unknown names, and a repeated name only checks the same box
		// again.
		for(int i = 0; i < statuses.size(); i++) {
			if(statuses.get(i).equalsIgnoreCase("dirty")) {
				dirtyBox.setChecked(true);
			} else if(statuses.get(i).equalsIgnoreCase("clean")) {
				cleanBox.setChecked(true);
			} else if(statuses.get(i).equalsIgnoreCase("invalid")) {
				invalidBox.setChecked(true);
			} else if(statuses.get(i).equalsIgnoreCase("reopen")) {
				reopenBox.setChecked(true);
			}
		}
		applyButton = (TextView) findViewById(R.id.txt_apply);
		cancelButton = (TextView)findViewById(R.id.txt_cancel);
		cancelButton.setOnClickListener(new FilterCancelClickListener(this));
		applyButton.setOnClickListener(new FilterApplyClickListener(this));
	}
}
