/*
 * Binds the message text, the redirect button and the animation view of the reschedule info screen
 * from a root view, and nulls them in unbind. The one-argument constructor searches the window's
 * decor view. unbind may succeed once; a second call throws IllegalStateException.
 */
package com.oblavo.drkaranbhutani.doctor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavo.drkaranbhutani.R;

public class RescheduleUserInfoActivity_ViewBinding implements Unbinder {
  private RescheduleUserInfoActivity target;

  @UiThread
  public RescheduleUserInfoActivity_ViewBinding(RescheduleUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RescheduleUserInfoActivity_ViewBinding(RescheduleUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent under the root or the view is not of the requested
    // type.
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btRedirctUser = Utils.findRequiredViewAsType(source, R.id.btRedirctUser, "field 'btRedirctUser'", Button.class);
    target.lavImage = Utils.findRequiredViewAsType(source, R.id.lav_image, "field 'lavImage'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RescheduleUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvMessage = null;
    target.btRedirctUser = null;
    target.lavImage = null;
  }
}
