/*
 * Connects DoctorAppointmentDetailActivity's @BindView fields to views in its layout and clears
 * them again. The one-argument constructor searches the activity's decor view, and the
 * two-argument form searches any given view. unbind nulls every field it filled, and it may run
 * only once for each binding.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class DoctorAppointmentDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DoctorAppointmentDetailActivity target;

  @UiThread
  public DoctorAppointmentDetailActivity_ViewBinding(DoctorAppointmentDetailActivity target) {
    // The decor view is the window's root, so it contains everything placed by setContentView; the
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorAppointmentDetailActivity_ViewBinding(DoctorAppointmentDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // quoted field name is used in that error message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date, "field 'tvAppointmentDate'", TextView.class);
    target.patientsSymptoms = Utils.findRequiredViewAsType(source, R.id.patients_symptoms, "field 'patientsSymptoms'", TextView.class);
    target.btRescheduleAppointment = Utils.findRequiredViewAsType(source, R.id.bt_reschedule_appointment, "field 'btRescheduleAppointment'", Button.class);
    target.tvAppointmentTimeDescription = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_description, "field 'tvAppointmentTimeDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorAppointmentDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the activity, even if it is
    // kept after unbind.
    this.target = null;

    // Nulling the fields lets the views be released while the activity object itself lives on.
    target.tvUserName = null;
    target.tvUserAge = null;
    target.tvUserGender = null;
    target.tvAppointmentDate = null;
    target.patientsSymptoms = null;
    target.btRescheduleAppointment = null;
    target.tvAppointmentTimeDescription = null;
  }
}
