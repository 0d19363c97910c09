/*
 * Links ViewAppointmentDoctorActivity's tab layout, view pager, toolbar, user name text and app
 * bar fields to views found in its layout. unbind nulls them again and throws if the binding was
 * already cleared.
 */
package com.oblavo.drkaranbhutani.doctor.appointment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class ViewAppointmentDoctorActivity_ViewBinding implements Unbinder {
  private ViewAppointmentDoctorActivity target;

  @UiThread
  public ViewAppointmentDoctorActivity_ViewBinding(ViewAppointmentDoctorActivity target) {
    // Searching from the decor view finds any view the activity placed with setContentView, so
    // this needs the content to be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewAppointmentDoctorActivity_ViewBinding(ViewAppointmentDoctorActivity target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the stated class, naming the
    // field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAppointmentDoctorActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.toolbar = null;
    target.tvUserName = null;
    target.appbar = null;
  }
}
