/*
 * Assigns RequestNewFragment's RecyclerView from the inflated view by id, and sets it back to null
 * on unbind.
 */
package com.d2d;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelor.R;

public class RequestNewFragment_ViewBinding implements Unbinder {
    private RequestNewFragment target;

    @UiThread
    public RequestNewFragment_ViewBinding(RequestNewFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RequestNewFragment target = this.target;
        // A second unbind call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
