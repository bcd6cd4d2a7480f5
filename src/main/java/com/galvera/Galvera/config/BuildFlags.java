/*
 * GALVERA_APP is a static final constant, so isGalveraApp always gives false in this build.
 */
package com.galvera.Galvera.config;

public final class BuildFlags {

  private static final boolean GALVERA_APP = false;

  /**
   * Whether this is the Galvera app's own build; false in this library's build.
   */
  public static boolean isGalveraApp() {
    return GALVERA_APP;
  }
}
