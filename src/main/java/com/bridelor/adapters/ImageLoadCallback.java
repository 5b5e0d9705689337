/*
 * Picasso completion callback for one gallery page. On success it hides the spinner and titles the
 * page by the image's type and date. On error it shows an error image, clears the title icon and
 * shows a toast.
 */
package com.bridelor.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.bridelor.R;

final class ImageLoadCallback implements Callback {

    private GalleryPagerAdapter adapter;

    private ImageView imageView;

    private ProgressBar progressBar;

    private int position;

    private TextView titleView;

    ImageLoadCallback(GalleryPagerAdapter galleryPagerAdapter, ImageView imageView, ProgressBar progressBar, int position, TextView titleView) {
        this.adapter = galleryPagerAdapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.position = position;
        this.titleView = titleView;
    }

    @Override
    public final void onSuccess() {
        int typeIcon;
        // The shadow background replaces the transparent one set while loading.
        this.imageView.setBackgroundResource(R.drawable.ic_shadow2);
        this.progressBar.setVisibility(View.GONE);
        String typeLabel = "INVALID";
        // The type is compared lowercased: "clean" gives AFTER with a green icon, "dirty" gives
        // BEFORE with a red icon, and anything else keeps INVALID with icon 0, which means no
        // icon. For example, type "Dirty" gives "BEFORE (" followed by the date and ")".
        if (this.adapter.images.get(this.position).getmType().toLowerCase().equals("clean")) {
            typeIcon = R.drawable.ic_green;
            typeLabel = "AFTER";
        } else if (this.adapter.images.get(this.position).getmType().toLowerCase().equals("dirty")) {
            typeIcon = R.drawable.ic_red;
            typeLabel = "BEFORE";
        } else {
            typeIcon = 0;
        }
        this.titleView.setText(typeLabel + " (" + this.adapter.images.get(this.position).getDateTime() + ")");
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(typeIcon, 0, 0, 0);
    }

    @Override
    public final void onError() {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.titleView.setText("Cant load image...");
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setImageResource(R.drawable.ic_error);
        Toast.makeText(this.adapter.context.getApplicationContext(), "Error downloading image.", Toast.LENGTH_SHORT).show();
    }
}
