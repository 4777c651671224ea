/*
 * Stores finished runs in a private SQLite database through a single SQLiteOpenHelper per
 * application. getInstance hands out the helper, onCreate builds the one table when the database
 * is first opened, insertRunPathData writes one row, and queryRecordAll reads every row back into
 * RunRecord objects. Every column except id is TEXT, so numbers are stored and returned in string
 * form.
 */
package com.tormeria.rossini.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormeria.rossini.bean.RunRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own store of finished runs, one row per run: start and end point, the track ("lat,lng,speed,address"
 * points joined by ";"), distance in metres, duration in seconds, average speed in m/s and the start date.
 */
public class RunDataHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "run_record.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "run_record";

    /**
     * The shared helper, kept alongside the application context it was built with.
     */
    private static RunDataHelper sInstance;
    private final Context appContext;

    /** One helper per application. */
    public static synchronized RunDataHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Only the application context is kept, so passing an Activity does not hold on to it; a
        // new helper is built only when the application context differs from the stored one.
        if (sInstance == null || sInstance.appContext != app) {
            sInstance = new RunDataHelper(app);
        }
        return sInstance;
    }

    private RunDataHelper(Context context) {
        // A null cursor factory gives the default cursors; the table layout belongs to schema
        // version 1.
        super(context, DB_NAME, null, DB_VERSION);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, startpoint TEXT, endpoint TEXT,"
                + " pathline TEXT, distance TEXT, duration TEXT, averagespeed TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores one run; returns its row id, or -1 when it could not be stored. */
    public long insertRunPathData(String startpoint, String endpoint, String pathline, float distance,
                                  String duration, String averagespeed, String date) {
        ContentValues values = new ContentValues();
        values.put("startpoint", startpoint);
        values.put("endpoint", endpoint);
        values.put("pathline", pathline);
        // The float is stored as its string form, for example 1234.5f becomes "1234.5", and
        // queryRecordAll returns it as that text.
        values.put("distance", String.valueOf(distance));
        values.put("duration", duration);
        values.put("averagespeed", averagespeed);
        values.put("date", date);
        // Opening the writable database creates the file and runs onCreate the first time.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /** Every stored run, oldest first. */
    public List<RunRecord> queryRecordAll() {
        List<RunRecord> records = new ArrayList<>();
        // AUTOINCREMENT ids are never reused and grow with each insert, so sorting by id gives
        // insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id ASC");
        try {
            // An empty table yields an empty list; getColumnIndexOrThrow throws if the table lacks
            // any of these column names, so they must match onCreate.
            while (cursor.moveToNext()) {
                RunRecord record = new RunRecord();
                record.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                record.setStartpoint(cursor.getString(cursor.getColumnIndexOrThrow("startpoint")));
                record.setEndpoint(cursor.getString(cursor.getColumnIndexOrThrow("endpoint")));
                record.setPathline(cursor.getString(cursor.getColumnIndexOrThrow("pathline")));
                record.setDistance(cursor.getString(cursor.getColumnIndexOrThrow("distance")));
                record.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                record.setAveragespeed(cursor.getString(cursor.getColumnIndexOrThrow("averagespeed")));
                record.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                records.add(record);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            cursor.close();
        }
        return records;
    }
}
