/*
 * SQLite helper for the file LdSDK.sqlite at schema version 1. Its onCreate builds an order_list
 * table holding order token, purchase token, order ID and a consume flag, all as text.
 */
package com.mk.overseas.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MKAccountBudanDataBase extends SQLiteOpenHelper {
	private static final String DB_NAME = "LdSDK.sqlite";
	private static final int version = 1;

	public MKAccountBudanDataBase(Context context) {
		super(context, DB_NAME, null, version);
	}

	public MKAccountBudanDataBase(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// purchaseToken is NOT NULL, so an insert without it fails.
		String sql = "create table if not exists order_list (_id integer primary key autoincrement, orderToken text , purchaseToken text not null, orderID text, hasConsumePuchase text)";
		db.execSQL(sql);
	}

	/**
	 * Empty, so raising the version leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
