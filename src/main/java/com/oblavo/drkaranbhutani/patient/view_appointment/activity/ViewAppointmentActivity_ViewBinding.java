/*
 * Looks up the tab layout, pager and toolbar in the view tree and assigns them to the activity's
 * fields; unbind() sets them back to null. Bindings can be cleared once, and a second unbind
 * throws.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

/**
 * Binds and clears the three view fields of ViewAppointmentActivity.
 */
public class ViewAppointmentActivity_ViewBinding implements Unbinder {
    private ViewAppointmentActivity target;

    @UiThread
    public ViewAppointmentActivity_ViewBinding(ViewAppointmentActivity target) {
        // Binds against the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewAppointmentActivity_ViewBinding(ViewAppointmentActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing or the
        // view has another type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewAppointmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
    }
}
