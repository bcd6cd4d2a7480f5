/*
 * Checks that setColors lays a replacement map over the default colours. Replaced keys win,
 * defaults stay, new keys are added, and unknown names give null. setColors changes state shared
 * by the whole process.
 */
package com.galvera.Galvera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

  @Test
  public void replacementsLieOverDefaults() throws Exception {
    HashMap<String, String> replacement = new HashMap<String, String>();
    replacement.put("brand-primary", "#ff0000");
    replacement.put("extra", "#010101");
    ThemeColors.setColors(replacement);

    assertEquals("#ff0000", ThemeColors.getColor("brand-primary"));
    assertEquals("#283646", ThemeColors.getColor("brand-core"));
    assertEquals("#010101", ThemeColors.getColor("extra"));
    assertNull(ThemeColors.getColor("unknown"));
    assertEquals("#ff0000", ThemeColors.getColors().get("brand-primary"));
    // toJson puts "@" before each key and leaves out "extra". For the replacement map, which lacks
    // brand-core, it gives null.
    assertEquals("{\"@brand-core\":\"#283646\",\"@brand-primary\":\"#ff0000\"}",
        ThemeColors.toJson(ThemeColors.getColors()).toString());
    assertNull(ThemeColors.toJson(replacement));
  }
}
