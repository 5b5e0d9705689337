/*
 * Sets up the contact screen: loads its layout, makes the toolbar the action bar, hands the
 * toolbar's back image to BackButtonListener and titles it "Contact Us".
 */
package com.bridelor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ActivityContact extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById returns null and the
        // toolbar calls fail.
        setContentView(R.layout.activity_contact);
        // Toolbar setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // functionality to toolbar back button
        View backButton = toolbar.findViewById(R.id.img_back);
        backButton.setOnClickListener(new BackButtonListener(this));
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("Contact Us");
    }
}
