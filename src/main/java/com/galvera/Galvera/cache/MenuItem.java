/*
 * Menu entry model built from one JSON object: id, image, text and badge are required strings,
 * while group label, secondary badge, description and the two clipping flags are optional. The
 * constructor stores the object through BaseJsonModel and then parses it.
 */
package com.galvera.Galvera.cache;

import org.json.JSONObject;

public final class MenuItem extends BaseJsonModel {

  public String itemId = null;
  public String imageUrl = null;
  public String text = null;
  public String badge = null;
  public String secondaryBadge = null;
  public String description = null;
  public String groupLabel = null;
  public boolean roundCorners = false;
  public boolean circleClipping = false;

  public MenuItem(JSONObject json) {
    super(json);
    parse(json);
  }

  /**
   * Reads every value into locals before assigning any field, so parsing is all-or-nothing: if a
   * required key is missing, getString throws, the catch swallows it, and every field keeps its
   * default of null or false, while kind, set by super.parse, stays.
   */
  @Override
  protected final void parse(JSONObject json) {
    super.parse(json);
    if (json != null) {
      try {
        String fetchedItemId = json.getString("id");
        String fetchedImageUrl = json.getString("image");
        String fetchedText = json.getString("text");
        String fetchedBadge = json.getString("badge");
        String fetchedGroupLabel =
            json.has("group_label") ? json.getString("group_label") : null;
        String fetchedSecondaryBadge =
            json.has("secondary_badge") ? json.getString("secondary_badge") : null;
        boolean fetchedRoundCorners =
            json.has("round_corners") ? json.getBoolean("round_corners") : false;
        String fetchedDescription =
            json.has("description") ? json.getString("description") : null;
        boolean fetchedCircleClipping =
            json.has("circle_clipping") ? json.getBoolean("circle_clipping") : false;

        this.itemId = fetchedItemId;
        this.imageUrl = fetchedImageUrl;
        this.text = fetchedText;
        this.badge = fetchedBadge;
        this.description = fetchedDescription;
        this.roundCorners = fetchedRoundCorners;
        this.groupLabel = fetchedGroupLabel;
        this.secondaryBadge = fetchedSecondaryBadge;
        this.circleClipping = fetchedCircleClipping;
      } catch (Exception e) {
      }
    }
  }
}
