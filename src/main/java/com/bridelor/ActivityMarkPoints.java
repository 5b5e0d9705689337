package com.bridelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Submits a complaint: the photo taken in CaptureImageFragment, a complaint type and the address.
 * The server's pre-check comes first, then UploadImageTask sends the photo.
 */
public class ActivityMarkPoints extends BaseActivity {

    ImageView imageView;
    Spinner complaintSpinner;
    ComplaintTypeAdapter complaintAdapter;
    View loadingLayout;
    private EditText addressEditText;
    String imageName;
    String imagePath;
    // today's key in the daily report count (AppRater.incrementDailyCount)
    String imageDate;
    String placeType;
    int responseCode;
    Tracker analyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_points);
        // Toolbar setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // functionality to toolbar back button
        View backButton = toolbar.findViewById(R.id.img_back);
        backButton.setOnClickListener(new MarkPointsBackClickListener(this));
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("Report");

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image_path");
        imageName = intent.getStringExtra("image_name");
        placeType = intent.getStringExtra("place_type");
        imageDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Get tracker.
        analyticsTracker = ((SwachhApplication) getApplication()).getDefaultTracker();

        imageView = (ImageView) findViewById(R.id.image);
        imageView.post(new ImageResizeRunnable(this));
        // every photo is saved under the same file name, so the memory cache must not answer
        Picasso.with(this).load(new File(imagePath))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView, new MarkPointsPhotoCallback(this));

        loadingLayout = findViewById(R.id.loading_layout);
        complaintSpinner = (Spinner) findViewById(R.id.complaint_spinner);
        apiClient.get("http://www.civic-reports.example/Webservices/index.php?tag=complaint_types",
                new ComplaintTypesResponseCallback(this));

        addressEditText = (EditText) findViewById(R.id.address);
        addressEditText.setText(getStringPref("key_myAddress"));
        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new AddressSubmitClickListener(this, addressEditText));
    }

    public final void showProgress(String message) {
        showProgressDialog("", message);
    }

    /**
     * Hides the progress that showProgress shows.
     */
    public final void hideProgress() {
        dismissProgressDialog();
    }

    /**
     * Asks the server whether a complaint can be added at the stored location;
     * ComplaintSubmitResponseCallback then uploads or shows why not.
     */
    public final void uploadPoints() {
        showProgress("Please wait...");
        String checkUrl = "http://www.civic-reports.example/Webservices/index.php?tag=complaint_check&user_id="
                + getStringPref("user_id") + "&latitude=" + getDoublePref("key_latitude")
                + "&longitude=" + getDoublePref("key_longitude");
        apiClient.get(checkUrl, new ComplaintSubmitResponseCallback(this));
    }

    public final void uploadPointSucessful() {
        new UploadImageTask(this).execute();
    }
}
