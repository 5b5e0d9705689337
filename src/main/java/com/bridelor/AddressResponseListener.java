/*
 * Applies the server's area-check reply to the capture screen. It parses the JSON, then writes the
 * status code, message, logo URL, ward, municipality and place type into the fragment, the
 * activity and preferences. It then reloads or hides the logo and shows the notification bar for
 * that status. AddressResultReceiver creates one per lookup and passes in the already encoded
 * city. The fragment fields set here (serverStatus, statusMessage and the tweet fields) later
 * decide whether capture and marker mode are allowed.
 */
package com.bridelor;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class AddressResponseListener implements ApiCallback {
    private CaptureImageFragment fragment;
    /**
     * Used only for the "You're in" label; it arrives lower-cased, with spaces turned into %20 by
     * AddressResultReceiver.
     */
    private String city;

    AddressResponseListener(CaptureImageFragment fragment, String city) {
        this.fragment = fragment;
        this.city = city;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Defaults to "400", so a reply with neither a success nor an error key falls into the
            // 400 branch and still reads message.
            String success = "400";
            if (jsonObject.has("success")) {
                success = jsonObject.getString("success");
            } else if (jsonObject.has("error")) {
                // An error value is treated as the same kind of code as success, so both share the
                // branch table below.
                success = jsonObject.getString("error");
            }
            if (jsonObject.has("address")) {
                String address = jsonObject.getString("address");
                // Only a non-empty address overwrites the stored one, so an empty field keeps
                // whatever the geocoder saved.
                if (address != null && address.length() > 0) {
                    fragment.activity.setStringPref("key_myAddress", address);
                }
            }
            // Cleared when absent, so the logo section below hides the view instead of keeping a
            // logo from an earlier reply.
            if (jsonObject.has("logo")) {
                fragment.logoUrl = jsonObject.getString("logo");
            } else {
                fragment.logoUrl = null;
            }
            // Maps the code to serverStatus: 101 gives 1, 102 gives 0, 103 gives 10, 104 gives 11
            // plus the tweet details, and 400 gives 400. Any other code leaves serverStatus and
            // statusMessage as they were. Each branch reads message with getString, which throws
            // if the key is missing and drops into the catch below.
            if (success.equals("101")) {
                fragment.serverStatus = 1;
                fragment.statusMessage = jsonObject.getString("message");
            } else if (success.equals("102")) {
                fragment.serverStatus = 0;
                fragment.statusMessage = jsonObject.getString("message");
            } else if (success.equals("104")) {
                fragment.serverStatus = 11;
                fragment.statusMessage = jsonObject.getString("message");
                // Only this status carries the handle, hashtags and text that
                // TwitterShareClickListener later puts into the share link.
                fragment.twitterHandle = jsonObject.getString("twitterHandle");
                fragment.twitterHashtags = jsonObject.getString("twitterHash");
                fragment.twitterMessage = jsonObject.getString("twitterMessage");
            } else if (success.equals("103")) {
                fragment.serverStatus = 10;
                fragment.statusMessage = jsonObject.getString("message");
            } else if (success.equals("400")) {
                fragment.serverStatus = 400;
                fragment.statusMessage = jsonObject.getString("message");
            }
            // Becomes the activity's feedbackSummary, which onActivityResult forwards to
            // ActivityMarkPoints as place_type; it is empty when absent.
            if (jsonObject.has("place_type")) {
                ((TabHostActivity) fragment.activity).feedbackSummary = jsonObject.getString("place_type");
            } else {
                ((TabHostActivity) fragment.activity).feedbackSummary = "";
            }
            // getString throws on a missing key, so each of these two fields falls back to an
            // empty preference instead of aborting the whole parse.
            try {
                fragment.activity.setStringPref("key_ward", jsonObject.getString("ward"));
            } catch (Exception e) {
                fragment.activity.setStringPref("key_ward", "");
            }
            try {
                fragment.activity.setStringPref("key_municipalityCity", jsonObject.getString("municipality_city"));
            } catch (Exception e) {
                fragment.activity.setStringPref("key_municipalityCity", "");
            }
            // The city label is written only when no city was stored from the geocoder result.
            if (fragment.activity.getStringPref("key_city").length() == 0)
                fragment.cityText.setText("You're in " + city);
        } catch (Exception e) {
            // Any parse failure, including a missing message, is treated as an unserved area:
            // status 0 and the coming-soon text, which sends control into the early-return branch
            // below.
            e.printStackTrace();
            fragment.serverStatus = 0;
            fragment.statusMessage = "We are coming soon to your area";
        }
        // A non-empty logo URL is loaded; a null or empty one clears and hides the view.
        if (fragment.logoUrl != null && fragment.logoUrl.length() != 0) {
            // The view's content description records the message the current logo was loaded for,
            // so a reply with the same message skips the refetch.
            if (!fragment.statusMessage.equalsIgnoreCase(fragment.logoView.getContentDescription().toString())) {
                fragment.logoView.setContentDescription(fragment.statusMessage);
                // Memory and network caching are both off, so each load fetches the image fresh;
                // LogoLoadCallback shows the view on success and hides it on error.
                Picasso.with(fragment.activity)
                        .load(fragment.logoUrl)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(fragment.logoView, new LogoLoadCallback(fragment));
            }
        } else {
            fragment.logoView.setImageDrawable(null);
            fragment.logoView.setContentDescription("");
            fragment.logoView.setVisibility(View.GONE);
        }
        // Set unconditionally, so the next reply's comparison above sees the current message even
        // when the logo was hidden.
        fragment.logoView.setContentDescription(fragment.statusMessage);
        // Matched by exact text, so a server message with the same wording takes this path too.
        // Map padding is reset to zero, and the status branches below are skipped.
        if (fragment.statusMessage.equals("We are coming soon to your area")) {
            fragment.notificationLayout.setVisibility(View.VISIBLE);
            fragment.map.setPadding(0, 0, 0, 0);
            // The event is sent only while analyticsSent is false, and every branch then sets it,
            // so only the first classified reply per fragment is reported.
            if (!fragment.analyticsSent) {
                fragment.activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("MainScreen")
                        .setAction("Launched").setLabel("Coming Soon - Outside Country").build());
            }
            fragment.analyticsSent = true;
            return;
        }
        // Statuses 0 and 10 show the message without the tweet button, 11 adds the tweet button,
        // and 1 shows the message alone. Status 400 and unknown codes change nothing here.
        if (fragment.serverStatus == 0 || fragment.serverStatus == 10) {
            fragment.notificationLayout.setVisibility(View.VISIBLE);
            fragment.tweetButton.setVisibility(View.GONE);
            fragment.notificationMessage.setText(fragment.statusMessage);
            // Padding is applied in a posted runnable so the bar's height is read after the new
            // text has been laid out.
            fragment.notificationLayout.post(new ComingSoonPaddingRunnable(fragment));
            if (!fragment.analyticsSent) {
                fragment.activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("MainScreen")
                        .setAction("Launched").setLabel("Ward not available").build());
            }
            fragment.analyticsSent = true;
        } else if (fragment.serverStatus == 11) {
            fragment.notificationLayout.setVisibility(View.VISIBLE);
            fragment.tweetButton.setVisibility(View.VISIBLE);
            fragment.notificationMessage.setText(fragment.statusMessage);
            fragment.notificationLayout.post(new CityUnavailablePaddingRunnable(fragment));
            if (!fragment.analyticsSent) {
                fragment.activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("MainScreen")
                        .setAction("Launched").setLabel("City Not available").build());
            }
            fragment.analyticsSent = true;
        } else if (fragment.serverStatus == 1) {
            fragment.notificationLayout.setVisibility(View.VISIBLE);
            fragment.tweetButton.setVisibility(View.GONE);
            fragment.notificationMessage.setText(fragment.statusMessage);
            fragment.notificationLayout.post(new AvailablePaddingRunnable(fragment));
            if (!fragment.analyticsSent) {
                fragment.activity.getTracker().send(new HitBuilders.EventBuilder().setCategory("MainScreen")
                        .setAction("Launched").setLabel("Available").build());
            }
            fragment.analyticsSent = true;
        }
    }

    @Override
    public void onError(VolleyError err) {
    }
}
