/*
 * Shows the request history list. It inflates the history layout, binds the RecyclerView and
 * attaches a RequestHistoryAdapter that starts with an empty list. The list uses a vertical linear
 * layout with spacing between items and no padding. refreshData and onLocationUpdate have empty
 * bodies here.
 */
package com.d2d;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.d2d.adapter.RequestHistoryAdapter;
import com.d2d.utils.SpacingItemDecoration;
import com.bridelor.BaseActivity;
import com.bridelor.BaseFragment;
import com.bridelor.R;

import java.util.ArrayList;

public class RequestHistoryFragment extends BaseFragment {


    @BindView(R.id.listView)
    RecyclerView listView;

    private RequestHistoryAdapter historyAdapter;

    private BaseActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, and its application context is used for the layout
        // manager.
        hostActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.d2d_fragment_request_history, container, false);

        // Binding must precede every use of listView below.
        ButterKnife.bind(this, v);


        // The adapter starts with a new empty list, so no rows are shown at first.
        historyAdapter = new RequestHistoryAdapter(getActivity(), new ArrayList<>());
        // getDimensionPixelSize converts the dimen resource into whole pixels, and that value is
        // the gap the decoration inserts.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        listView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        // Padding is set to zero on all four sides, whatever the layout declares.
        listView.setPadding(0, 0, 0, 0);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(hostActivity.getApplicationContext());
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(historyAdapter);

        return v;
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onLocationUpdate(Location location) {

    }
}
