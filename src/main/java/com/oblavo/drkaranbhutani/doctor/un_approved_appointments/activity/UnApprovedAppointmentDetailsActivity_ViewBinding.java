/*
 * Connects each annotated view field of UnApprovedAppointmentDetailsActivity to its view in the
 * inflated layout, and clears those fields again on unbind. ButterKnife.bind(this) in the activity
 * creates an instance of this class. The instance looks up every id under the given root view and
 * assigns it straight into the activity's package-private fields. Binding must happen after the
 * layout is set, and unbind may be called only once.
 */
package com.oblavo.drkaranbhutani.doctor.un_approved_appointments.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

/**
 * Holds the activity only between binding and unbind; a null target marks the bindings as cleared.
 */
public class UnApprovedAppointmentDetailsActivity_ViewBinding implements Unbinder {
  private UnApprovedAppointmentDetailsActivity target;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched.
   */
  @UiThread
  public UnApprovedAppointmentDetailsActivity_ViewBinding(
      UnApprovedAppointmentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from the layout or the view is not of the named class,
   * and the quoted field name appears in that error. A layout change therefore fails at bind time
   * rather than later with a null field.
   */
  @UiThread
  public UnApprovedAppointmentDetailsActivity_ViewBinding(
      UnApprovedAppointmentDetailsActivity target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date, "field 'tvAppointmentDate'", TextView.class);
    target.patientsSymptoms = Utils.findRequiredViewAsType(source, R.id.patients_symptoms, "field 'patientsSymptoms'", TextView.class);
    target.btRescheduleAppointment = Utils.findRequiredViewAsType(source, R.id.bt_reschedule_appointment, "field 'btRescheduleAppointment'", Button.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btAccept = Utils.findRequiredViewAsType(source, R.id.bt_accept, "field 'btAccept'", Button.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.radioButton3, "field 'radioButton3'", RadioButton.class);
    target.rbCustomMessage = Utils.findRequiredViewAsType(source, R.id.rb_custom_message, "field 'rbCustomMessage'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.etCustomMessage = Utils.findRequiredViewAsType(source, R.id.et_custom_message, "field 'etCustomMessage'", EditText.class);
    target.btSubmitResponse = Utils.findRequiredViewAsType(source, R.id.bt_submit_response, "field 'btSubmitResponse'", Button.class);
    target.llAppointmentData = Utils.findRequiredViewAsType(source, R.id.ll_appointment_data, "field 'llAppointmentData'", LinearLayout.class);
    target.rtlRejectParentLayout = Utils.findRequiredViewAsType(source, R.id.rtl_reject_parent_layout, "field 'rtlRejectParentLayout'", RelativeLayout.class);
    target.tvAppointmentTimeDescription = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time_description, "field 'tvAppointmentTimeDescription'", TextView.class);
  }

  /**
   * Clears every bound field so the activity no longer references its views. A second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    UnApprovedAppointmentDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so the check above rejects any repeat call.
    this.target = null;

    target.tvUserName = null;
    target.tvUserAge = null;
    target.tvUserGender = null;
    target.tvAppointmentDate = null;
    target.patientsSymptoms = null;
    target.btRescheduleAppointment = null;
    target.btCancel = null;
    target.btAccept = null;
    target.radioButton = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.rbCustomMessage = null;
    target.radioGroup = null;
    target.etCustomMessage = null;
    target.btSubmitResponse = null;
    target.llAppointmentData = null;
    target.rtlRejectParentLayout = null;
    target.tvAppointmentTimeDescription = null;
  }
}
