/*
 * Keeps the user in one SQLite table through SQLiteOpenHelper: onCreate builds the table on first
 * open, addUser replaces whatever row is there, addImage and updateProfile change that row in
 * place, and the two getters read it back as maps keyed by column name. Call order matters:
 * addUser clears the picture, so addImage has to run after it, and an update made while the table
 * is empty writes nothing. deleteUsers empties the table, after which both getters return empty
 * maps.
 */
package com.oblavo.drkaranbhutani.common.Session_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Local store of the signed-in user and their picture: one row, the last addUser wins.
 */
public class SqliteHandler extends SQLiteOpenHelper {

    /**
     * Raising the version makes onUpgrade drop and recreate the table, which discards the stored
     * user.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "digi_doctor_user";
    private static final String TABLE_USER = "user";

    /**
     * These column names are also the keys of the map getUserDetails returns, so renaming one
     * changes what callers look up, for example "name" or "phone_number".
     */
    private static final String KEY_ID = "LoggedInUserID";
    private static final String KEY_NAME = "name";
    private static final String KEY_PHONE = "phone_number";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_DOB = "dob";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_ACCESS_TYPE = "user_access_type";
    private static final String KEY_IMAGE = "imageUrl";

    public SqliteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT and there is no key or unique constraint; the single row comes only
        // from addUser clearing the table before each insert.
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_ID + " TEXT, " + KEY_NAME + " TEXT, " + KEY_PHONE + " TEXT, "
                + KEY_EMAIL + " TEXT, " + KEY_DOB + " TEXT, " + KEY_GENDER + " TEXT, " + KEY_ACCESS_TYPE + " TEXT, "
                + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    public void addUser(String name, String phoneNumber, String id, String email, String age, String gender, String userAccessType) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_NAME, name);
        values.put(KEY_PHONE, phoneNumber);
        values.put(KEY_EMAIL, email);
        // The age argument is stored in the dob column.
        values.put(KEY_DOB, age);
        values.put(KEY_GENDER, gender);
        values.put(KEY_ACCESS_TYPE, userAccessType);
        SQLiteDatabase db = getWritableDatabase();
        // Deleting first leaves at most one row; the new row has no imageUrl, so an earlier
        // picture is lost until addImage runs again.
        db.delete(TABLE_USER, null, null);
        db.insert(TABLE_USER, null, values);
    }

    public void addImage(String imageUrl) {
        ContentValues values = new ContentValues();
        values.put(KEY_IMAGE, imageUrl);
        // A null where clause updates every row, here the single one; on an empty table nothing is
        // written and no error is raised.
        getWritableDatabase().update(TABLE_USER, values, null, null);
    }

    public void updateProfile(String name, String phoneNumber, String email, String dob, String gender) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PHONE, phoneNumber);
        values.put(KEY_EMAIL, email);
        values.put(KEY_DOB, dob);
        values.put(KEY_GENDER, gender);
        // Only these five columns change; the id, the access type and the picture keep their
        // values.
        getWritableDatabase().update(TABLE_USER, values, null, null);
    }

    /** The stored user's fields by column name; empty when nobody is signed in. */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // try-with-resources closes the cursor, and only the first row is read.
        try (Cursor cursor = getReadableDatabase().query(TABLE_USER, null, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                for (String column : cursor.getColumnNames()) {
                    // The picture column is skipped, so the map holds the other seven columns; the
                    // picture is read only through getImageUrl.
                    if (!KEY_IMAGE.equals(column)) {
                        user.put(column, cursor.getString(cursor.getColumnIndex(column)));
                    }
                }
            }
        }
        return user;
    }

    public HashMap<String, String> getImageUrl() {
        HashMap<String, String> image = new HashMap<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_USER, new String[]{KEY_IMAGE}, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                // The value is null when addImage has not run since the last addUser; with no row
                // the map stays empty.
                image.put(KEY_IMAGE, cursor.getString(0));
            }
        }
        return image;
    }

    public void deleteUsers() {
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
