/*
 * Orders MarkerData objects newest first by the later of each marker's updated and created times,
 * parsed from "yyyy-MM-dd HH:mm:ss" text. Markers with missing or unparseable times get key 0 and
 * sort to the end. Elements that are not MarkerData fail the cast with ClassCastException.
 */
package com.bridelor.helper;

import android.util.Log;

import com.bridelor.models.MarkerList.MarkerData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public final class TimestampComparator implements Comparator {

  @Override
  public final int compare(Object obj1, Object obj2) {
    final MarkerData m1 = (MarkerData) obj1;
    final MarkerData m2 = (MarkerData) obj2;

    long t1 = this.getLatestTimestamp(m1);
    long t2 = this.getLatestTimestamp(m2);

    // Newest first
    if (t1 > t2) {
      return -1;
    } else if (t1 < t2) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Takes the larger of the two parsed times: created 09:00 and updated 10:00 on the same day
   * gives 10:00, and a missing updated date falls back to the created one.
   */
  private long getLatestTimestamp(MarkerData marker) {
    long timestamp = 0;
    if (marker.getUpdatedDate() != null && marker.getUpdatedDate().length() > 0) {
      long t1 = this.parseTimestamp(marker.getUpdatedDate());
      if (t1 > 0) {
        timestamp = t1;
      }
    }

    if (marker.getCreatedDate() != null && marker.getCreatedDate().length() > 0) {
      long t2 = this.parseTimestamp(marker.getCreatedDate());
      if (t2 > timestamp) {
        timestamp = t2;
      }
    }

    return timestamp;
  }

  /**
   * Builds a new formatter on each call with the English locale, so parsing does not depend on
   * device settings; a failure is logged and returns 0.
   */
  private static long parseTimestamp(String s) {
    String DEFAULT_DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    final DateFormat format = new SimpleDateFormat(DEFAULT_DATEFORMAT, Locale.ENGLISH);
    try {
      Date date = format.parse(s);
      return date.getTime();
    } catch (final ParseException e) {
      Log.e("MarkerSort", "Exception", e);
      return 0;
    }
  }

}
