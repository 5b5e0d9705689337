/*
 * Builds the gallery pager from a JSON reply holding a places_images array. Only the last five
 * entries become MarkersImages, added in reverse, so the array's final entry is the first page. A
 * non-empty result gets a pager adapter and a circle indicator coloured from resources, plus a
 * toast when earlier entries were left out. An empty result hides the pager. The loading dialog is
 * dismissed before parsing on both the success and error paths.
 */
package com.bridelor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.adapters.GalleryPagerAdapter;
import com.bridelor.models.MarkersImages;
import com.bridelor.net.ApiCallback;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GalleryImagesResponseCallback implements ApiCallback {
    private ActivityGallery activity;

    GalleryImagesResponseCallback(ActivityGallery activity) {
        this.activity = activity;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onSuccess(String response) {
        activity.loadingDialog.dismiss();
        boolean isTruncated=false;
        List<MarkersImages> images = new ArrayList<MarkersImages>();
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("places_images");
            int count = jsonArray.length();

            if (count > 5) {
                isTruncated = true;
            }

            // only the last five images are shown
            for (int i = count - 1; i >= 0; i--) {

                // This keeps indices above length minus six, which are the last five. With 8
                // entries, indices 7 down to 3 pass and 2 down to 0 are skipped; with 3 entries,
                // all pass.
                if (i >  jsonArray.length() - 6) {
                    JSONObject imageObject = jsonArray.getJSONObject(i);
                    MarkersImages markers = new MarkersImages();
                    markers.setmResources("http://www.tidytown.example/" + imageObject.getString("image"));
                    markers.setmType(imageObject.getString("image_type"));
                    markers.setDateTime(imageObject.getString("uploaded_date"));
                    images.add(markers);
                }
            }

        } catch (Exception e) {
            e.getMessage();
            // A parse failure suppresses the truncation toast, but images collected before the
            // failure are still shown.
            isTruncated = false;
        }

        if(images.size()>0){

        if(isTruncated){
            Toast.makeText(activity, "Showing last 5 images only", Toast.LENGTH_SHORT).show();
        }

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(activity, images);
        // The offscreen limit equals the page count, so all pages (at most five) stay loaded at
        // once.
        activity.viewPager.setOffscreenPageLimit(images.size());
        activity.viewPager.setAdapter(adapter);
        CirclePageIndicator indicator =  (CirclePageIndicator) activity.findViewById(R.id.indicator);
        indicator.setPageColor(Color.parseColor(activity.getString(R.color.indicator_unselected)));
        indicator.setFillColor(Color.parseColor(activity.getString(R.color.indicator_selected)));
        indicator.setStrokeColor(Color.parseColor(activity.getString(R.color.gallery_bg)));
        indicator.setStrokeWidth(1.0f);
        indicator.setViewPager(activity.viewPager);}
        else {
            activity.viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadingDialog.dismiss();
    }
}
