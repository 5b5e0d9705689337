package com.bridelor.adapters;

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

    ImageLoadCallback(GalleryPagerAdapter galleryPagerAdapter, ImageView imageView, ProgressBar progressBar, int i, TextView textView) {
        this.adapter = galleryPagerAdapter;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.position = i;
        this.titleView = textView;
    }

    @Override
    public final void onSuccess() {
        int i;
        this.imageView.setBackgroundResource(R.drawable.ic_shadow2);
        this.progressBar.setVisibility(8);
        String str = "INVALID";
        if (this.adapter.images.get(this.position).getmType().toLowerCase().equals("clean")) {
            i = R.drawable.ic_green;
            str = "AFTER";
        } else if (this.adapter.images.get(this.position).getmType().toLowerCase().equals("dirty")) {
            i = R.drawable.ic_red;
            str = "BEFORE";
        } else {
            i = 0;
        }
        String str2 = str + " (" + this.adapter.images.get(this.position).getDateTime() + ")";
        this.titleView.setText(str2);
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(i, 0, 0, 0);
    }

    @Override
    public final void onError() {
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.titleView.setText("Cant load image...");
        this.progressBar.setVisibility(8);
        this.imageView.setImageResource(R.drawable.ic_error);
        Toast.makeText(this.adapter.context.getApplicationContext(), "Error downloading image.", 0).show();
    }
}
