/*
 * Runnable that shows the bundle's result-data address in the owning receiver fragment's city
 * label.
 */
package com.bridelor;

import android.os.Bundle;

final class AddressTextUpdater implements Runnable {
    private AddressResultReceiver owner;
    private Bundle args;

    AddressTextUpdater(AddressResultReceiver owner, Bundle args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public final void run() {
        // A missing key makes getString return null, so the label reads "You're in null".
        owner.fragment.cityText.setText("You're in " + args.getString("com.bridelor.RESULT_DATA_KEY"));
    }
}
