/*
 * Stores code records in a SQLite database with two tables of identical shape, "my" and "his", and
 * keeps a running count of "his" rows in AppPrefs through setHistory. One HistoryDb is shared
 * through getInstance, and its constructor opens the writable database through OpenHelper, which
 * creates both tables on first use. insert, trim and deleteByTitle adjust the stored count when
 * they change "his". Rows are found by title rather than by _id. Nearly every method swallows its
 * exceptions, so a failure leaves the tables and the count as far as they got, with no signal to
 * the caller.
 */
package app.history;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.settings.AppPrefs;
import app.settings.BaseActivity;

public final class HistoryDb {
  /**
   * Set by the first getInstance call; the activity passed then supplies the context for both the
   * database and the prefs.
   */
  public static HistoryDb instance;

  /**
   * Open writable handle; other classes such as SettingsAction also use it directly to clear
   * "his".
   */
  public final SQLiteDatabase db;
  /**
   * Holds the stored "his" row count, which the methods here update through setHistory.
   */
  public final AppPrefs counter;

  /**
   * Creates the instance on the first call only; later calls ignore their argument and return the
   * same object.
   */
  public static HistoryDb getInstance(BaseActivity o) {
    if (instance == null) {
      instance = new HistoryDb(o);
    }
    return instance;
  }

  public HistoryDb(BaseActivity o) {
    // getWritableDatabase runs OpenHelper.onCreate when qr.db does not exist yet.
    this.db = new OpenHelper(o).getWritableDatabase();
    this.counter = AppPrefs.getInstance(o);
  }

  public final class OpenHelper extends SQLiteOpenHelper {

    public OpenHelper(BaseActivity o) {
      super(o, "qr.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase database) {
      // Columns other than _id have no declared type, so SQLite keeps each value with the type it
      // was bound with. The column order matters because queryAll and rename read columns by index
      // 0 to 7.
      database.execSQL("create table my( _id integer primary key autoincrement, title, time, ctype, form, o, x1, x2)");
      // Has the same columns as "my", so one HistoryEntry mapping serves both tables.
      database.execSQL("create table his( _id integer primary key autoincrement, title, time, ctype, form, o, x1, x2)");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }

  /**
   * Maps each HistoryEntry field to its column, with content going to "o" and the two extras to x1
   * and x2; _id is left for SQLite to assign.
   */
  public final void insert(String table, HistoryEntry o) {
    try {
      ContentValues values = new ContentValues();
      values.put("title", o.title);
      values.put("time", o.time);
      values.put("ctype", o.ctype);
      values.put("form", o.form);
      values.put("o", o.content);
      values.put("x1", o.extra1);
      values.put("x2", o.extra2);
      db.insert(table, null, values);
      // Only inserts into "his" raise the stored count.
      if (table.equals("his")) {
        counter.setHistory(counter.getHistory() + 1);
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Deletes the first maxCount rows of "his" in query order (all of them when there are fewer) and
   * lowers the count by the number deleted; below 1 does nothing.
   */
  public final void trim(int maxCount) {
    if (maxCount < 1) {
      return;
    }
    try {
      ArrayList ids = new ArrayList();
      // No orderBy is given, so SQLite's default row order decides which rows count as first.
      Cursor cursor = db.query("his", null, null, null, null, null, null, null);
      cursor.moveToFirst();
      int lim = 0;
      for (; !cursor.isAfterLast(); cursor.moveToNext()) {
        // Column 0 is _id.
        ids.add(cursor.getLong(0));
        lim++;
        if (lim >= maxCount) {
          break;
        }
      }
      cursor.close();
      // delete
      for (lim = 0; lim < ids.size(); lim++) {
        // The ids were collected and the cursor closed before this loop, so no delete runs while
        // the same table is being iterated.
        long id = (long) ids.get(lim);
        db.delete("his", "_id=" + id, null);
      }
      // Example: maxCount 10 with 4 rows present deletes 4 rows and lowers the count by 4.
      counter.setHistory(counter.getHistory() - ids.size());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Removes every row in the table whose title matches; for "his" the stored count is lowered by
   * one.
   */
  public final void deleteByTitle(String table, String title) {
    try {
      db.delete(table, "title=?", new String[]{title});
      if (table.equals("his")) {
        counter.setHistory(counter.getHistory() - 1);
      }
    } catch (Exception ignore) {
    }
  }

  /**
   * Reads the first row titled titleOld, then writes its columns back with titleNew and the same
   * _id. If no row matches, reading the empty cursor throws, the exception is caught, and nothing
   * changes.
   */
  public final void rename(String table, String titleOld, String titleNew) {
    try {
      Cursor cursor = db.query(table, null, "title=?", new String[]{titleOld}, null, null, null, null);
      cursor.moveToFirst();

      String time = cursor.getString(1);
      time = cursor.getString(2);
      String ctype = cursor.getString(3);
      String form = cursor.getString(4);
      String o = cursor.getString(5);
      String x1 = cursor.getString(6);
      String x2 = cursor.getString(7);

      long id = cursor.getLong(0);
      cursor.close();

      ContentValues values = new ContentValues();
      values.put("_id", id);
      values.put("title", titleNew);
      values.put("time", time);
      values.put("ctype", ctype);
      values.put("form", form);
      values.put("o", o);
      values.put("x1", x1);
      values.put("x2", x2);

      db.update(table, values, "title=?", new String[]{titleOld});
    } catch (Exception e) {
    }
  }

  /**
   * Overwrites the rows in "my" whose title equals the first argument with every field of entry,
   * including _id from entry.id. It never touches "his" or the stored count.
   */
  public final void update(String username, HistoryEntry entry) {
    try {
      ContentValues values = new ContentValues();
      values.put("_id", entry.id);
      values.put("title", entry.title);
      values.put("time", entry.time);
      values.put("ctype", entry.ctype);
      values.put("form", entry.form);
      values.put("o", entry.content);
      values.put("x1", entry.extra1);
      values.put("x2", entry.extra2);
      db.update("my", values, "title=?", new String[]{username});
    } catch (Exception ignore) {
    }
  }

  @SuppressLint("Range")
  public final ArrayList queryAll(String table, boolean desc) {
    ArrayList list = new ArrayList();
    try {
      Cursor cursor = db.query(table, null, null, null, null, null, null, null);
      cursor.moveToFirst();

      while (!cursor.isAfterLast()) {
        HistoryEntry entry = new HistoryEntry();

        entry.id = cursor.getLong(0);
        entry.title = cursor.getString(1);
        entry.time = cursor.getString(2);
        entry.ctype = cursor.getString(3);
        entry.form = cursor.getString(4);
        entry.content = cursor.getString(5);
        entry.extra1 = cursor.getString(6);
        entry.extra2 = cursor.getString(7);

        if (desc) {
          list.add(0, entry);
        } else {
          list.add(entry);
        }

        cursor.moveToNext();
      }
      cursor.close();
    } catch (Exception ignored) {
    }
    return list;
  }

  /**
   * True when at least one row in the table has title q; on any error it reports false.
   */
  public final boolean exists(String table, String q) {
    try {
      Cursor cursor = db.query(table, null, "title=?", new String[]{q}, null, null, null, null);
      cursor.moveToFirst();
      boolean found = !cursor.isAfterLast();
      cursor.close();
      return found;
    } catch (Exception ignore) {
    }
    return false;
  }

}
