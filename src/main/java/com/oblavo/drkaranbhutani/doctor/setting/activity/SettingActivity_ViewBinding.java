/*
 * Connects SettingActivity's five annotated view fields to views in a layout and later clears
 * them. The constructor looks each view up by id in the source view and assigns it directly to the
 * package-visible field, and unbind sets every one back to null. Bindings can be cleared only
 * once, and after that the activity must not touch those fields.
 */
package com.oblavo.drkaranbhutani.doctor.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // With no source given, lookups search the activity window's decor view, which holds the
        // whole content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view has a different type. The quoted text names the field in that message.
        target.llSetAppointmentTimeSlots = Utils.findRequiredViewAsType(source, R.id.ll_set_appointment_time_slots, "field 'llSetAppointmentTimeSlots'", LinearLayout.class);
        target.llEditAppointmentPrice = Utils.findRequiredViewAsType(source, R.id.ll_set_appointment_price, "field 'llEditAppointmentPrice'", LinearLayout.class);
        target.tvCurrentAppointmentPrice = Utils.findRequiredViewAsType(source, R.id.tv_current_appointment_price, "field 'tvCurrentAppointmentPrice'", TextView.class);
        target.tvCurrentAppointmentTimeSlot = Utils.findRequiredViewAsType(source, R.id.tv_current_appointment_time_slot, "field 'tvCurrentAppointmentTimeSlot'", TextView.class);
        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a repeated unbind fails fast instead of
        // nulling fields again.
        this.target = null;

        target.llSetAppointmentTimeSlots = null;
        target.llEditAppointmentPrice = null;
        target.tvCurrentAppointmentPrice = null;
        target.tvCurrentAppointmentTimeSlot = null;
        target.rlParent = null;
    }
}
