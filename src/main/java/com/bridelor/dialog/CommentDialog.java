/*
 * A full-width dialog that lists the comments of one place and lets the user add or delete
 * comments. The constructor builds the list and at once posts a get-comments request;
 * CommentsLoadListener feeds the reply into the adapter. Sending goes through SendClickListener,
 * and deleting goes through the adapter's delete callback. Both end in updateComment, whose reply
 * CommentActionListener handles. The package-private fields are shared with those listeners, and
 * one progress dialog is reused for every request. On cancel or dismiss, the adapter's comment
 * count is reported to the caller.
 */
package com.bridelor.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.R;
import com.bridelor.BaseActivity;
import com.bridelor.adapters.CommentAdapter;
import com.bridelor.adapters.CommentDeleteListener;
import com.bridelor.models.CommentRes;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, CommentDeleteListener
{
    /**
     * The context given to the constructor must be a BaseActivity, or the cast throws. Its
     * apiClient and stored "user_id" are used for every request.
     */
    final BaseActivity activity;
    /**
     * Made non-cancelable, so only the response listeners or onCancel close it while a request
     * runs.
     */
    final ProgressDialog progressDialog;
    final CommentAdapter adapter;
    final EditText commentInput;
    private final RecyclerView recyclerView;
    private final View sendButton;
    private String placeId;
    /**
     * May be null, in which case no count is reported.
     */
    private OnCommentCountListener listener;
    
    public CommentDialog(Context context, String placeId, OnCommentCountListener listener) {
        super(context);
        this.listener = listener;
        this.placeId = placeId;
        this.activity = (BaseActivity)context;
        this.setContentView(R.layout.dialog_comment_list);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Takes the full screen width in pixels; the height wraps the content.
        this.getWindow().setLayout(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Resizes the window when the keyboard opens, so the input row stays visible above it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.list);
        this.sendButton = this.findViewById(R.id.im_send);
        this.commentInput = (EditText)this.findViewById(R.id.tc_comment);
        this.sendButton.setOnClickListener(new SendClickListener(this, context));
        this.setOnCancelListener(this);
        this.setOnDismissListener(this);
        final ArrayList<CommentRes.Comments> list = new ArrayList<CommentRes.Comments>();
        (this.adapter = new CommentAdapter(this.getContext(), list, this.activity.getStringPref("user_id"))).setListener(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity.getApplicationContext()));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        (this.progressDialog = new ProgressDialog(this.activity)).setCancelable(false);
        this.progressDialog.setMessage("fetching comments...");
        this.progressDialog.show();
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("place_id",placeId);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Loading starts inside the constructor while the progress dialog is already showing;
        // CommentsLoadListener dismisses it on success and error alike.
        this.activity.apiClient.postJson("http://www.api-host.example/Webservices/api-app.php?call=get-comments", jsonObject, new CommentsLoadListener(this));
    }
    
    @Override
    public final void delete(final int position) {
        this.updateComment(false, position);
    }
    
    /**
     * Posts to add-comment with the input text when add is true, or to remove-comment with the id
     * of the comment at position. Both requests send the place id and the stored user id.
     */
    public final void updateComment(final boolean add, final int position) {
        this.progressDialog.setMessage("updating comment...");
        this.progressDialog.show();
        String endpoint = "Webservices/api-app.php?call=remove-comment";
        if (add) {
            endpoint = "Webservices/api-app.php?call=add-comment";
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("place_id", this.placeId);
            jsonObject.put("user_id", this.activity.getStringPref("user_id"));
            if (add) {
                jsonObject.put("comment", this.commentInput.getText().toString());
            }
            else {
                // The position must be a valid adapter index, since it is read here before the
                // request is sent.
                jsonObject.put("comment_id", this.adapter.getComment(position).getCommentId());
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Each call gets its own listener carrying this position, so the reply updates the
        // matching row.
        this.activity.apiClient.postJson("http://www.api-host.example/" + endpoint, jsonObject, new CommentActionListener(this, position));
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.onCancel(dialogInterface);
    }
    
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.listener != null) {
            // Reports the adapter's current count, which reflects every add and remove made while
            // the dialog was open.
            this.listener.onCountChanged(this.adapter.getCommentCount());
        }
        this.resetSoftInput();
    }
    
    /**
     * setSoftInputMode replaces the whole mode, so this also drops the ADJUST_RESIZE set in the
     * constructor while it hides the keyboard.
     */
    public final void resetSoftInput() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
