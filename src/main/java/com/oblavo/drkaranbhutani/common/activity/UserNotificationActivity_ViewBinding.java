/*
 * Binds the two annotated fields of UserNotificationActivity to views by id and clears them again
 * in unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType fails with the quoted field name in its message when a view is missing or
 * has another type. unbind may run only once, because the first call sets target to null and a
 * second call then throws.
 */
package com.oblavo.drkaranbhutani.common.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblavo.drkaranbhutani.R;

public class UserNotificationActivity_ViewBinding implements Unbinder {
    private UserNotificationActivity target;

    @UiThread
    public UserNotificationActivity_ViewBinding(UserNotificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserNotificationActivity_ViewBinding(UserNotificationActivity target, View source) {
        this.target = target;

        target.rvUserNotification = Utils.findRequiredViewAsType(source, R.id.rv_user_notification, "field 'rvUserNotification'", RecyclerView.class);
        target.fabAddNotification = Utils.findRequiredViewAsType(source, R.id.fab_add_notification, "field 'fabAddNotification'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNotificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUserNotification = null;
        target.fabAddNotification = null;
    }
}
