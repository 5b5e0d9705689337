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

    public ComplaintType(ActivityMarkPoints activityMarkPoints, String str, String str2) {
        this.activity = activityMarkPoints;
        this.id = str;
        this.name = str2;
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public final String toString() {
        return this.name;
    }

    public final boolean parseFromJson(JSONObject jSONObject) {
        try {
            this.id = jSONObject.getString("ct_id");
            this.name = jSONObject.getString("ct_name");
            this.isDeleted = jSONObject.getString("is_deleted");
            this.addedOn = jSONObject.getString("added_on");
            this.updatedOn = jSONObject.getString("updated_on");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
