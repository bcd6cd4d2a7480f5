/*
 * Model for a user's JSON: the base class stores it, then parse reads it.
 */
package com.galvera.Galvera.cache;

import org.json.JSONObject;

public final class User extends BaseJsonModel {

  public User(JSONObject json) {
    super(json);
    parse(json);
  }
}
