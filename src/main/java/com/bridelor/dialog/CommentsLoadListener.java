/*
 * Handles the reply to the get-comments request sent by CommentDialog's constructor. A parseable
 * reply with status "success" replaces the adapter's list. The progress dialog is dismissed
 * whatever the reply holds. A network error closes the whole comment dialog.
 */
package com.bridelor.dialog;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bridelor.models.CommentRes;
import com.bridelor.net.ApiCallback;

final class CommentsLoadListener implements ApiCallback
{
    private CommentDialog dialog;
    
    CommentsLoadListener(final CommentDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void onSuccess(final String response) {
        CommentRes commentRes = null;
        try {
            // Malformed JSON leaves commentRes null, so the status check below fails and the list
            // keeps its current contents.
            commentRes = new Gson().fromJson(response, new CommentsTypeToken(this).getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (commentRes != null && commentRes.getStatus() != null && commentRes.getStatus().equalsIgnoreCase("success")) {
            this.dialog.adapter.setComments(commentRes.getComments());
        }
        this.dialog.progressDialog.dismiss();
    }
    
    @Override
    public final void onError(final VolleyError volleyError) {
        this.dialog.progressDialog.dismiss();
        // Without comments there is nothing to show, so the dialog closes; its cancel/dismiss
        // handling then reports the count.
        this.dialog.dismiss();
    }
}
