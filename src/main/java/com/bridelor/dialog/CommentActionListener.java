/*
 * Receives the server reply for adding or removing a comment in a CommentDialog. It dismisses the
 * dialog's shared progress dialog and parses the JSON reply. On a "success" status it either
 * appends the returned comment to the adapter or removes the comment at the stored position. It
 * then toasts a message. The position is the index given to updateComment; adds pass -1, which
 * this class reads only on the removal branch.
 */
package com.bridelor.dialog;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class CommentActionListener implements ApiCallback
{
    private CommentDialog dialog;
    private int position;
    
    CommentActionListener(final CommentDialog dialog, final int position) {
        super();
        this.dialog = dialog;
        this.position = position;
    }
    
    @Override
    public final void onSuccess(final String response) {
        if (this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
            this.dialog.progressDialog.dismiss();
        }
        // Stays as the toast text when the reply is empty, has another status, fails to parse, or
        // is a removal without a message field.
        String message = "Please try again later...";
        if (response != null && response.length() > 0) {
            try {
                final JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    final JSONObject output = jsonObject.getJSONObject("output");
                    if (output.has("message")) {
                        message = output.getString("message");
                    }
                    // a returned comment_id means a comment was added, otherwise one was removed
                    if (output.has("comment_id")) {
                        // The whole output object is deserialized as one comment, so its keys must
                        // match the fields of CommentRes.Comments.
                        this.dialog.adapter.addComment(new Gson().fromJson(output.toString(), new CommentTypeToken(this).getType()));
                        message = "Comment Added Successfully";
                        this.dialog.commentInput.setText("");
                        this.dialog.resetSoftInput();
                    }
                    else {
                        // Relies on the index still pointing at the same comment when the reply
                        // arrives.
                        this.dialog.adapter.removeComment(this.position);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs on every path of onSuccess, so the user always sees one toast per reply.
        Toast.makeText(this.dialog.activity, message, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onError(final VolleyError volleyError) {
        if (this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
            this.dialog.progressDialog.dismiss();
        }
        // Any network failure gets the same generic text; the adapter is not changed.
        Toast.makeText(this.dialog.activity, "Please try again later...", Toast.LENGTH_SHORT).show();
    }
}
