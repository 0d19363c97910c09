package com.oblavo.drkaranbhutani.doctor.setting.time_slots;

import android.support.annotation.NonNull;

/**
 * WeekDays Setting Listener for show week days and its time slots
 *
 */
public interface OnWeekDaysClickListener {
    /**
     * Called with the tapped row's data when its edit label is clicked.
     */
    void onWeekDaysButtonClicked(@NonNull ResultWeekDaysDetailsResponse result);
}
