/*
 * Stores one integer answer per integer question in table1 of the database that DatabaseHelper
 * opens. It can read, overwrite and clear these answers.
 */
package com.syrovia.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AnswerStore
{
  private SQLiteDatabase database;
  
  public AnswerStore(Context context)
  {
    database = new DatabaseHelper(context).getWritableDatabase();
  }
  
  public Integer getAnswer(Integer question)
  {
    Cursor cursor = database.query("table1", new String[] { "answer" }, "question=?", new String[] { question.toString() }, null, null, null);
    // An unknown question returns 0, the same as a stored 0; if several rows match, only the first
    // is read.
    if (cursor.getCount() != 0)
    {
      cursor.moveToFirst();
      Integer answer = Integer.valueOf(cursor.getInt(0));
      cursor.close();
      return answer;
    }
    cursor.close();
    return Integer.valueOf(0);
  }
  
  public void clear()
  {
    // Deletes every row; the table itself stays.
    database.delete("table1", null, null);
  }
  
  public void saveAnswer(Integer question, Integer answer)
  {
    Cursor cursor = database.query("table1", new String[] { "answer" }, "question=?", new String[] { question.toString() }, null, null, null);
    int count = cursor.getCount();
    cursor.close();
    // Inserts when the question has no row, otherwise updates it; for example, saving 3 for
    // question 5 twice inserts once and then updates.
    if (count == 0)
    {
      database.execSQL("insert into table1(question, answer) values (" + question + "," + answer + ")");
      return;
    }
    database.execSQL("UPDATE table1 SET answer=" + answer + " WHERE question like " + question);
  }
}
