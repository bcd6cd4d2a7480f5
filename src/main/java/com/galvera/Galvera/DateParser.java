/*
 * Turns ISO 8601 date-time text into a Date. A new SimpleDateFormat is built on each call because
 * instances keep mutable parse state.
 */
package com.galvera.Galvera;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateParser {

  /**
   * Parses an ISO 8601 date-time such as "2018-09-12T16:00:00Z" or "2018-09-12T18:00:00+02:00".
   * Gives null for text that is no such date.
   */
  public static Date parseDate(String text) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    // Strict parsing makes out-of-range fields such as month 13 fail instead of rolling over into
    // the next year.
    format.setLenient(false);
    try {
      return format.parse(text);
    } catch (ParseException e) {
      return null;
    }
  }
}
