/*
 * Holds named theme colors, with defaults written as "#rrggbb" strings, optionally overlaid by
 * replacements kept in the static overrides map. setColors merges replacements onto a fresh
 * default set, getColor and getColors read the result, and toJson exports the two brand colors
 * under "@"-prefixed names.
 */
package com.galvera.Galvera.cache;

import java.util.HashMap;

import org.json.JSONObject;

public final class ThemeColors {

  /**
   * Null until setColors; afterwards it holds every default key plus any replacements.
   */
  private static HashMap<String, String> overrides = null;

  /**
   * Rebuilds the defaults and overlays overrides on each call; unknown keys give null.
   */
  public static String getColor(final String key) {
    HashMap<String, String> colors = defaultColors();
    if (overrides != null) {
      colors.putAll(overrides);
    }
    if (colors.containsKey(key)) {
      return colors.get(key);
    } else {
      return null;
    }
  }

  /**
   * Returns the stored overrides map itself, so edits made to it show in later lookups; the
   * default map is a fresh copy on each call.
   */
  public static HashMap<String, String> getColors() {
    if (overrides != null) {
      return overrides;
    } else {
      return defaultColors();
    }
  }

  /**
   * Replacements win and extra keys are kept: after setColors of {"brand-primary": "#112233"},
   * getColor("brand-primary") is "#112233" and getColor("brand-core") is still "#283646".
   */
  public static void setColors(final HashMap<String, String> replacementColors) {
    HashMap<String, String> colors = defaultColors();
    colors.putAll(replacementColors);
    overrides = colors;
  }

  private static HashMap<String, String> defaultColors() {
    HashMap<String, String> defaultColors = new HashMap<String, String>();
    defaultColors.put("brand-core", "#283646");
    defaultColors.put("brand-primary", "#00cccc");
    defaultColors.put("topbar-color", "#ffffff");
    defaultColors.put("topbar-button-color", "#ffffff");
    defaultColors.put("topbar-button-color-highlighted", "#ffffff");
    defaultColors.put("topbar-button-bgcolor", "#00cccc");
    defaultColors.put("topbar-button-bgcolor-highlighted", "#11dddd");
    defaultColors.put("topbar-icon-tint-color", "#ffffff");
    defaultColors.put("topbar-icon-tint-color-highlighted", "#ffffff");
    defaultColors.put("sidemenu-bgcolor", "#1f2934");
    defaultColors.put("sidemenu-item-color", "#8298b1");
    defaultColors.put("sidemenu-item-bgcolor", "#1f2934");
    defaultColors.put("sidemenu-item-bgcolor-highlighted", "#000000");
    defaultColors.put("sidemenu-item-description-color", "#4a6079");
    defaultColors.put("sidemenu-icon-tint-color", "#ffffff");
    defaultColors.put("sidemenu-section-color", "#4a6079");
    defaultColors.put("sidemenu-section-bgcolor", "#1f2934");
    defaultColors.put("sidemenu-primary-badge-color", "#ffffff");
    defaultColors.put("sidemenu-primary-badge-bgcolor", "#ff0066");
    defaultColors.put("sidemenu-secondary-badge-color", "#ffffff");
    defaultColors.put("sidemenu-secondary-badge-bgcolor", "#6c7c8e");
    defaultColors.put("splashscreen-bgcolor", "#283646");
    return defaultColors;
  }

  public static JSONObject toJson(final HashMap<String, String> map) {
    if (map != null && map.containsKey("brand-core")) {
      JSONObject json = new JSONObject();
      try {
        json.put("@brand-core", map.get("brand-core"));
        json.put("@brand-primary", map.get("brand-primary"));
      } catch (Exception e) {
        return null;
      }
      return json;
    } else {
      return null;
    }
  }
}
