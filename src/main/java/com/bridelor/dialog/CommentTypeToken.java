/*
 * A Gson type token for a single CommentRes.Comments, used by CommentActionListener to deserialize
 * one added comment.
 */
package com.bridelor.dialog;

import com.google.gson.reflect.TypeToken;
import com.bridelor.models.CommentRes;

final class CommentTypeToken extends TypeToken<CommentRes.Comments>
{
    private CommentActionListener listener;
    
    CommentTypeToken(final CommentActionListener listener) {
        super();
        this.listener = listener;
    }
}
