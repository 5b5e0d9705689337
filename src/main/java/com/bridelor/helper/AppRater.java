/*
 * Tracks how often the app is opened and how many significant events happen for the installed
 * version, and shows a rate-this-app dialog once the thresholds are met. State lives in instance
 * fields that the constructor loads from the package-named shared preferences and that saveState
 * writes back after every change. That includes changes the three dialog button listeners make to
 * the package-private fields. The start, resume and significant-event entry points each raise a
 * counter, then check shouldPromptForRating and connectivity before showing the dialog, and a
 * version change resets all counters and flags. Static helpers for a daily count table, URL
 * encoding and date formatting and parsing sit alongside.
 */
package com.bridelor.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.bridelor.R;
import com.bridelor.database.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppRater {

  /**
   * Preference keys; saveState writes every one of them and the constructor reads them back, with
   * -1 marking an absent date.
   */
  private static final String APPIRATER_DECLINED_TO_RATE = "APPIRATER_DECLINED_TO_RATE";

  private static final String APPIRATER_FIRST_USE_DATE = "APPIRATER_FIRST_USE_DATE";

  private static final String APPIRATER_CURRENT_VERSION = "APPIRATER_CURRENT_VERSION";

  private static final String APPIRATER_RATED_CURRENT_VERSION = "APPIRATER_RATED_CURRENT_VERSION";

  private static final String APPIRATER_REMINDER_REQUEST_DATE = "APPIRATER_REMINDER_REQUEST_DATE";

  private static final String APPIRATER_USE_COUNT = "APPIRATER_USE_COUNT";

  private static final String APPIRATER_SIG_EVENT_COUNT = "APPIRATER_SIG_EVENT_COUNT";

  /**
   * Package-private, like declinedToRate, context and reminderRequestDate, so the dialog button
   * listeners can set them before calling saveState.
   */
  boolean ratedCurrentVersion;

  boolean declinedToRate;

  /**
   * Version code the counters belong to; it is 0 on a fresh install, because neither the field nor
   * the preference default sets anything else.
   */
  private int currentVersion;

  private Date firstUseDate;

  private int useCount;

  private int significantEventCount;

  Context context;

  /**
   * Moment the user asked to be reminded later; null if never asked, and cleared on a version
   * change.
   */
  Date reminderRequestDate;

  /**
   * Restores saved state only when a first-use date key exists; on a fresh install every field
   * keeps its default of zero, false or null until the first increment saves.
   */
  public AppRater(final Context context) {
    this.context = context;

    final Resources resources = this.context.getResources();
    final SharedPreferences prefs = this.context
        .getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);

    if (prefs.contains(APPIRATER_FIRST_USE_DATE)) {
      final long timeInMillis = prefs.getLong(APPIRATER_FIRST_USE_DATE, -1);
      // -1 is what saveState writes for a null date.
      if (-1 != timeInMillis) {
        this.firstUseDate = new Date(timeInMillis);
      }

      final long reminderTimeInMillis = prefs.getLong(APPIRATER_REMINDER_REQUEST_DATE, -1);
      if (-1 != reminderTimeInMillis) {
        this.reminderRequestDate = new Date(reminderTimeInMillis);
      }

      this.useCount = prefs.getInt(APPIRATER_USE_COUNT, 0);

      this.significantEventCount = prefs.getInt(APPIRATER_SIG_EVENT_COUNT, 0);
      this.currentVersion = prefs.getInt(APPIRATER_CURRENT_VERSION, 0);
      this.ratedCurrentVersion = prefs.getBoolean(APPIRATER_RATED_CURRENT_VERSION, false);
      this.declinedToRate = prefs.getBoolean(APPIRATER_DECLINED_TO_RATE, false);
    }
  }

  /**
   * Created lazily by parseTimestamp and shared by all its calls.
   */
  private static SimpleDateFormat dateFormat;

  /**
   * Counts a use and may show the rating dialog, through rateIfNeeded.
   */
  public final void onAppStart(final boolean prompt) {
    rateIfNeeded(true);
  }

  public final void onAppResume(final boolean prompt) {
    rateIfNeeded(true);
  }

  /**
   * The use count is raised and saved before the check, so the launch that reaches the threshold
   * can already prompt.
   */
  private void rateIfNeeded(final boolean prompt) {
    // increment the use count
    incrementUseCount();

    if (prompt) {
      // should we prompt for rating?
      if (shouldPromptForRating()) {
        // is phone online?
        if (isOnline()) {
          showRateDialog();
        }
      }
    }
  }

  /**
   * Treats the device as online when the host name resolves; any exception from the lookup counts
   * as offline.
   */
  private static boolean isOnline() {
    try {
      InetAddress ipAddr = InetAddress.getByName("google.com");

      return !ipAddr.equals("");

    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Builds the dialog from the appirater layout and fills the title, message and rate button text
   * with the app label. It then wires each button to a listener that updates this object's fields,
   * saves them and dismisses the dialog.
   */
  private void showRateDialog() {
    final Dialog dialog = new Dialog(this.context);

    final Resources resources = this.context.getResources();

    // Label used if the package lookup fails.
    CharSequence appName = "unknown";

    try {
      appName = this.context.getPackageManager()
          .getApplicationLabel(this.context.getPackageManager()
              .getApplicationInfo(this.context.getPackageName(), 0));
    } catch (final PackageManager.NameNotFoundException e) {
      // this should never happen
    }

    dialog.setTitle(String.format(resources.getString(R.string.APPIRATER_MESSAGE_TITLE), appName));
    dialog.setContentView(R.layout.appirater);

    // The layout must hold the message area and all three button ids used below, or findViewById
    // returns null and the next call on it throws.
    final TextView tv = dialog.findViewById(R.id.appirater_message_area);
    tv.setText(String.format(resources.getString(R.string.APPIRATER_MESSAGE), appName));

    final Button rateButton = dialog.findViewById(R.id.appirater_rate_button);
    rateButton.setText(String.format(resources.getString(R.string.APPIRATER_RATE_BUTTON), appName));

    final Button rateLaterButton = dialog.findViewById(R.id.appirater_rate_later_button);

    final Button cancelButton = dialog.findViewById(R.id.appirater_cancel_button);

    rateButton.setOnClickListener(new RateNowListener(this, dialog));

    rateLaterButton.setOnClickListener(new RemindLaterListener(this, dialog));

    cancelButton.setOnClickListener(new NoThanksListener(this, dialog));
    dialog.show();
  }

  /**
   * Queries the application preferences to determine if we should prompt the user once more.
   *
   * @return {@code true} if we should prompt the user for a rating, {@code false} if not.
   */
  private boolean shouldPromptForRating() {
    // Every rule below must pass. Example: a reminder set at 10:00 gives a diff of 23 hours at
    // 09:00 the next day, which is under one day, so no prompt; at 10:00 the diff equals one day
    // and the method returns true.
    final Date now = new Date();

    // has the user used the app enough?
    if (this.useCount <= 0) {
      return false;
    }

    // Rejects only a first-use date in the future; firstUseDate is set here, since
    // incrementUseCount fills it in before it raises useCount above zero.
    if (now.getTime() - this.firstUseDate.getTime() < 0) {
      return false;
    }

    // has the user had enough significant events?
    if (this.significantEventCount <= 0) {
      return false;
    }

    // has the user declined to rate?
    if (this.declinedToRate) {
      return false;
    }

    // has the user already rated the app?
    if (this.ratedCurrentVersion) {
      return false;
    }

    // if the user has a reminder time, is it time to remind them?
    if (null != this.reminderRequestDate) {
      final long diff = now.getTime() - this.reminderRequestDate.getTime();

      if (diff < DateUtils.DAY_IN_MILLIS) {
        return false;
      }
    }

    return true;
  }

  /**
   * Reads the installed versionCode, left at -1 if the lookup fails, and compares it with the
   * stored version. The same version counts one more use; a different one starts fresh with this
   * use as the first. Example: stored 5 and installed 6 gives useCount 1, no significant events,
   * both flags false and no reminder. A fresh install has stored version 0, so its first call
   * takes the reset branch unless the installed code is also 0.
   */
  private void incrementUseCount() {
    int versionCode = -1;

    try {
      versionCode = this.context.getPackageManager()
          .getPackageInfo(this.context.getPackageName(), 0).versionCode;
    } catch (final PackageManager.NameNotFoundException e) {
      //never happen
    }

    // A stored -1 adopts the installed code, so the counts carry on without a reset.
    if (this.currentVersion == -1) {
      this.currentVersion = versionCode;
    }

    if (this.currentVersion == versionCode) {
      // we are still on the same app version so lets increment
      if (null == this.firstUseDate) {
        this.firstUseDate = new Date();
      }

      this.useCount++;
    } else {
      // new version, reset information
      this.currentVersion = versionCode;

      this.firstUseDate = new Date();

      this.useCount = 1;

      this.significantEventCount = 0;

      this.ratedCurrentVersion = false;

      this.declinedToRate = false;

      this.reminderRequestDate = null;
    }

    // Saved on every call so the counts outlive the process.
    saveState();
  }

  /**
   * Mirrors incrementUseCount for significant events, except that a version change clears the
   * first-use date and the use count. The useCount check then blocks any prompt until the next use
   * is counted.
   */
  private void incrementSignificantEventCount() {
    int versionCode = -1;

    try {
      versionCode = this.context.getPackageManager()
          .getPackageInfo(this.context.getPackageName(), 0).versionCode;
    } catch (final PackageManager.NameNotFoundException e) {
      // ok
    }

    if (this.currentVersion == -1) {
      this.currentVersion = versionCode;
    }

    if (this.currentVersion == versionCode) {
      // we are still on the same app version so lets increment
      if (null == this.firstUseDate) {
        this.firstUseDate = new Date();
      }

      this.significantEventCount++;
    } else {
      // new version, reset information
      this.currentVersion = versionCode;

      this.firstUseDate = null;

      this.useCount = 0;

      this.significantEventCount = 1;

      this.ratedCurrentVersion = false;

      this.declinedToRate = false;

      this.reminderRequestDate = null;
    }

    saveState();
  }

  /**
   * Writes every tracked field to the package-named preferences; null dates become -1, which the
   * constructor reads back as absent.
   */
  final void saveState() {
    final Resources resources = this.context.getResources();
    final SharedPreferences prefs = this.context
        .getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
    final SharedPreferences.Editor editor = prefs.edit();

    editor.putLong(APPIRATER_FIRST_USE_DATE,
        (null != this.firstUseDate) ? this.firstUseDate.getTime() : -1);

    editor.putLong(APPIRATER_REMINDER_REQUEST_DATE,
        (null != this.reminderRequestDate) ? this.reminderRequestDate.getTime() : -1);

    editor.putInt(APPIRATER_USE_COUNT, this.useCount);

    editor.putInt(APPIRATER_SIG_EVENT_COUNT, this.significantEventCount);

    editor.putInt(APPIRATER_CURRENT_VERSION, this.currentVersion);

    editor.putBoolean(APPIRATER_RATED_CURRENT_VERSION, this.ratedCurrentVersion);

    editor.putBoolean(APPIRATER_DECLINED_TO_RATE, this.declinedToRate);

    // commit writes synchronously, so the values are stored before the caller goes on, for example
    // before a listener dismisses the dialog.
    editor.commit();

  }

  /**
   * Counts the event before the check, so the event that meets the threshold can prompt at once.
   */
  public final void onSignificantEvent(final boolean prompt) {
    incrementSignificantEventCount();

    // should we prompt for rating?
    if (shouldPromptForRating()) {
      // is phone online?
      if (isOnline()) {
        showRateDialog();
      }
    }
  }

  /**
   * Adds one to the count stored for a date string in tblCount. If the row is missing it is first
   * created with count '0'; the count is then read back and the row updated to that value plus
   * one, so a stored '4' becomes '5'. Any exception is caught and ignored.
   */
  public static void incrementDailyCount(Context context, String date) {
    try {
      String count = "0";
      DatabaseHelper dbHelper = new DatabaseHelper(context);
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // the day's row is made at its first report
      db.execSQL("INSERT INTO tblCount(date, count) SELECT ?, '0' WHERE NOT EXISTS (SELECT 1 FROM tblCount WHERE date=?)",
          new Object[] {date, date});
      Cursor cursor = db.rawQuery("SELECT * FROM tblCount where date=?", new String[] {date});
      cursor.moveToFirst();
      // Keeps the last matching row's count if it is positive; a count of 0 leaves the string at
      // "0", so the first report writes 1.
      do {
        if (cursor.getInt(cursor.getColumnIndex("count")) > 0) {
          count = cursor.getString(cursor.getColumnIndex("count"));
        }
      } while (cursor.moveToNext());
      cursor.close();
      // A count that is not a number makes parseInt throw, and the catch then skips the update.
      int newCount = Integer.parseInt(count) + 1;
      db.execSQL("UPDATE tblCount SET date=? , count=? WHERE date=?",
          new Object[] {date, String.valueOf(newCount), date});
      db.close();
      dbHelper.close();
    } catch (Exception e) {
      e.getMessage();
    }
  }

  /**
   * Returns the count stored for a date string, or 0 when anything fails. That includes having no
   * row for the date, since reading the empty cursor throws and control falls to the final return.
   */
  public static int getDailyCount(Context ctx, String date) {
    try {
      DatabaseHelper dbHelper = new DatabaseHelper(ctx);
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT * FROM tblCount where date=?", new String[] {date});
      cursor.moveToFirst();
      String count = null;
      do {
        if (cursor.getInt(cursor.getColumnIndex("date")) > 0) {
          count = cursor.getString(cursor.getColumnIndex("count"));
        }
      } while (cursor.moveToNext());
      cursor.close();
      db.close();
      dbHelper.close();
      return Integer.parseInt(count);
    } catch (Exception e) {
      e.getMessage();
    }
    return Integer.parseInt("0");
  }

  /**
   * Sums counts for date strings from date1 to date2 inclusive. The comparison is on text, so
   * dates must be written in a form whose text order matches date order. With no rows sum() is
   * NULL, count stays null, parseInt throws and 0 is returned; a sum of 0 ends the same way.
   */
  public static int getCountInRange(Context ctx, String date1, String date2) {
    try {
      DatabaseHelper dbHelper = new DatabaseHelper(ctx);
      SQLiteDatabase db = dbHelper.getReadableDatabase();
      Cursor cursor = db.rawQuery("SELECT sum(count) FROM tblCount WHERE date >=? AND "
          + "date <=?", new String[] {date1, date2});
      String count = null;
      cursor.moveToFirst();
      do {
        if (cursor.getInt(cursor.getColumnIndex("sum(count)")) > 0) {
          count = cursor.getString(cursor.getColumnIndex("sum(count)"));
        }
      } while (cursor.moveToNext());
      cursor.close();

      db.close();
      dbHelper.close();
      return Integer.parseInt(count);
    } catch (Exception e) {
      e.getMessage();
    }
    return Integer.parseInt("0");
  }

  /**
   * Form-encodes s as UTF-8, so "a b&c" becomes "a+b%26c"; every Java platform must support UTF-8,
   * so the catch is not expected to run.
   */
  public static String urlEncode(String s) {
    try {
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Should never happen
      Log.wtf("TAG", "UTF-8 should always be supported", e);
      throw new RuntimeException("URLEncoder.encode() failed for " + s);
    }
  }

  /**
   * Gives "Today, " or "Yesterday, " plus an hh:mm a time, or else day, month, year and time,
   * using the default locale; null gives "-".
   */
  public static String formatRelativeDate(Date thenDate) {
    if (thenDate == null) {
      return "-";
    }
    Calendar cal = Calendar.getInstance();
    cal.setTime(thenDate);
    Calendar now = Calendar.getInstance();
    // Yesterday is now minus one calendar day, and both year and day of year are compared, so on
    // the first day of a year a time on the last day of the previous year still counts as
    // yesterday.
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DATE, -1);
    SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a");
    SimpleDateFormat dateFormatter = new SimpleDateFormat("d MMM, yyyy hh:mm a");
    if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
        && cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
      return "Today, " + timeFormatter.format(thenDate);
    } else if (cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
        && cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
      return "Yesterday, " + timeFormatter.format(thenDate);
    } else {
      return dateFormatter.format(thenDate);
    }
  }

  /**
   * Parses "yyyy-MM-dd HH:mm:ss" text in the default locale and time zone; returns null when
   * parsing fails, so callers must check.
   */
  public static Date parseTimestamp(String timestamp) {
    if (dateFormat == null) {
      dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    try {
      Date date = dateFormat.parse(timestamp);
      return date;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }
}
