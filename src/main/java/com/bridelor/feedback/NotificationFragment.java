/*
 * Shows the notification page: each marker in the activity's markerData whose place type is clean,
 * sorted with TimestampComparator, in a RecyclerView. refreshData rebuilds the filtered list and a
 * new adapter each call and needs list, which onCreateView sets first. Row taps go to
 * NotificationItemListener, and the back image hides the feedback UI through onLocationDisabled.
 */
package com.bridelor.feedback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridelor.BaseFragment;
import com.bridelor.R;
import com.bridelor.TabHostActivity;
import com.bridelor.helper.TimestampComparator;
import com.bridelor.models.MarkerList.MarkerData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationFragment extends BaseFragment {
	TabHostActivity activity;
	NotificationAdapter adapter;
	private RecyclerView list;

	@Override
	public final void refreshData() {
		// A separate list, so sorting does not reorder the activity's markerData.
		List<MarkerData> completedComplaints=new ArrayList<>();
		// A null markerData gives an empty list, which the adapter shows as one empty row.
		if(activity.markerData!=null) {
			for(int i=0;i<activity.markerData.size();i++){
				MarkerData data=activity.markerData.get(i);
				if(data.getPlaceType()!=null && data.getPlaceType().equalsIgnoreCase("clean")) {
					completedComplaints.add(data);
				}
			}
		}
        Collections.sort(completedComplaints, new TimestampComparator());
		// A fresh adapter on each call; its listener is set right after attaching, on the same
		// thread as any click.
		adapter = new NotificationAdapter(completedComplaints,activity);
		list.setAdapter(adapter);
		adapter.setItemClickListener(new NotificationItemListener(this));

	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (TabHostActivity) context;
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_notification_page, container, false);

		list = (RecyclerView) rootView.findViewById(R.id.list);

		rootView.findViewById(R.id.img_back).setOnClickListener(new BackClickListener(this));

		LinearLayoutManager llm = new LinearLayoutManager(activity.getApplicationContext());

		list.setLayoutManager(llm);

		// set the item animator
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		list.setItemAnimator(itemAnimator);

		// Runs after list has its layout manager, since refreshData sets the adapter on list.
		refreshData();

		bindClickListener(rootView);

		return rootView;
	}

	@Override
	public final void onLocationUpdate(Location location) {

	}

	@Override
	public final void onLocationDisabled() {
		super.onLocationDisabled();
		activity.hideFeedbackUI();
	}
}
