/*
 * ViewPager adapter with one page per MarkersImages entry. Each page starts in a loading state,
 * Picasso loads the entry's resource into the page's ImageView, and ImageLoadCallback replaces the
 * loading text with a type label or an error. The inflated page view is the key object returned by
 * instantiateItem, so isViewFromObject and destroyItem work on that same view.
 */
package com.bridelor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.bridelor.R;
import com.bridelor.models.MarkersImages;

import java.util.List;

public final class GalleryPagerAdapter extends PagerAdapter {
    Context context;
    private LayoutInflater inflater;
    List<MarkersImages> images;

    public GalleryPagerAdapter(Context context, List<MarkersImages> list) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = list;
    }

    @Override
    public final int getCount() {
        return this.images.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The cast requires the page layout's root to be a LinearLayout; a page matches its key
        // only by identity.
        return view == ((LinearLayout) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.gallery_pager_item, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.loading);
        progressBar.setVisibility(View.VISIBLE);
        // The loading icon, text and transparent background are set on every new page and later
        // replaced by the callback.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menu_progress, 0, 0, 0);
        textView.setText("Loading image...");
        imageView.setBackgroundColor(Color.TRANSPARENT);
        // The adapter, position and views are handed to the callback so it can label this page
        // when loading ends.
        Picasso.with(this.context).load(this.images.get(i).getmResources()).into(imageView, new ImageLoadCallback(this, imageView, progressBar, i, textView));
        // PagerAdapter expects instantiateItem to add the page to the container itself.
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object object) {
        viewGroup.removeView((LinearLayout) object);
    }
}
