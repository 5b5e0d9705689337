/*
 * Handles the server reply to a like request for one marker row. It dismisses the progress dialog,
 * updates that marker's like count and liked flag, and toasts either the server message or a
 * generic retry text.
 */
package com.bridelor;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bridelor.net.ApiCallback;

import org.json.JSONObject;

final class LikeResponseListener implements ApiCallback 
{
	private NearByMeFragment fragment;
	private ProgressDialog progressDialog;
	private int position;
	
	LikeResponseListener(NearByMeFragment fragment, ProgressDialog progressDialog, int position) 
	{
		this.fragment = fragment;
		this.progressDialog = progressDialog;
		this.position = position;
	}

	@Override
	public final void onSuccess(String response)
	{
		// The dialog is dismissed first, on success and on error alike, so it goes away whatever
		// the reply holds.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		String msg = "Please try again later...";
		if (response != null && response.length() > 0) 
		{
			try 
			{
				JSONObject json = new JSONObject(response);
				// Only a "success" status whose output carries a message changes the marker. Any
				// other reply keeps the generic text.
				if (json.getString("status").equalsIgnoreCase("success")) 
				{
					json = json.getJSONObject("output");
					if (json.has("message")) 
					{
						msg = json.getString("message");
						// A message containing "moved" is read as an unlike: the count drops by
						// one and the flag becomes "N". Any other message adds one and sets "Y".
						boolean increase = !msg.contains("moved");
						int count = 0;
						try 
						{
							// A count that fails to parse is taken as 0, so a like then stores
							// "1".
							count = Integer.parseInt(fragment.markerAdapter.getMarker(position).getLike_count());
							
						} 
						catch (Exception e) { e.printStackTrace(); }
						
						count = increase ? count + 1 : count - 1;
						
						fragment.markerAdapter.getMarker(position).setLike_count(count + "");
						fragment.markerAdapter.getMarker(position).setIs_liked(increase ? "Y" : "N");
						// Only this row is rebound, so the list does not scroll or redraw other
						// rows.
						fragment.markerAdapter.notifyItemChanged(position);
					}
				}
			} 
			catch (Exception e) { e.printStackTrace(); }
		}
		Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError(VolleyError error)
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		Toast.makeText(fragment.activity, "Please try again later...", Toast.LENGTH_SHORT).show();
	}
}
