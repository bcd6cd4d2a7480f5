/*
 * A static map that setString fills and getString reads. A key stored with a null value gives null
 * rather than fallback, because containsKey is checked instead of the value. A later setString for
 * the same key overwrites the earlier one.
 */
package com.galvera.Galvera.communication;

import java.util.HashMap;

/**
 * Values that the native side of the app hands in, such as "package_name" and "ndkArch".
 */
public final class GalveraNativeBridge {

  private static final HashMap<String, String> strings = new HashMap<String, String>();

  public static void setString(String key, String value) {
    strings.put(key, value);
  }

  /**
   * Gives fallback for a key never set.
   */
  public static String getString(String key, String fallback) {
    if (strings.containsKey(key)) {
      return strings.get(key);
    } else {
      return fallback;
    }
  }
}
