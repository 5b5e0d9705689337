/*
 * Runs after the camera permission request. On status 0 it creates a fresh image file, wraps it in
 * a FileProvider URI and starts the camera with that URI as its output under request code 1, which
 * onActivityResult matches. Any other status does nothing.
 */
package com.bridelor;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

final class CaptureActionCallback implements ResultCallback {
    private CaptureImageFragment fragment;

    CaptureActionCallback(CaptureImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status) {
        if (status == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws; createImageFile overwrites the same capImage.jpg each time.
            fragment.imageUri = FileProvider.getUriForFile(fragment.activity, "com.bridelor", fragment.createImageFile());
            if (fragment.imageUri == null || fragment.imageUri.toString().length() == 0) {
                Toast.makeText(fragment.activity.getApplicationContext(), "Error taking image", Toast.LENGTH_LONG).show();
                return;
            }
            if (fragment.imageUri == null) {
                Toast.makeText(fragment.activity.getApplicationContext(), "Error taking image", Toast.LENGTH_LONG).show();
                return;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
            fragment.startActivityForResult(intent, 1);
        }
    }

}
