/*
 * Shows the list of new request types. It reuses the history layout, which also has R.id.listView,
 * and lays rows out on a one-column grid with matching grid spacing. Each row click goes to a
 * RequestItemClickListener built with this fragment. The adapter starts with an empty list, and
 * refreshData and onLocationUpdate have empty bodies.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.d2d.adapter.RequestNewAdapter;
import com.d2d.utils.GridSpacingItemDecoration;
import com.bridelor.BaseActivity;
import com.bridelor.BaseFragment;
import com.bridelor.R;

import java.util.ArrayList;

public class RequestNewFragment extends BaseFragment {

    @BindView(R.id.listView)
    RecyclerView listView;
    BaseActivity hostActivity;
    private RequestNewAdapter newRequestAdapter;
    private int spacing;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a BaseActivity.
        hostActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // This layout is the same one RequestHistoryFragment inflates.
        View v = inflater.inflate(R.layout.d2d_fragment_request_history, container, false);

        ButterKnife.bind(this, v);

        newRequestAdapter = new RequestNewAdapter(getActivity(), new ArrayList<>());
        // A span count of 1 gives a single column. The decoration below is passed the same count,
        // so the two should be changed together.
        GridLayoutManager layoutManger = new GridLayoutManager(hostActivity.getApplicationContext(), 1);

        listView.setLayoutManager(layoutManger);
        listView.setItemAnimator(new DefaultItemAnimator());

        // Kept in a field. getDimensionPixelSize returns whole pixels.
        spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        listView.addItemDecoration(new GridSpacingItemDecoration(spacing, 1));

        // Padding is reset to zero so that only the decoration sets the gaps.
        listView.setPadding(0, 0, 0, 0);
        listView.setAdapter(newRequestAdapter);

        // The listener is attached after setAdapter and holds a reference to this fragment.
        newRequestAdapter.setOnItemClickListener(new RequestItemClickListener(this));

        return v;
    }

    @Override
    public final void refreshData() {

    }

    @Override
    public final void onLocationUpdate(Location location) {

    }
}
