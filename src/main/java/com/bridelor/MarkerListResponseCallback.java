/*
 * Processes the marker list reply for the tab host and stores the parsed MarkerList on the
 * application object. A reply whose status is "success" has null icon, description and supervisor
 * phone fields replaced by empty strings, then goes to processMarkerList. Any other result,
 * including a null from parsing, is replaced by an empty MarkerList and empty activity lists. A
 * network error instead sets the list and those activity fields to null. The location-granted flag
 * becomes false on a reply and true on an error.
 */
package com.bridelor;

import com.android.volley.VolleyError;
import com.bridelor.models.MarkerList;
import com.bridelor.net.ApiCallback;

import java.util.ArrayList;

final class MarkerListResponseCallback implements ApiCallback {
    private TabHostActivity activity;

    MarkerListResponseCallback(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        ((SwachhApplication) activity.getApplication()).setLocationGranted(false);
        ((SwachhApplication) activity.getApplication()).setMarkerList(MarkerList.parse(response));

            if (((SwachhApplication) activity.getApplication()).getMarkerList()!=null &&((SwachhApplication) activity.getApplication()).getMarkerList().getStatus() != null && ((SwachhApplication) activity.getApplication()).getMarkerList().getStatus().equalsIgnoreCase("success")) {

                //filling empty fields with empty strings
                for(int i=0;i<((SwachhApplication) activity.getApplication()).getMarkerList().getMarkerData().size();i++){
                    MarkerList.MarkerData data=((SwachhApplication) activity.getApplication()).getMarkerList().getMarkerData().get(i);
                    if(data.getIcon()==null){
                        data.setIcon("");
                    }
                    if(data.getDescription()==null){
                        data.setDescription("");
                    }
                    if(data.getSupervisor_phone_number()==null){
                        data.setSupervisor_phone_number("");
                    }
                }

                activity.processMarkerList(((SwachhApplication) activity.getApplication()).getMarkerList());
            } else {
                String message;
                if(((SwachhApplication) activity.getApplication()).getMarkerList()==null){
                    message= "No Data Present";
                }else {
                    message= ((SwachhApplication) activity.getApplication()).getMarkerList().getMessage();
                }
                if (message != null && message.length() > 0) {
                }
                ((SwachhApplication) activity.getApplication()).setMarkerList(new MarkerList());
                ((SwachhApplication) activity.getApplication()).getMarkerList().setMarkerData(new ArrayList<MarkerList.MarkerData>());
                // A failed status leaves these activity lists empty, whereas onError sets them to
                // null, so code reading them must handle both states.
                activity.markerData = new ArrayList<>();
                activity.cleanMarkers = new ArrayList<>();
                activity.feedbackOptionValues = new ArrayList<>();
                activity.feedbackOptions = new ArrayList<>();
            }

    }

    @Override
    public void onError(VolleyError error) {
            ((SwachhApplication) activity.getApplication()).setLocationGranted(true);
            ((SwachhApplication) activity.getApplication()).setMarkerList(null);
            activity.markerData = null;
            activity.cleanMarkers = null;
            activity.feedbackOptionValues = null;
            activity.feedbackOptions = null;

    }
}
