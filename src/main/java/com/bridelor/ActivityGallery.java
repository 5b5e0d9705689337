/*
 * Shows the images of one point and lets the user rate it, reopen it or share it. onCreate reads
 * the launching intent (icon, place type, feedback options, description) to decide which toolbar
 * action is visible. It then shows a blocking progress dialog and starts two server requests keyed
 * by the stored point id, whose callbacks are given this activity. saveCollage writes a bitmap to
 * a fixed file in internal storage, and shareImage sends such a file, with the shareText caption,
 * to a chosen app or falls back to a Twitter web page built from shareText and tweetUrl.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.bridelor.dialog.ReopenDialog;
import com.bridelor.dialog.RateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class ActivityGallery extends BaseActivity implements View.OnClickListener {

    private ImageView twitterButton;
    ProgressDialog loadingDialog;
    private ArrayList<String> feedbackOptions;
    private String description;
    private String placeType;
    TextView messageView;
    private String placeIcon;
    LinearLayout notificationLayout;
    String shareMessage = "Thank Municipality for getting points cleaned";
    String shareText = "";
    String facebookMessage = "";
    String facebookTitle = "";
    String facebookUrl = "";
    String tweetUrl = "";
    ViewPager viewPager;

    /**
     * Form-encodes s as UTF-8, e.g. "a b&c" becomes "a+b%26c". Java guarantees UTF-8 support, so
     * the checked exception is only logged and rethrown unchecked instead of yielding a broken
     * URL.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException wtf) {
            Log.wtf("TAG", "UTF-8 should always be supported", wtf);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Toolbar setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // back button functionality
        View backButton = toolbar.findViewById(R.id.img_back);
        backButton.setOnClickListener(new GalleryBackClickListener(this));

        loadingDialog = new ProgressDialog(this);
        // View Pager
        viewPager = (ViewPager) findViewById(R.id.viewer);
        Intent intent = getIntent();
        placeIcon = intent.getStringExtra("icon");
        placeType = intent.getStringExtra("place_type");
        // A missing extra gives null; it is replaced by an empty list so RateDialog always
        // receives a list.
        feedbackOptions = intent.getStringArrayListExtra("feedback_opt");
        if (feedbackOptions == null) {
            feedbackOptions = new ArrayList<>();
        }
        // Both actions start hidden so that the branches below show at most one of them.
        toolbar.findViewById(R.id.feedback).setVisibility(View.GONE);
        toolbar.findViewById(R.id.reopen).setVisibility(View.GONE);
        // The first branch wins, so icon "open" with type "CLEAN" shows feedback, not reopen.
        // Reopen appears only when icon is exactly "open" and the type is not "clean" in any
        // letter case.
        if (placeIcon.length() > 0 && placeType != null && placeType.equalsIgnoreCase("clean")) {
            toolbar.findViewById(R.id.feedback).setVisibility(View.VISIBLE);
            toolbar.findViewById(R.id.reopen).setVisibility(View.GONE);
        } else if (placeIcon.equals("open")) {
            toolbar.findViewById(R.id.feedback).setVisibility(View.GONE);
            toolbar.findViewById(R.id.reopen).setVisibility(View.VISIBLE);
        } else {
            toolbar.findViewById(R.id.feedback).setVisibility(View.GONE);
            toolbar.findViewById(R.id.reopen).setVisibility(View.GONE);
        }
        // get description received from calling activity
        description = getIntent().getStringExtra("description");
        loadingDialog.setMessage("Please wait...");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Shown before the two requests start; a touch outside it does not close it.
        loadingDialog.show();
        // prepare parameters for fetching point images
        HashMap<String, String> params = new HashMap<>();
        // prepare URL for fetching point images
        String pointImagesUrl = "http://www.cleanpoints.example/Webservices/index.php?tag=GetPlaceImages&place_id=" + getStringPref("key_pointId");
        // execute the API request
        apiClient.postForm(pointImagesUrl, params, new GalleryImagesResponseCallback(this));
        // prepare URL for fetching the point images for the user
        String citizenPointUrl = "http://www.cleanpoints.example/Webservices/get_images.php?call=get_images&place_id=" + getStringPref("key_pointId")
                + "&user_id=" + getStringPref("user_id");
        // Runs alongside the images request; each callback is handed this activity rather than a
        // listener on this class.
        apiClient.get(citizenPointUrl, new GalleryInfoResponseCallback(this));
        notificationLayout = (LinearLayout) findViewById(R.id.notification);
        messageView = (TextView) findViewById(R.id.message);
        twitterButton = (ImageView) findViewById(R.id.twitter);
        // The Twitter button uses its own listener object, not this class's onClick.
        twitterButton.setOnClickListener(new GalleryClickListener(this));
    }

    /**
     * Sends the file as image/png to the app named by packageName, with shareText as its text. The
     * file is exposed through a FileProvider content URI under the "com.bridelor" authority, so it
     * must sit in a folder that provider serves, such as the images folder used by saveCollage.
     */
    public final void shareImage(String packageName, File file) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            Uri uri = FileProvider.getUriForFile(ActivityGallery.this, "com.bridelor", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setPackage(packageName);
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // The two parameters are encoded differently: a space becomes "%20" in text through
            // Uri.encode but "+" in url through urlEncode.
            Uri link = Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(shareText) + "&url=" + urlEncode(tweetUrl));
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, link);
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Oops something is wrong", Toast.LENGTH_SHORT).show();
        }
    }

    // save collage in storage
    File saveCollage(Bitmap collageImage) {
        // Internal app storage, so no storage permission is needed. The method returns null only
        // when this folder can neither be found nor created.
        File directory = new File(getFilesDir(), "images");
        // exists covers an existing folder and mkdirs a new one; isDirectory still succeeds if the
        // folder appeared between those two calls.
        if (directory.exists() || directory.mkdirs() || directory.isDirectory()) {
            File file = new File(directory, "collage.png");
            // The name is fixed, so each call replaces the previous collage.
            if (file.exists()) {
                file.delete();
            }
            try {
                // A failed create is only logged; opening the stream below creates the file itself
                // or throws.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fo = null;
            try {
                fo = new FileOutputStream(file);
                // PNG is lossless, so the encoder ignores the quality value of 100.
                collageImage.compress(Bitmap.CompressFormat.PNG, 100, fo);
                fo.flush();
                fo.close();
            } catch (Exception e) {
                e.printStackTrace();
                IOUtils.closeQuietly(fo);
            }
            return file;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the feedback and reopen ids are handled; any other view does nothing.
        switch (v.getId()) {
            case R.id.feedback:
                // The rating dialog gets the stored user and point ids plus the options list from
                // the intent, which may be empty.
                RateDialog rateDialog = new RateDialog(ActivityGallery.this, getStringPref("user_id"), getStringPref("key_pointId"), feedbackOptions);
                rateDialog.show();
                break;
            case R.id.reopen:
                // The reopen dialog gets the description passed in by the calling activity.
                ReopenDialog reopenDialog = new ReopenDialog(ActivityGallery.this, description, getStringPref("user_id"), getStringPref("key_pointId"));
                reopenDialog.show();
                break;
        }
    }
}
