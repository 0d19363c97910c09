/*
 * Binds the heading and description TextViews of UserNotificationDetailsActivity by id and nulls
 * them in unbind. When given only the activity, lookups start from the window's decor view. A
 * missing or wrongly typed view makes findRequiredViewAsType fail with the quoted field name. A
 * second unbind throws IllegalStateException because the first one clears target.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class UserNotificationDetailsActivity_ViewBinding implements Unbinder {
    private UserNotificationDetailsActivity target;

    @UiThread
    public UserNotificationDetailsActivity_ViewBinding(UserNotificationDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserNotificationDetailsActivity_ViewBinding(UserNotificationDetailsActivity target, View source) {
        this.target = target;

        target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvHeading'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNotificationDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeading = null;
        target.tvDescription = null;
    }
}
