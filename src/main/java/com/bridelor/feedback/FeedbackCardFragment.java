/*
 * Shows one resolved complaint from the activity's cleanMarkers list, picked by the position set
 * through configure, and lets the user rate it or reopen it. onCreateView fills the card from that
 * marker, requests a collage image through ImageLoadListener, and wires the rating bar, reason
 * spinner and buttons to small listener classes that call back into this fragment's
 * package-visible fields. submitFeedback builds the JSON body and posts it;
 * FeedbackResponseListener then shows a message and calls the PageAdvanceListener so the pager
 * moves on. configure must run before the view is created, and the host must be a TabHostActivity.
 */
package com.bridelor.feedback;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bridelor.BaseFragment;
import com.bridelor.R;
import com.bridelor.TabHostActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A single complaint card in the feedback pager, asking the user to rate the resolved work.
 */
public final class FeedbackCardFragment extends BaseFragment {
    /**
     * Spinner labels: the activity's feedback option values, with a placeholder prepended and a
     * custom-reason entry appended when the list is non-empty.
     */
    ArrayList<String> reasons;
    TabHostActivity activity;
    /**
     * Index into activity.cleanMarkers, which is also this card's pager page; set by configure.
     */
    int position;
    ImageView image;
    View buttons;
    private ImageView blurImage;
    View loadingView;
    TextView loadingMsg;
    private TextView titleText;
    RatingBar ratingBar;
    View reasonLayout;
    private TextView addressText;
    private TextView wardText;
    private TextView dateText;
    /**
     * Told this card's position after a successful submit so the pager can advance.
     */
    PageAdvanceListener listener;
    Spinner reasonSpinner;
    EditText comments;
    View commentsWrapper;
    /**
     * Last spinner index chosen, written by ReasonSelectListener.
     */
    int selectedReason;
    private View progressBar;
    private View phoneLayout;
    private TextView supervisorNameText;
    private TextView supervisorPhoneText;
    private HashMap<String, View> views = new HashMap<>();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host; every card reads markers, prefs
        // and the API client through this field.
        this.activity = (TabHostActivity)context;
    }

    /**
     * Must be called before onCreateView, which reads cleanMarkers at this position.
     */
    public final void configure(int position, PageAdvanceListener listener) {
        this.position = position;
        this.listener = listener;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_feedback_card, container, false);
        bindClickListener(rootView);
        reasons = new ArrayList<>();
        // Copies the option values in order, so once the placeholder is inserted, spinner index
        // i+1 maps to feedbackOptionValues index i.
        for(int i =0 ; i<activity.feedbackOptionValues.size();i++) {
            reasons.add(activity.feedbackOptionValues.get(i).getOption_value());
        }
        titleText = (TextView) rootView.findViewById(R.id.tv_card_title);
        progressBar = rootView.findViewById(R.id.progressBar);
        addressText = (TextView) rootView.findViewById(R.id.tv_address);
        wardText = (TextView) rootView.findViewById(R.id.tv_ward);
        dateText = (TextView) rootView.findViewById(R.id.tv_date);
        image = (ImageView) rootView.findViewById(R.id.image);
        // Tag 0 marks the image as not yet loaded; ImageClickListener ignores taps until
        // ImageLoadListener sets it to 1.
        image.setTag(0);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
        reasonLayout = rootView.findViewById(R.id.reason);
        buttons = rootView.findViewById(R.id.buttons);
        phoneLayout = rootView.findViewById(R.id.phonenumber);
        supervisorNameText = (TextView) rootView.findViewById(R.id.tv_sname);
        supervisorPhoneText = (TextView) rootView.findViewById(R.id.tv_sphone);
        // Fills the supervisor name and phone texts when the complaint already has at least one
        // feedback.
        if(activity.cleanMarkers.get(position).getFeedback_count()>0) {
            phoneLayout.setVisibility(View.VISIBLE);
            supervisorNameText.setText("Name : "+activity.cleanMarkers.get(position).getSupervisor_name());
            supervisorPhoneText.setText("Phone : "+activity.cleanMarkers.get(position).getSupervisor_phone_number());
        }else {
            phoneLayout.setVisibility(View.GONE);
        }
        phoneLayout.setVisibility(View.GONE);
        blurImage = (ImageView) rootView.findViewById(R.id.img_blur);
        loadingView = rootView.findViewById(R.id.loading);
        loadingMsg = (TextView) rootView.findViewById(R.id.loading_msg);
        bindClickListener(loadingView);
        reasonSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        comments = (EditText)rootView.findViewById(R.id.comments);
        commentsWrapper = rootView.findViewById(R.id.commentsWrapper);
        View reopenButton = rootView.findViewById(R.id.open);
        // More than one earlier feedback hides the reopen button, so only accepting is offered.
        if(activity.cleanMarkers.get(position).getFeedback_count()>1) {
            reopenButton.setVisibility(View.GONE);
        }
        reopenButton.setOnClickListener(new ReopenClickListener(this));
        rootView.findViewById(R.id.close).setOnClickListener(new SubmitClickListener(this));

        image.setOnClickListener(new ImageClickListener(this));

        // set image
        String imgUrl = "http://www.civicreport.example/Webservices/get_images.php?call=get_images&place_id=" + activity.cleanMarkers.get(position).getId() + "&user_id=" + activity.getStringPref("user_id");
        // The request runs asynchronously; ImageLoadListener sets the picture and the tag when the
        // reply arrives.
        activity.apiClient.get(imgUrl, new ImageLoadListener(this));
        final String supervisorNumber = activity.cleanMarkers.get(position).getSupervisor_phone_number();
        final String supervisorName = activity.cleanMarkers.get(position).getSupervisor_name();
        // The Supervisor and (ph) tokens are replaced below: a name and number give " by
        // Supervisor: NAME(NUMBER)", while no name and no number leave " by Supervisor".
        String text = " by Supervisor(ph)";

        if (supervisorName != null && supervisorName.length() > 0) {
            text = text.replace("Supervisor", "Supervisor: " + supervisorName);
        }

        if (supervisorNumber != null && supervisorNumber.length() != 0) {
            text = text.replace("(ph)", "(" + supervisorNumber + ")");
        } else {
            text = text.replace("(ph)", "");
        }

        titleText.setText("Your complaint is resolved" + text + ", Please give your feedback about the work.");
        addressText.setText(activity.cleanMarkers.get(position).getAddress());
        wardText.setText("Ward No: "+activity.cleanMarkers.get(position).getWardNumber());
        dateText.setText(activity.cleanMarkers.get(position).getUpdatedDate());
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // With no options the spinner gets no adapter; its selected position -1 then equals
        // getCount() - 1, so submitFeedback sends reason 0.
        if (reasons.size() > 0) {
            // Index 0 is the placeholder and the last index is the custom reason; with 3 options
            // the spinner holds 5 items, and indices 1 to 3 are real options.
            reasons.add(0,"Select reason");
            reasons.add("Custom reason");
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.activity_spinner_item, reasons);

            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.activity_spinner_item2);

            // attaching data adapter to spinner
            reasonSpinner.setAdapter(dataAdapter);
            reasonSpinner.setOnItemSelectedListener(new ReasonSelectListener(this));
        }
        return rootView;
    }

    // Posts the feedback; status 1 reopens the complaint, 0 accepts the work.
    void submitFeedback(int rating, int status) {
        // Stays 0 when the marker's supervisor id does not parse as an integer.
        int supervisorId = 0;
        // The overlay is shown before validation and hidden again if the reopen check below fails.
        loadingView.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("place_id", activity.cleanMarkers.get(position).getId());
            params.put("user_id", activity.getStringPref("user_id"));
            params.put("rating", rating);
            int resonId;
            try {
                // The last item is the custom reason and sends 0; otherwise the spinner index
                // minus one picks the option, e.g. index 2 gives feedbackOptionValues[1]. The
                // placeholder at index 0 asks for index -1, which throws and lands in the catch
                // with reason 0.
                if (reasonSpinner.getSelectedItemPosition() == reasonSpinner.getCount() - 1) {
                    resonId = 0;
                } else {
                    resonId = Integer.parseInt(activity.feedbackOptionValues.get(reasonSpinner.getSelectedItemPosition() - 1).getOption_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
                resonId = 0;
            }
            // Any non-blank comment is sent as custom_reason and replaces the chosen option with
            // reason 0.
            if (comments.getText().toString().trim().length() > 0) {
                params.put("custom_reason", comments.getText().toString().trim());
                resonId = 0;
            }
            // Reopening needs either a listed reason or a comment; accepting (status 0) goes
            // through with no reason.
            if (status == 1 && resonId == 0 && comments.getText().toString().trim().length() == 0) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(activity, "Please select a reason to reopen this issue", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("reason_id", resonId);
            try {
                supervisorId = Integer.parseInt(activity.cleanMarkers.get(position).getSupervisor_id());
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("supervisor_id", supervisorId);
            params.put("supervisor_phone_no", activity.cleanMarkers.get(position).getSupervisor_phone_number());
            params.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener gets status so it can choose the success message.
        activity.apiClient.postJson("http://www.civicreport.example/Webservices/feedback-new.php?call=feedback", params, new FeedbackResponseListener(this, status));
    }

    /**
     * Keeps the loading overlay up and replaces its text; called on success so the card shows the
     * result before the pager moves.
     */
    void showLoadingMessage(String message) {
        loadingView.setVisibility(View.VISIBLE);
        int sdkVersion = Build.VERSION.SDK_INT;
        loadingMsg.setText(message);
    }

    /**
     * No-op; the card reads its data only when its view is created.
     */
    @Override
    public final void refreshData() {

    }

    @Override
    public final void onLocationUpdate(Location location) {

    }
}
