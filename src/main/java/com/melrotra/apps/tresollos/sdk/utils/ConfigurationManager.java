/*
 * Keeps one configuration object as Gson JSON text in a one-row SQLite table, through a single
 * process-wide instance built on the application context. onCreate creates the table and inserts
 * its only row with a null value, so every later write updates that row rather than inserting one.
 * setConfigurationData Base64-encodes the session token before serialising, and
 * getConfigurationData decodes it after parsing. A flag in the object records whether the stored
 * token is encoded, and each read or write runs in its own non-exclusive transaction.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;

/**
 * Singleton manager to store Tres Ollos configurations in the device
 */

public class ConfigurationManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "TresOllosConfiguration.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_CONFIGURATION = "Configuration";
	private static final String COLUMN_CONFIGURATION_DATA = "ConfigurationData";
	/**
	 * The single column holds the whole configuration and there is no key, so queries and updates
	 * address the table as a whole.
	 */
	private static final String SQL_CREATE_TABLE_CONFIGURATION = "CREATE TABLE " + TABLE_CONFIGURATION + " (" + COLUMN_CONFIGURATION_DATA + " TEXT" + ")";
	private static final String SQL_INSERT_DEFAULT_CONFIGURATION = "INSERT INTO " + TABLE_CONFIGURATION + "(" + COLUMN_CONFIGURATION_DATA + ") VALUES (null)";

	private static ConfigurationManager sharedInstance = null;

	/**
	 * Synchronized so that concurrent first calls create only one helper; the application context
	 * is kept so the singleton holds no activity.
	 */
	public static synchronized ConfigurationManager sharedInstance(Context context) {
		if (null == sharedInstance) {
			sharedInstance = new ConfigurationManager(context.getApplicationContext());
		}
		return sharedInstance;
	}

	private ConfigurationManager(Context context) {
		// Constructor privado
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE_CONFIGURATION);
		// Seeding the row here is what lets the later where-less update() store anything; without
		// it every update would change zero rows.
		db.execSQL(SQL_INSERT_DEFAULT_CONFIGURATION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Overriding with an empty body stops SQLiteOpenHelper's default from throwing on a version
	 * downgrade, leaving the schema untouched.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public TresOllosConfigurationData getConfigurationData() {
		TresOllosConfigurationData configurationData = new TresOllosConfigurationData();

		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransactionNonExclusive();

		String selectQuery = "SELECT  * FROM " + TABLE_CONFIGURATION;

		Cursor c = db.rawQuery(selectQuery, null);
		Gson gson = new Gson();
		try {
			// A null cell, as left by onCreate, or an empty string, as written by delete or a null
			// set, parses to null; decryptToken then substitutes a new empty object, so callers
			// never receive null.
			if (c.moveToFirst()) {
				configurationData = gson.fromJson(c.getString(0), TresOllosConfigurationData.class);
			}

			db.setTransactionSuccessful();
		} finally {
			c.close();
			db.endTransaction();
		}

		configurationData = decryptToken(configurationData);

		return configurationData;
	}

	public void setConfigurationData(TresOllosConfigurationData configurationData) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransactionNonExclusive();

		Gson gson = new Gson();
		String json;
		if (configurationData == null) {
			// An empty string here makes the next read return a fresh default object.
			json = "";
		} else {
			// encryptToken changes the caller's object in place, so the caller's token and flag
			// are restored once the JSON is built.
			String sessionToken = configurationData.getSessionToken();
			boolean sessionTokenEncrypted = configurationData.isSessionTokenEncrypted();
			json = gson.toJson(encryptToken(configurationData));
			configurationData.setSessionToken(sessionToken);
			configurationData.setSessionTokenEncrypted(sessionTokenEncrypted);
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_CONFIGURATION_DATA, json);

		try {
			// A null where clause updates every row, which is the single seeded row.
			db.update(TABLE_CONFIGURATION, values, null, null);
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction();
		}
	}

	public void deleteConfigurationData(ConfigurationManagerListener callback) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransactionNonExclusive();

		ContentValues values = new ContentValues();
		values.put(COLUMN_CONFIGURATION_DATA, "");

		try {
			db.update(TABLE_CONFIGURATION, values, null, null);
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction();
			// Called from the finally block, so the listener is told even when the update throws;
			// the callback must not be null.
			callback.onConfigurationDeleted();
		}
	}

	private TresOllosConfigurationData encryptToken(TresOllosConfigurationData configurationData) {
		if (configurationData == null) {
			return new TresOllosConfigurationData();
		}
		if (configurationData.getSessionToken() != null) {
			String token = configurationData.getSessionToken();
			// Uses Android's default charset, UTF-8, and Base64.DEFAULT, which appends a line
			// break: "abc" becomes "YWJj" plus a newline, and decode ignores that newline.
			String encodedToken = Base64.encodeToString(token.getBytes(), Base64.DEFAULT);
			configurationData.setSessionToken(encodedToken);
			configurationData.setSessionTokenEncrypted(true);
		}
		return configurationData;
	}

	private TresOllosConfigurationData decryptToken(TresOllosConfigurationData configurationData) {
		if (configurationData == null) {
			return new TresOllosConfigurationData();
		}

		// The token is decoded only when the flag is set and a token is present. The flag stays
		// true on the returned object.
		String encodedToken = configurationData.getSessionToken();
		if (configurationData.isSessionTokenEncrypted() && encodedToken != null) {
			byte[] decodedToken = Base64.decode(encodedToken, Base64.DEFAULT);
			String token = new String(decodedToken);
			configurationData.setSessionToken(token);
		}
		return configurationData;
	}
}
