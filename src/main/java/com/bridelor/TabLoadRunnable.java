package com.bridelor;

final class TabLoadRunnable implements Runnable {

	private TabHostActivity activity;

	TabLoadRunnable(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Ends the 2 s window, so the next back press asks again before exiting.
		activity.backPressedOnce = false;
	}
}
