/*
 * Looks up the recycler view and the parent layout in the given view tree and assigns them
 * straight into the activity's fields. unbind() later nulls those fields, and it can run only
 * once. The one-argument constructor uses the activity window's decor view as that tree.
 */
package com.oblavo.drkaranbhutani.doctor.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

/**
 * Binds and clears the two view fields of UpdateAppointmentTimeSlotsActivity.
 */
public class UpdateAppointmentTimeSlotsActivity_ViewBinding implements Unbinder {
    private UpdateAppointmentTimeSlotsActivity target;

    @UiThread
    public UpdateAppointmentTimeSlotsActivity_ViewBinding(UpdateAppointmentTimeSlotsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateAppointmentTimeSlotsActivity_ViewBinding(UpdateAppointmentTimeSlotsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field name appears in that message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateAppointmentTimeSlotsActivity target = this.target;
        // A second unbind() throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.llParent = null;
    }
}
