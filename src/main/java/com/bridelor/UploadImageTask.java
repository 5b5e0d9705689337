/*
 * Posts a dirty-place report with its photo to the backend. The constructor fixes the complaint
 * type id from the activity's spinner, and onPreExecute shows progress. doInBackground builds a
 * query-string URL from stored preferences and sends the image file as a single multipart part in
 * a POST body. onPostExecute then finishes the activity and reports the outcome by toast. hasError
 * and responseMessage, along with the activity's responseCode field, are written on the background
 * thread and read afterwards on the main thread in onPostExecute.
 */
package com.bridelor;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bridelor.helper.AppRater;

import org.apache.commons.io.FileUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class UploadImageTask extends AsyncTask implements DialogInterface.OnCancelListener {

    private ActivityMarkPoints activity;
    /**
     * Sent as complaint_type_id and chosen once in the constructor, so changing the spinner later
     * does not affect a task already created.
     */
    private String complaintTypeId;
    private String responseMessage;
    private boolean hasError = false;

    public UploadImageTask(ActivityMarkPoints activityMarkPoints) {
        this.activity = activityMarkPoints;

        // With no adapter loaded yet the id falls back to "1"; otherwise it is the item at the
        // spinner's selected position.
        if (this.activity.complaintAdapter == null)
            complaintTypeId = "1";
        else {
            ComplaintType complaintType = this.activity.complaintAdapter.getItem(activityMarkPoints.complaintSpinner.getSelectedItemPosition());
            complaintTypeId = complaintType.getId();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showProgress("Uploading Image...");
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return uploadImage();
    }

    /**
     * Always returns null; the outcome is carried by hasError, responseMessage and
     * activity.responseCode instead. Address, postal code and city are URI-encoded, while user_id,
     * registrationId and the coordinates are appended as they are. description is sent empty and
     * place_type is fixed to dirty.
     */
    private Void uploadImage() {
        String boundary = "*****";
        String twoHyphens = "--";
        String lineEnd = "\r\n";
        HttpURLConnection connection = null;
        try {
            URL url;
            // The municipality city is preferred over the plain city when it is known.
            if (!this.activity.getStringPref("key_municipalityCity").equals("")) {
                url = new URL("http://www.reports-backend.example/Webservices/index.php?tag=add_place&user_id="
                        + this.activity.getStringPref("user_id") + "&registrationId=" + this.activity.getStringPref("key_registration_id")
                        + "&place_type=dirty&longitude=" + this.activity.getDoublePref("key_longitude") + "&latitude="
                        + this.activity.getDoublePref("key_latitude") + "&description=&address="
                        + Uri.encode(this.activity.getStringPref("key_myAddress")) + "&postalcode="
                        + Uri.encode(this.activity.getStringPref("key_postalcode")) + "&city=" + Uri.encode(this.activity.getStringPref("key_municipalityCity"))
                        + "&complaint_type_id=" + this.complaintTypeId);
            } else {
                // Same request as above, except the city comes from key_city.
                url = new URL("http://www.reports-backend.example/Webservices/index.php?tag=add_place&user_id="
                        + this.activity.getStringPref("user_id") + "&registrationId=" + this.activity.getStringPref("key_registration_id")
                        + "&place_type=dirty&longitude=" + this.activity.getDoublePref("key_longitude") + "&latitude="
                        + this.activity.getDoublePref("key_latitude") + "&description=&address="
                        + Uri.encode(this.activity.getStringPref("key_myAddress")) + "&postalcode="
                        + Uri.encode(this.activity.getStringPref("key_postalcode")) + "&city=" + Uri.encode(this.activity.getStringPref("key_city"))
                        + "&complaint_type_id=" + this.complaintTypeId);
            }
            // setDoOutput is needed to write a request body. The boundary in Content-Type must
            // match the delimiters written into the body below.
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("ENCTYPE", "multipart/form-data");
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            // The image name travels both as this header and as the part's filename.
            connection.setRequestProperty("uploaded_file", this.activity.imageName);
            // Built but never used.
            new StringBuilder("multipart/form-data;boundary=").append(boundary);
            // Opening the output stream connects, and HttpURLConnection rejects request property
            // changes after that, so every header must be set above this line.
            DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
            Log.i("TAG", "url:   " + connection.getOutputStream().toString());
            // Multipart body with a single part holding the image file.
            stream.writeBytes(twoHyphens + boundary + lineEnd);
            stream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                    + this.activity.imageName + "\"" + lineEnd);
            stream.writeBytes(lineEnd);
            // Built but never used.
            new StringBuilder().append(twoHyphens).append(boundary).append(lineEnd)
                    .append("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"")
                    .append(this.activity.imageName).append("\"").append(lineEnd).append("ActualImage data")
                    .append(lineEnd).append(twoHyphens).append(boundary).append(twoHyphens).append(lineEnd);
            // The whole file is read into memory and written raw after the blank line. The closing
            // delimiter is the boundary followed by two hyphens, here "--*****--".
            stream.write(FileUtils.readFileToByteArray(new File(this.activity.imagePath)));
            stream.writeBytes(lineEnd);
            stream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // getResponseCode sends the request and waits for the reply. The code is stored on the
            // activity so onPostExecute can show it. Only 200 counts as success; any other code,
            // for example 201, sets hasError.
            this.activity.responseCode = connection.getResponseCode();
            this.responseMessage = connection.getResponseMessage();
            if (this.activity.responseCode != 200) {
                this.hasError = true;
            } else {
                this.hasError = false;
            }
            Log.i("uploadFile", "HTTP Response is : " + this.responseMessage + ": " + this.activity.responseCode);
            stream.flush();
            stream.close();
        } catch (MalformedURLException e) {
            e.getMessage();
            e.printStackTrace();
            Log.e("Upload file to server", "error: " + e.getMessage(), e);
            this.hasError = true;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            this.hasError = true;
        } finally {
            // Runs on every path once the connection object exists, including after exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // cancel(true) may interrupt the background thread. AsyncTask then calls onCancelled
        // instead of onPostExecute, so the activity is not finished and no toast is shown.
        cancel(true);
        dialogInterface.dismiss();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.activity.hideProgress();
        // The activity is finished before the toasts; they use the application context, so they do
        // not depend on the finished activity.
        this.activity.finish();
        if (this.hasError) {
            // If the server answered, code and message are shown, for example "code - 500" and
            // then "message - Internal Server Error". If not, for instance after an exception
            // before any response, a generic connectivity message is shown.
            if (this.responseMessage != null && this.responseMessage.length() != 0) {
                Toast.makeText(this.activity.getApplicationContext(), "code - " + this.activity.responseCode + "\nmessage - " + this.responseMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), "Some Connectivity Issue. Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        } else {
            // The success path passes the image date to AppRater.incrementDailyCount. The label is
            // "Clean" when placeType lowercases to "clean" and "Dirty" for anything else. The path
            // ends by sending a ReportScreen/Posted analytics event.
            AppRater.incrementDailyCount(this.activity.getApplicationContext(), this.activity.imageDate);
            Toast.makeText(this.activity.getApplicationContext(), ((this.activity.placeType.toLowerCase().equals("clean") ? "Clean" : "Dirty") + " marker added and image uploaded. Thanks for your support."), Toast.LENGTH_LONG).show();
            this.activity.analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder().setCategory("ReportScreen").setAction("Posted").build());
        }
    }
}
