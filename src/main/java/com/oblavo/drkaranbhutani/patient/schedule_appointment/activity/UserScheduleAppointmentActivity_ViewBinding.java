/*
 * Connects the activity's @BindView fields to the views in its layout, as generated ButterKnife
 * bindings do. The one-argument constructor searches the whole window by passing its decor view as
 * the root. The two-argument constructor looks up each id under that root and assigns the typed
 * view to the matching field. unbind clears every bound field so the activity stops holding its
 * views, and it may run only once.
 */
package com.oblavo.drkaranbhutani.patient.schedule_appointment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class UserScheduleAppointmentActivity_ViewBinding implements Unbinder {
  private UserScheduleAppointmentActivity target;

  @UiThread
  public UserScheduleAppointmentActivity_ViewBinding(UserScheduleAppointmentActivity target) {
    // The decor view is the window's top view, so every id in the content layout can be reached
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserScheduleAppointmentActivity_ViewBinding(UserScheduleAppointmentActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under the root or the view has another type; the
    // quoted field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioButtonForAppointmentYourself = Utils.findRequiredViewAsType(source, R.id.radio_button_for_appointment_yourself, "field 'radioButtonForAppointmentYourself'", RadioButton.class);
    target.radioButtonForAppointmentOther = Utils.findRequiredViewAsType(source, R.id.radio_button_for_appointment_other, "field 'radioButtonForAppointmentOther'", RadioButton.class);
    target.btGetUserAppointmnetType = Utils.findRequiredViewAsType(source, R.id.bt_get_user_appointmnet_type, "field 'btGetUserAppointmnetType'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.secondaryParentLayout = Utils.findRequiredViewAsType(source, R.id.secondaryParentLayout, "field 'secondaryParentLayout'", RelativeLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserScheduleAppointmentActivity target = this.target;
    // Clearing target first makes any second call fail here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radioButtonForAppointmentYourself = null;
    target.radioButtonForAppointmentOther = null;
    target.btGetUserAppointmnetType = null;
    target.radioGroup = null;
    target.secondaryParentLayout = null;
    target.mainLayout = null;
  }
}
