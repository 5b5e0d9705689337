/*
 * Reads the sharing texts from a JSON reply into the gallery activity. When the status is
 * "success", it reveals the notification layout with the share message.
 */
package com.bridelor;

import android.view.View;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class GalleryInfoResponseCallback implements ApiCallback {
    private ActivityGallery activity;

    GalleryInfoResponseCallback(ActivityGallery activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        // Any exception, including a missing key, skips showing the layout, while fields assigned
        // before the failing key keep their new values.
        try{
            JSONObject object=new JSONObject(response);
            if(object.getString("status").equals("success")){
                activity.shareMessage=object.getString("message");
                // Each field takes the key named on its line, e.g. facebookMessage comes from "fbmsg".
                activity.facebookMessage=object.getString("fbmsg");
                activity.facebookTitle=object.getString("fbtitle");
                activity.facebookUrl=object.getString("fburl");
                activity.shareText=object.getString("twitterMsgApp");
                activity.tweetUrl=object.getString("collageurl");

                activity.notificationLayout.setVisibility(View.VISIBLE);

                activity.messageView.setText(activity.shareMessage);
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Network errors are ignored here, so no sharing texts are set and the layout is not shown.
     */
    @Override
    public void onError(VolleyError error) {

    }
}
