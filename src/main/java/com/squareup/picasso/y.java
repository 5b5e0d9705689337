package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An action with a {@link ImageView} target.
 */
final class y extends a<ImageView> {

    private m m;

    y(ai picasso, ImageView imageView, av data, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, m callback, boolean noFade) {
        super(picasso, imageView, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.m = callback;
    }

    @Override
    public final void a(Bitmap result, ao from) {
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        ImageView target = this.c.get();
        if (target == null) {
            return;
        }

        Context context = this.a.b;
        boolean indicatorsEnabled = this.a.e;

        as.a(target, context, result, from, d, indicatorsEnabled);

        if (m != null) {
            m.a();
        }
    }

    @Override
    public final void a() {
        ImageView target = this.c.get();
        if (target == null) {
            return;
        }
        if (this.g != 0) {
            target.setImageResource(this.g);
        } else if (this.h != null) {
            target.setImageDrawable(this.h);
        }
        if (m != null) {
            m.b();
        }
    }

    @Override
    final void b() {
        super.b();
        if (m != null) {
            m = null;
        }
    }
}
