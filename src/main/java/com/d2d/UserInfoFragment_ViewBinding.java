/*
 * Wires UserInfoFragment to its inflated layout: the constructor fills the fragment's view fields
 * and attaches the edit, submit and back click listeners, and unbind reverses all of it. The three
 * clickable views are kept here only so unbind can detach their listeners.
 */
package com.d2d;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridelor.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
    private UserInfoFragment target;
    private View editView;
    private View submitView;
    private View backView;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails at once, with the quoted description, if the id is missing from the
        // layout or the view isn't an EditText, so the layout and fields must stay in step.
        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
        target.et_address1 = Utils.findRequiredViewAsType(source, R.id.et_address1, "field 'et_address1'", EditText.class);
        target.et_address2 = Utils.findRequiredViewAsType(source, R.id.et_address2, "field 'et_address2'", EditText.class);
        target.et_city = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'et_city'", EditText.class);
        target.et_pincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'et_pincode'", EditText.class);
        target.et_state = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'et_state'", EditText.class);
        target.et_route = Utils.findRequiredViewAsType(source, R.id.et_route, "field 'et_route'", EditText.class);
        target.et_order = Utils.findRequiredViewAsType(source, R.id.et_order, "field 'et_order'", EditText.class);
        target.et_gps = Utils.findRequiredViewAsType(source, R.id.et_gps, "field 'et_gps'", EditText.class);
        view = Utils.findRequiredView(source, R.id.im_profile_edit, "field 'im_profile_edit' and method 'onEdit'");
        target.im_profile_edit = view;
        this.editView = view;
        view.setOnClickListener(new UserInfoEditClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'submit'");
        target.bt_submit = view;
        this.submitView = view;
        view.setOnClickListener(new UserInfoSubmitClickListener(this, target));
        // The back icon is bound only to a method, so the fragment gets no field for it.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackIconClick'");
        this.backView = view;
        view.setOnClickListener(new UserInfoBackClickListener(this, target));
    }

    @Override
    public void unbind() {
        UserInfoFragment target = this.target;
        // Clearing target right after this check makes any second unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields releases the destroyed view hierarchy; fragment code
        // that touches them afterwards gets a NullPointerException.
        target.et_username = null;
        target.et_mobile = null;
        target.et_address1 = null;
        target.et_address2 = null;
        target.et_city = null;
        target.et_pincode = null;
        target.et_state = null;
        target.et_route = null;
        target.et_order = null;
        target.et_gps = null;
        target.im_profile_edit = null;
        target.bt_submit = null;

        // Listeners are detached so the views no longer reach the fragment through them.
        editView.setOnClickListener(null);
        editView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
