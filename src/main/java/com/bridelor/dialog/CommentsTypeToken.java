/*
 * A Gson type token for the whole CommentRes reply, used by CommentsLoadListener to parse the
 * comment list.
 */
package com.bridelor.dialog;

import com.google.gson.reflect.TypeToken;
import com.bridelor.models.CommentRes;

final class CommentsTypeToken extends TypeToken<CommentRes>
{
    private CommentsLoadListener listener;
    
    CommentsTypeToken(final CommentsLoadListener listener) {
        super();
        this.listener = listener;
    }
}
