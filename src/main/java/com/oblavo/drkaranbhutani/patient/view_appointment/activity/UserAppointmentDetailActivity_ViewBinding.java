/*
 * Binds the nine view fields of UserAppointmentDetailActivity by layout id and nulls them again on
 * unbind. The one-argument constructor looks inside the activity's decor view. The two-argument
 * form takes any root view, which only needs to contain every bound id.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class UserAppointmentDetailActivity_ViewBinding implements Unbinder {
    private UserAppointmentDetailActivity target;

    @UiThread
    public UserAppointmentDetailActivity_ViewBinding(UserAppointmentDetailActivity target) {
        // Uses the window's decor view as the search root, so it must be called after
        // setContentView, or the required lookups below will fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAppointmentDetailActivity_ViewBinding(UserAppointmentDetailActivity target, View source) {
        this.target = target;

        // Each lookup is required and type-checked. A missing id or a view of a different class
        // throws here, and the quoted field name appears in the message.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
        target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
        target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date, "field 'tvAppointmentDate'", TextView.class);
        target.patientsSymptoms = Utils.findRequiredViewAsType(source, R.id.patients_symptoms, "field 'patientsSymptoms'", TextView.class);
        // This button is bound like the other views even though the activity never refers to it in
        // the code here. The layout must still contain it, or binding fails.
        target.btRescheduleAppointment = Utils.findRequiredViewAsType(source, R.id.bt_reschedule_appointment, "field 'btRescheduleAppointment'", Button.class);
        // The RelativeLayout type has to match the layout's actual view classes, because
        // findRequiredViewAsType casts to the class it is given.
        target.rtlMapDirections = Utils.findRequiredViewAsType(source, R.id.rtl_map_directions, "field 'rtlMapDirections'", RelativeLayout.class);
        target.tvAppointmentTimeDescription = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_description, "field 'tvAppointmentTimeDescription'", TextView.class);
        target.rtlAppointmentSetReminder = Utils.findRequiredViewAsType(source, R.id.rtl_appointment_set_reminder, "field 'rtlAppointmentSetReminder'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAppointmentDetailActivity target = this.target;
        // Clearing the target first makes unbind single-use, so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity's references to its views, so they must not be
        // used after unbinding.
        target.tvUserName = null;
        target.tvUserAge = null;
        target.tvUserGender = null;
        target.tvAppointmentDate = null;
        target.patientsSymptoms = null;
        target.btRescheduleAppointment = null;
        target.rtlMapDirections = null;
        target.tvAppointmentTimeDescription = null;
        target.rtlAppointmentSetReminder = null;
    }
}
