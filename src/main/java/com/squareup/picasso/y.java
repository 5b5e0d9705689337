/*
 * Picasso action whose target is an ImageView held by Action and read through target.get(). On
 * success it draws the bitmap through PicassoDrawable, passing the fade and debug-indicator
 * settings. On error it shows the error resource or drawable. Either way it then notifies an
 * optional callback, and cancel drops that callback so nothing is notified afterwards.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An action with a {@link ImageView} target.
 */
final class y extends Action<ImageView> {

    /**
     * Optional; null means no notification, and cancel sets it back to null.
     */
    private Callback callback;

    y(Picasso picasso, ImageView imageView, Request data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, Callback callback, boolean noFade) {
        super(picasso, imageView, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.callback = callback;
    }

    @Override
    public final void complete(Bitmap result, Picasso.LoadedFrom from) {
        // A null bitmap means the caller broke the contract, so this fails hard with the action's
        // own description in the message.
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        ImageView target = this.target.get();
        // If the target is gone, nothing is drawn and the callback is not notified.
        if (target == null) {
            return;
        }

        Context context = this.picasso.context;
        boolean indicatorsEnabled = this.picasso.indicatorsEnabled;

        // noFade and the indicator flag are passed through to control the fade-in and the debug
        // marker on the drawn image.
        PicassoDrawable.setBitmap(target, context, result, from, noFade, indicatorsEnabled);

        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public final void error() {
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        // A resource id takes precedence over the drawable; with neither set the image is left
        // unchanged, but the callback still hears of the error.
        if (this.errorResId != 0) {
            target.setImageResource(this.errorResId);
        } else if (this.errorDrawable != null) {
            target.setImageDrawable(this.errorDrawable);
        }
        if (callback != null) {
            callback.onError();
        }
    }

    @Override
    final void cancel() {
        // The base cancel runs first, then the callback is dropped, so later complete or error
        // calls notify no one.
        super.cancel();
        if (callback != null) {
            callback = null;
        }
    }
}
