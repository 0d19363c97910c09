/*
 * Stores and reads a logged-in flag in a private shared-preferences file, so the flag survives
 * process restarts. The constructor opens the file and one editor, which setLogin reuses for every
 * write.
 */
package com.oblavo.drkaranbhutani.Session_helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    static private String TAG = "SessionManager";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "DigiDoctor";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";

    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGED_IN, isLoggedIn);
        editor.commit();
    }

    public boolean isLoggedIn(){
        // Returns false when the flag has never been written, for example on first launch.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

}
