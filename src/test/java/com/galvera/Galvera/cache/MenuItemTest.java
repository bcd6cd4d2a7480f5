/*
 * Checks how MenuItem reads JSON. Five required keys (kind, id, image, text, badge) fill their
 * fields. Optional keys left out become null, or false for the two flags. If a required key is
 * absent, only kind is set and every other field stays unset, even fields whose keys are present.
 */
package com.galvera.Galvera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuItemTest {

  /**
   * REQUIRED has no braces, so each test can add extra keys before wrapping it.
   */
  private static final String REQUIRED =
      "\"kind\":\"menu_item\",\"id\":\"m1\",\"image\":\"i.png\",\"text\":\"Home\",\"badge\":\"3\"";

  @Test
  public void parsesMenuItemJson() throws Exception {
    MenuItem item = new MenuItem(new JSONObject("{" + REQUIRED + ",\"group_label\":\"Main\","
        + "\"secondary_badge\":\"new\",\"description\":\"d\",\"round_corners\":true,"
        + "\"circle_clipping\":true}"));
    assertEquals("menu_item", item.kind);
    assertEquals("m1", item.itemId);
    assertEquals("i.png", item.imageUrl);
    assertEquals("Home", item.text);
    assertEquals("3", item.badge);
    assertEquals("Main", item.groupLabel);
    assertEquals("new", item.secondaryBadge);
    assertEquals("d", item.description);
    assertTrue(item.roundCorners);
    assertTrue(item.circleClipping);

    // Absent optional strings become null and absent flags become false.
    MenuItem plain = new MenuItem(new JSONObject("{" + REQUIRED + "}"));
    assertEquals("Home", plain.text);
    assertNull(plain.groupLabel);
    assertNull(plain.secondaryBadge);
    assertNull(plain.description);
    assertFalse(plain.roundCorners);
    assertFalse(plain.circleClipping);
  }

  @Test
  public void missingRequiredKeyLeavesEveryFieldUnset() throws Exception {
    // "badge" is left out, so parsing stops, and "description" and "round_corners" are ignored
    // even though present.
    MenuItem item = new MenuItem(new JSONObject("{\"kind\":\"menu_item\",\"id\":\"m1\","
        + "\"image\":\"i.png\",\"text\":\"Home\",\"description\":\"d\",\"round_corners\":true}"));
    // kind is still set even though the required check failed.
    assertEquals("menu_item", item.kind);
    assertNull(item.itemId);
    assertNull(item.text);
    assertNull(item.description);
    assertFalse(item.roundCorners);
  }
}
