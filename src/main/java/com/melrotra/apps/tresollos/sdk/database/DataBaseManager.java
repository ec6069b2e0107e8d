package com.melrotra.apps.tresollos.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTTriggerDeserializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline queue of the triggers that could not be sent. TresOllosNotificationPipe stores them here
 * and TresOllosNotificationManager takes them back, oldest first, to send them again. Each trigger
 * is kept once, under its id, as JSON that IoTTriggerDeserializer reads back.
 */
public class DataBaseManager extends SQLiteOpenHelper {

    private static final String TAG = "DataBaseManager";

    private static final String DATABASE_NAME = "TriggersQueue.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_TRIGGERS = "Triggers";
    private static final String COLUMN_ID = "Id";
    private static final String COLUMN_TIMESTAMP = "Timestamp";
    private static final String COLUMN_TRIGGER_DATA = "TriggerData";
    private static final String SQL_CREATE_TABLE_TRIGGERS = "CREATE TABLE " + TABLE_TRIGGERS + " (" + COLUMN_ID + " TEXT PRIMARY KEY, " + COLUMN_TIMESTAMP + " INTEGER, " + COLUMN_TRIGGER_DATA + " TEXT" + ")";

    private static DataBaseManager sharedInstance = null;

    /**
     * Wraps the application context, like ConfigurationManager, so the singleton never holds an
     * Activity or a Service.
     */
    public static synchronized DataBaseManager sharedInstance(Context context) {
        if (null == sharedInstance) {
            sharedInstance = new DataBaseManager(context.getApplicationContext());
        }
        return sharedInstance;
    }

    private DataBaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_TRIGGERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * A trigger stored again (a retry that failed once more) replaces its earlier row, so it is
     * never queued twice.
     */
    public synchronized void saveTrigger(IoTTrigger trigger) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, trigger.getId());
        values.put(COLUMN_TIMESTAMP, trigger.getTimestamp());
        values.put(COLUMN_TRIGGER_DATA, new Gson().toJson(trigger));

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            db.insertWithOnConflict(TABLE_TRIGGERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every stored trigger and returns them in the order they were taken (ascending
     * timestamp). Reading and deleting happen in one transaction, so two callers never get the
     * same trigger. A row that cannot be read back is dropped.
     */
    public synchronized List<IoTTrigger> popTriggers() {
        List<IoTTrigger> triggers = new ArrayList<>();
        Gson gson = new GsonBuilder().registerTypeAdapter(IoTTrigger.class, new IoTTriggerDeserializer()).create();

        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransactionNonExclusive();
        Cursor c = db.query(TABLE_TRIGGERS, new String[]{COLUMN_TRIGGER_DATA}, null, null, null, null, COLUMN_TIMESTAMP + " ASC");
        try {
            while (c.moveToNext()) {
                try {
                    triggers.add(gson.fromJson(c.getString(0), IoTTrigger.class));
                } catch (JsonParseException | IllegalArgumentException | NullPointerException e) {
                    Log.d(TAG, "Trigger ilegible, se descarta: " + e.getLocalizedMessage());
                }
            }
            db.delete(TABLE_TRIGGERS, null, null);
            db.setTransactionSuccessful();
        } finally {
            c.close();
            db.endTransaction();
        }

        return triggers;
    }
}
