/*
 * Maps the day numbers 1 (Monday) through 7 (Sunday) to enum constants. A lookup table is filled
 * once when the class loads, so valueOf(int) can turn a number back into its day.
 */
package com.oblavo.drkaranbhutani.doctor.setting.time_slots;

import java.util.HashMap;
import java.util.Map;

public enum WeekDays {
    MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6),SUNDAY(7);

    private int value;

    private static Map map = new HashMap();

    WeekDays(int value) {
        this.value = value;
    }

    static {
        for (WeekDays day : WeekDays.values()) {
            map.put(day.value, day);
        }
    }

    /**
     * Looks the number up in the table, so any number outside 1 to 7 returns null.
     */
    public static WeekDays valueOf(int day) {
        return (WeekDays) map.get(day);
    }

    public int getValue() {
        return value;
    }
}
