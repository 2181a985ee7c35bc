/*
 * Opens dbtest.db at schema version 1 and, on first use, creates table1 with id, question and
 * answer columns.
 */
package com.syrovia.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper
  extends SQLiteOpenHelper
{
  DatabaseHelper(Context context)
  {
    super(context, "dbtest.db", null, 1);
  }
  
  @Override
  public void onCreate(SQLiteDatabase database)
  {
    database.execSQL("CREATE TABLE table1(id INTEGER PRIMARY KEY, question INTEGER, answer INTEGER)");
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    Log.w("Example", "Upgrading database, this will drop tables and recreate.");
    // When the version rises, every stored answer is dropped and the table is recreated empty.
    database.execSQL("DROP TABLE IF EXISTS table1");
    onCreate(database);
  }
}
