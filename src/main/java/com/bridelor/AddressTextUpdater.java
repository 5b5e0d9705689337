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
        // A missing key_myAddress gives null from getString, so the view shows "You're in null".
        owner.fragment.cityText.setText("You're in " + args.getString("key_myAddress"));
    }
}
