package com.bridelor;

final class TabLoadRunnable implements Runnable {

	private TabHostActivity activity;

	TabLoadRunnable(final TabHostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Performs the deferred initial tab load, passing false.
		activity.initialTabLoad(false);
	}
}
