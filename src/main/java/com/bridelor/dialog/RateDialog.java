/*
 * A dialog asking whether the user is satisfied with a place. A happy tap sends satisfied feedback
 * at once. A sad tap shows either the reason spinner or, when there are no reasons, a free-text
 * field; RateSubmitClickListener then sends unsatisfied feedback with the chosen or typed reason.
 * The listeners share state through package-private fields, chiefly isSatisfied and commentInput.
 * Every request goes through sendFeedback, and RateResponseListener shows the reply and closes the
 * dialog.
 */
package com.bridelor.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.bridelor.R;
import com.bridelor.BaseActivity;

import java.util.ArrayList;

public final class RateDialog extends Dialog {
	final BaseActivity activity;
	final String placeId;
	final String userId;
	final ProgressDialog progressDialog;
	final Spinner reasonSpinner;
	LinearLayout happyButton, sadButton;
	EditText commentInput;
	Button submitButton;
	/**
	 * Null until the user picks a side; RateSubmitClickListener does nothing while it is null.
	 */
	Boolean isSatisfied;
	/**
	 * Current spinner position, where 0 is the "Select reason" placeholder.
	 */
	int selectedIndex = 0;
	private ImageButton cancelButton;
	/**
	 * A private copy of the caller's reasons, so the entries added below do not change the
	 * caller's list.
	 */
	final ArrayList<String> reasons = new ArrayList<String>();
	public RateDialog(final Context context, String userId, String placeId, ArrayList<String> reasons) {
		super(context);
		this.reasons.addAll(reasons);
		this.activity = (BaseActivity) context;
		setContentView(R.layout.dialog_rate);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		getWindow().setLayout((int)(width*0.80), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.placeId = placeId;
		this.userId = userId;
		commentInput = (EditText) findViewById(R.id.comments);
		happyButton = (LinearLayout) findViewById(R.id.happy);
		sadButton = (LinearLayout) findViewById(R.id.sad);
		cancelButton = (ImageButton) findViewById(R.id.cancel);
		submitButton = (Button) findViewById(R.id.submit);
		reasonSpinner = (Spinner) findViewById(R.id.spinner);
		// For ["Dirty", "Broken"] the list becomes ["Select reason", "Dirty", "Broken", "Custom
		// reason"]: index 0 is the placeholder and the last index, 3, is the custom entry. With no
		// reasons, the spinner gets no adapter and SadClickListener falls back to free text.
		if(this.reasons.size() > 0) {
			this.reasons.add(0, "Select reason");
			this.reasons.add("Custom reason");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.activity_spinner_item, this.reasons);
			dataAdapter.setDropDownViewResource(R.layout.activity_spinner_item2);
			reasonSpinner.setAdapter(dataAdapter);
			reasonSpinner.setOnItemSelectedListener(new ReasonSelectedListener(this));
		}
		happyButton.setOnClickListener(new HappyClickListener(this));
		sadButton.setOnClickListener(new SadClickListener(this));
		submitButton.setOnClickListener(new RateSubmitClickListener(this, context));
		cancelButton.setOnClickListener(new RateCancelClickListener(this));
		progressDialog = new ProgressDialog(activity);
		// Made non-cancelable, so only RateResponseListener closes it once the request finishes.
		progressDialog.setCancelable(false);
	}
	/**
	 * Shows the shared progress dialog and sends the finished URL as a GET request; the URL is
	 * built by the happy or submit listener.
	 */
	public void sendFeedback(String apiUrl) {
		progressDialog.setMessage("sending feedback...");
		progressDialog.show();
		activity.apiClient.get(apiUrl, new RateResponseListener(this));
	}
}
