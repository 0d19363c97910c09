/*
 * Connects the annotated view fields of the approve-reschedule activity to views in its layout,
 * and clears them again. The one-argument constructor uses the activity window's decor view as the
 * search root. The two-argument constructor looks up each id under the given root and assigns it
 * to the matching field, throwing if a required view is missing. unbind nulls the same eleven
 * fields and may succeed only once.
 */
package com.oblavo.drkaranbhutani.doctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class DoctorApproveRescheduleRequestActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields; it is null once unbind has run.
   */
  private DoctorApproveRescheduleRequestActivity target;

  @UiThread
  public DoctorApproveRescheduleRequestActivity_ViewBinding(
      DoctorApproveRescheduleRequestActivity target) {
    // The decor view spans the whole window, so every id in the content layout can be found under
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorApproveRescheduleRequestActivity_ViewBinding(
      DoctorApproveRescheduleRequestActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message if this id is not found.
    target.imgUserImg = Utils.findRequiredViewAsType(source, R.id.img_user_img, "field 'imgUserImg'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txt_age, "field 'txtAge'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
    target.txtProblem = Utils.findRequiredViewAsType(source, R.id.txt_problem, "field 'txtProblem'", TextView.class);
    target.btnDecline = Utils.findRequiredViewAsType(source, R.id.btn_decline, "field 'btnDecline'", Button.class);
    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.btn_accept, "field 'btnAccept'", Button.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorApproveRescheduleRequestActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.imgUserImg = null;
    target.imgBack = null;
    target.txtName = null;
    target.txtAge = null;
    target.txtDate = null;
    target.txtMobile = null;
    target.txtGender = null;
    target.txtProblem = null;
    target.btnDecline = null;
    target.btnAccept = null;
    target.llParent = null;
  }
}
