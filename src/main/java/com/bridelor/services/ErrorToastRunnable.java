/*
 * Shows a short retry-error toast through the registration task's service, meant to run on the
 * service handler's thread.
 */
package com.bridelor.services;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {
	private RegistrationTask task;

	ErrorToastRunnable(RegistrationTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.service, "Got error, Please try again", Toast.LENGTH_SHORT).show();
    }
}
