/*
 * Shows a popup menu dialog built from the alert_popup layout, sized to 70% of the screen width.
 * Every direct TextView child of the layout's root shares one MenuItemClickListener. The share and
 * video rows get their own listeners, and each listener receives the dialog.
 */
package com.bridelor;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

final class SharePopupClickListener implements View.OnClickListener {

    private TabHostActivity activity;

    SharePopupClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        AlertDialog.Builder builder=new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();

        View dialoglayout = inflater.inflate(R.layout.alert_popup, null);


        builder.setView(dialoglayout);

        final AlertDialog dialog=builder.create();

        MenuItemClickListener appListener=new MenuItemClickListener(activity,dialog);

        // The cast requires the inflated root to be a ViewGroup. Only its direct children are
        // scanned, so TextViews nested deeper get no menu listener.
        ViewGroup group = (ViewGroup) dialoglayout;

        for(int i =0, count = group.getChildCount(); i < count; ++i)
        {
            View child = group.getChildAt(i);
            if(child instanceof TextView)
            {
                (child).setOnClickListener(appListener);
            }
        }

        // These are set after the loop, so if either row is itself a direct TextView child, its
        // menu listener is replaced here.
        dialoglayout.findViewById(R.id.share_layout).setOnClickListener(new ShareClickListener(activity, dialog));

        dialoglayout.findViewById(R.id.video_layout).setOnClickListener(new DemoVideoClickListener(activity, dialog));

        dialog.show();

        // Set alert dialog width equal to screen width 70%
        int dialogWindowWidth = (int) (width * 0.7);

        // Height is copied from the shown dialog's window attributes so that only the width
        // changes; a 1080-pixel-wide screen gives 1080 × 0.7 = 756 pixels.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        // Apply the new width and the copied height to the alert dialog window
        dialog.getWindow().setLayout(dialogWindowWidth, layoutParams.height);
        }
    }
