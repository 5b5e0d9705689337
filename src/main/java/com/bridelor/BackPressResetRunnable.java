package com.bridelor;

final class BackPressResetRunnable implements Runnable {

	private TabHostActivity activity;

	BackPressResetRunnable(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Ends the 2 s window, so the next back press asks again before exiting.
		activity.backPressedOnce = false;
	}
}
