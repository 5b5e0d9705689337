/*
 * The send button of CommentDialog: it rejects a blank or whitespace-only comment with a toast,
 * otherwise it posts an add request through updateComment.
 */
package com.bridelor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class SendClickListener implements View.OnClickListener
{
    private CommentDialog dialog;
    private Context context;
    
    SendClickListener(final CommentDialog dialog, final Context context) {
        super();
        this.dialog = dialog;
        this.context = context;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.dialog.commentInput.getText().toString().trim().length() == 0) {
            Toast.makeText(this.context, "Comment field is empty", Toast.LENGTH_SHORT).show();
            return;
        }
        // Adds ignore the position, so -1 serves as a placeholder; CommentActionListener uses the
        // position only for removals.
        this.dialog.updateComment(true, -1);
    }
}
