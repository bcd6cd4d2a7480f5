/*
 * Writes errors to the Android log under one tag, turning a null message into "null".
 */
package com.galvera.Galvera.logging;

import android.util.Log;

public final class Logger {

  private static final String TAG = "Galvera";

  public static void error(String message) {
    Log.e(TAG, String.valueOf(message));
  }
}
