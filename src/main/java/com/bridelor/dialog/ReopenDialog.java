/*
 * A dialog that lets the user either reopen an issue with a comment or close it. Touching the open
 * option shows the comment field and submit button and sets reopening to true. The close option
 * sets it to false and goes straight to confirmation. showConfirmDialog builds a yes/no alert
 * whose yes handler, ConfirmClickListener, sends the matching request; ReopenResponseListener
 * handles the reply.
 */
package com.bridelor.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridelor.R;
import com.bridelor.BaseActivity;

public final class ReopenDialog extends Dialog {
	LinearLayout openOption, closeOption;
	Button submitButton;
	EditText commentInput;
	String userId, placeId;
	/**
	 * Null until an option is chosen; true means reopen and false means close. showConfirmDialog
	 * unboxes it, so callers must set it or check it for null first.
	 */
	Boolean reopening;
	private ImageButton cancelButton;
	private TextView descriptionView;
	final BaseActivity activity;
	/**
	 * The context must be a BaseActivity, because the cast throws otherwise; its apiClient sends
	 * the request later.
	 */
	public ReopenDialog(final Context context, String reason, String userId, String placeId) {
		super(context);
		this.activity = (BaseActivity) context;
		setContentView(R.layout.dialog_reopen_issue);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.placeId = placeId;
		this.userId = userId;
		commentInput = (EditText) findViewById(R.id.comments);
		openOption = (LinearLayout) findViewById(R.id.open);
		closeOption = (LinearLayout) findViewById(R.id.close);
		descriptionView = (TextView) findViewById(R.id.description);
		cancelButton = (ImageButton) findViewById(R.id.cancel);
		submitButton = (Button) findViewById(R.id.submit);
		// Shows the given reason with a fixed "Reason: " prefix.
		descriptionView.setText("Reason: " + reason);
		openOption.setOnTouchListener(new ReopenOptionTouchListener(this));
		closeOption.setOnClickListener(new CloseOptionClickListener(this, context));
		cancelButton.setOnClickListener(new ReopenCancelClickListener((this)));
		submitButton.setOnClickListener(new ReopenSubmitClickListener(this, context));
	}
	/**
	 * The message depends on reopening, and the yes button's request depends on it too, so the two
	 * always match.
	 */
	public void showConfirmDialog(Context context) {
		String message = "Are you sure you want to close the issue?";
		if(reopening.booleanValue()) {
			message = "Are you sure you want to open the issue again?";
		}
		new AlertDialog.Builder(context)
		.setTitle("Are you sure?")
		.setMessage(message)
		.setPositiveButton(android.R.string.yes, new ConfirmClickListener(this))
		.setNegativeButton(android.R.string.no, new ConfirmCancelClickListener(this)).show();
	}
}
