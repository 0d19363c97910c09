/*
 * Binds the three view fields of UserInfoForPatientActivity to layout views by id and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor accepts any root view.
 */
package com.oblavo.drkaranbhutani.patient.user_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblavo.drkaranbhutani.R;

public class UserInfoForPatientActivity_ViewBinding implements Unbinder {
    private UserInfoForPatientActivity target;

    @UiThread
    public UserInfoForPatientActivity_ViewBinding(UserInfoForPatientActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoForPatientActivity_ViewBinding(UserInfoForPatientActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a view that is missing or of the wrong type fails here
        // during construction. The quoted field name is used in that error message.
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.btRedirctUser = Utils.findRequiredViewAsType(source, R.id.btRedirctUser, "field 'btRedirctUser'", Button.class);
        target.lavImage = Utils.findRequiredViewAsType(source, R.id.lav_image, "field 'lavImage'", LottieAnimationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoForPatientActivity target = this.target;
        // Unbinding works only once. The target is nulled before its fields are cleared, so a
        // second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMessage = null;
        target.btRedirctUser = null;
        target.lavImage = null;
    }
}
