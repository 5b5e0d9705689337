package com.bridelor.dialog;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bridelor.models.CommentRes;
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
    public final void onSuccess(final String s) {
        if (this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
            this.dialog.progressDialog.dismiss();
        }
        String s2 = "Please try again later...";
        if (s != null && s.length() > 0) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    final JSONObject jsonObject2 = jsonObject.getJSONObject("output");
                    if (jsonObject2.has("message")) {
                        s2 = jsonObject2.getString("message");
                    }
                    // a returned comment_id means a comment was added, otherwise one was removed
                    if (jsonObject2.has("comment_id")) {
                        this.dialog.adapter.addComment((CommentRes.Comments)new Gson().fromJson(jsonObject2.toString(), new CommentTypeToken(this).getType()));
                        s2 = "Comment Added Successfully";
                        this.dialog.commentInput.setText("");
                        this.dialog.resetSoftInput();
                    }
                    else {
                        this.dialog.adapter.removeComment(this.position);
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Toast.makeText(this.dialog.activity, s2, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onError(final VolleyError volleyError) {
        if (this.dialog.progressDialog != null && this.dialog.progressDialog.isShowing()) {
            this.dialog.progressDialog.dismiss();
        }
        Toast.makeText(this.dialog.activity, "Please try again later...", Toast.LENGTH_SHORT).show();
    }
}
