package com.oblavo.drkaranbhutani.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatterUtils {

    /** Turns the server's dd-MM-yyyy date into display text such as "17 Dec 2026"; other text is returned as it is. */
    public static String changeDateFormat(String serverDate) {
        SimpleDateFormat server = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        server.setLenient(false);
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(server.parse(serverDate));
        } catch (ParseException | NullPointerException e) {
            return serverDate;
        }
    }
}
