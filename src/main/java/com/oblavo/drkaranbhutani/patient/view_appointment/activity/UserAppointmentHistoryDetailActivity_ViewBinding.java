/*
 * Binds the six text fields of UserAppointmentHistoryDetailActivity by layout id and nulls them on
 * unbind. The one-argument constructor searches the activity's decor view, and the two-argument
 * one takes any root. The ids match the ones used on the upcoming-appointment detail screen, so
 * the history layout needs views with those same ids.
 */
package com.oblavo.drkaranbhutani.patient.view_appointment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class UserAppointmentHistoryDetailActivity_ViewBinding implements Unbinder {
    private UserAppointmentHistoryDetailActivity target;

    @UiThread
    public UserAppointmentHistoryDetailActivity_ViewBinding(UserAppointmentHistoryDetailActivity target) {
        // Depends on the content view already being set, because the lookups search the window's
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserAppointmentHistoryDetailActivity_ViewBinding(UserAppointmentHistoryDetailActivity target, View source) {
        this.target = target;

        // Each field is required. A missing view or one of a different class throws during
        // construction, and the error names the field in quotes.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
        target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
        target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date, "field 'tvAppointmentDate'", TextView.class);
        target.patientsSymptoms = Utils.findRequiredViewAsType(source, R.id.patients_symptoms, "field 'patientsSymptoms'", TextView.class);
        target.tvAppointmentTimeDescription = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_description, "field 'tvAppointmentTimeDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAppointmentHistoryDetailActivity target = this.target;
        // The binding can be cleared only once. A second unbind finds target null and throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so code that runs later must not
        // touch them.
        target.tvUserName = null;
        target.tvUserAge = null;
        target.tvUserGender = null;
        target.tvAppointmentDate = null;
        target.patientsSymptoms = null;
        target.tvAppointmentTimeDescription = null;
    }
}
