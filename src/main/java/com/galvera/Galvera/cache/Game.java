/*
 * Model for a game's JSON: the base class stores it, then parse reads it.
 */
package com.galvera.Galvera.cache;

import org.json.JSONObject;

public final class Game extends BaseJsonModel {

  public Game(JSONObject json) {
    super(json);
    parse(json);
  }
}
