/*
 * One static slot for the whole process. It is null until setActivity runs, and each call replaces
 * the reference it held.
 */
package com.galvera.Galvera.communication;

import android.app.Activity;

/**
 * Holds the Activity that the app using the library hands in.
 */
public final class ActivityHolder {

  private static Activity activity = null;

  public static Activity getActivity() {
    return activity;
  }

  public static void setActivity(Activity activity) {
    ActivityHolder.activity = activity;
  }
}
