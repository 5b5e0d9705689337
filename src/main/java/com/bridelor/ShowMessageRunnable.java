/*
 * Runs on the UI thread after both geocode lookups fail. It toasts the message and resets the
 * clean and dirty counters to zero.
 */
package com.bridelor;

final class ShowMessageRunnable implements Runnable 
{
	private GeocodeRunnable parent;
	private String message;
	
	ShowMessageRunnable(GeocodeRunnable parent, String message) 
	{
		this.parent = parent;
		this.message = message;
	}
	
	@Override
	public final void run() 
	{
		parent.fragment.showToast(message);
		parent.fragment.cleanText.setText("CLEAN : 0");
		parent.fragment.dirtyText.setText("DIRTY : 0");
	}
}
