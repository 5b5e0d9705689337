/*
 * Complaint type model used as a spinner item. The name is what ArrayAdapter shows through
 * toString, the id is what UploadImageTask sends, and the remaining fields are filled only by
 * parseFromJson.
 */
package com.bridelor;

import org.json.JSONException;
import org.json.JSONObject;

final class ComplaintType {
    private ActivityMarkPoints activity;
    private String addedOn;
    private String id;
    private String isDeleted;
    String name;
    private String updatedOn;

    public ComplaintType(ActivityMarkPoints activityMarkPoints) {
        this.activity = activityMarkPoints;
    }

    public ComplaintType(ActivityMarkPoints activityMarkPoints, String id, String name) {
        this.activity = activityMarkPoints;
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Reads five string keys in order. A missing key throws JSONException, so the method returns
     * false, and fields read before the failure stay overwritten; for example, a missing
     * is_deleted leaves the new id and name set.
     */
    public final boolean parseFromJson(JSONObject json) {
        try {
            this.id = json.getString("ct_id");
            this.name = json.getString("ct_name");
            this.isDeleted = json.getString("is_deleted");
            this.addedOn = json.getString("added_on");
            this.updatedOn = json.getString("updated_on");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
