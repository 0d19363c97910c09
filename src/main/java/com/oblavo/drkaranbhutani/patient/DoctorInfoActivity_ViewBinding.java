/*
 * Connects DoctorInfoActivity's annotated view fields to the views in its layout and later clears
 * them. The constructor looks up each id in a source view, by default the activity's decor view,
 * and assigns the result straight into the activity's package-visible fields. unbind reverses this
 * once and refuses to run a second time.
 */
package com.oblavo.drkaranbhutani.patient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class DoctorInfoActivity_ViewBinding implements Unbinder {
  private DoctorInfoActivity target;

  @UiThread
  public DoctorInfoActivity_ViewBinding(DoctorInfoActivity target) {
    // Using the decor view means the whole window is searched, so setContentView must already have
    // run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorInfoActivity_ViewBinding(DoctorInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvDoctorQualification = Utils.findRequiredViewAsType(source, R.id.tv_doctor_qualification, "field 'tvDoctorQualification'", TextView.class);
    target.tvMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_mobile_number, "field 'tvMobileNumber'", TextView.class);
    target.tvEmergencyMobileNumber = Utils.findRequiredViewAsType(source, R.id.tv_emergency_mobile_number, "field 'tvEmergencyMobileNumber'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.rtlMobileNumber = Utils.findRequiredViewAsType(source, R.id.rtl_mobile_number, "field 'rtlMobileNumber'", RelativeLayout.class);
    target.rtlEmergencyMobileNumber = Utils.findRequiredViewAsType(source, R.id.rtl_emergency_mobile_number, "field 'rtlEmergencyMobileNumber'", RelativeLayout.class);
    target.rtlClinicAddress = Utils.findRequiredViewAsType(source, R.id.rtl_clinic_address, "field 'rtlClinicAddress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorInfoActivity target = this.target;
    // The target reference doubles as a bound flag: a second unbind finds it null and throws
    // rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even while the activity object itself is still
    // referenced.
    target.tvDoctorName = null;
    target.tvDoctorQualification = null;
    target.tvMobileNumber = null;
    target.tvEmergencyMobileNumber = null;
    target.tvAddress = null;
    target.rtlMobileNumber = null;
    target.rtlEmergencyMobileNumber = null;
    target.rtlClinicAddress = null;
  }
}
