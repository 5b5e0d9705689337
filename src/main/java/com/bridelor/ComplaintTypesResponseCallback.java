/*
 * Fills the activity's complaint spinner from a JSON reply that holds a complaint_types array.
 * Each entry is parsed into a ComplaintType, and entries that fail to parse are dropped. The entry
 * named "garbage dump" (in any case) becomes the initial selection. If no usable type arrives, a
 * single fallback type with id "1" is used. The loading view is then hidden and the spinner gets a
 * new adapter.
 */
package com.bridelor;

import android.view.View;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ComplaintTypesResponseCallback implements ApiCallback {
    private ActivityMarkPoints activity;

    ComplaintTypesResponseCallback(ActivityMarkPoints activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        List<ComplaintType> complaintTypes = null;
        // This is an index into the filtered list, not into the JSON array. With entries [A,
        // invalid, garbage dump] the match lands at 1, because the invalid entry is skipped. If
        // several entries match, the last one wins; with no match, the first entry stays selected.
        int position = 0;
        if (response != null && response.length() > 0) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                JSONArray array = jsonResponse.getJSONArray("complaint_types");
                if (array != null && array.length() > 0) {
                    complaintTypes = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ComplaintType complaintType = new ComplaintType(activity);
                        if (complaintType.parseFromJson(array.getJSONObject(i))) {
                            complaintTypes.add(complaintType);
                            if (complaintType.name.equalsIgnoreCase("garbage dump")) {
                                position = complaintTypes.size() - 1;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (complaintTypes == null || complaintTypes.size() == 0) {
            complaintTypes = new ArrayList<>();
            complaintTypes.add(new ComplaintType(activity, "1", activity.getString(R.string.spinner_title2)));
        }

        // onError comes here too, so after an error the fallback entry is shown.
        activity.loadingLayout.setVisibility(View.GONE);
        activity.complaintSpinner.setVisibility(View.VISIBLE);
        // The cast below holds because both branches build the list as an ArrayList.
        activity.complaintAdapter = new ComplaintTypeAdapter(activity,
                activity, R.layout.activity_spinner_item, (ArrayList<ComplaintType>) complaintTypes);
        activity.complaintAdapter.setDropDownViewResource(R.layout.activity_spinner_item2);
        activity.complaintSpinner.setAdapter(activity.complaintAdapter);
        activity.complaintSpinner.setSelection(position, true);
    }

    @Override
    public void onError(VolleyError error) {
        onSuccess(null);
    }
}
