/*
 * Base for models backed by one org.json object: it keeps the object, reads the optional "kind"
 * string, offers typed getters that fall back instead of throwing, and tells registered listeners
 * which keys changed. The constructor only stores the object; subclasses call parse(json)
 * themselves after super, and the opt helpers read the stored json rather than parse's argument.
 */
package com.galvera.Galvera.cache;

import java.util.ArrayList;

import org.json.JSONObject;

public class BaseJsonModel {

  /**
   * Not synchronized; adding or removing a listener from inside onModelChanged changes the list
   * during the for-each loop in notifyListeners, which the ArrayList iterator rejects.
   */
  protected ArrayList<ModelListener> listeners = new ArrayList<ModelListener>();
  protected JSONObject json;
  protected String kind = null;

  public final JSONObject getJson() {
    return json;
  }

  public BaseJsonModel(JSONObject json) {
    this.json = json;
  }

  protected void parse(JSONObject json) {
    if (json == null) {
      return;
    } else {
      if (json.has("kind")) {
        try {
          this.kind = json.getString("kind");
        } catch (Exception e) {
          // Do Nothing
        }
      }
    }
  }

  /**
   * Yields fallback when json is null, the key is absent, or getInt cannot convert the value.
   */
  protected final int optInt(String key, int fallback) {
    try {
      if (this.json != null && this.json.has(key)) {
        return this.json.getInt(key);
      }
    } catch (Exception e) {
      return fallback;
    }
    return fallback;
  }

  protected final Boolean optBoolean(String key) {
    boolean fallback = false;
    try {
      if (this.json != null && this.json.has(key)) {
        return this.json.getBoolean(key);
      }
    } catch (Exception e) {
      return fallback;
    }
    return fallback;
  }

  protected final String optString(String key) {
    try {
      if (this.json != null && this.json.has(key)) {
        return this.json.getString(key);
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  protected final JSONObject optJsonObject(String key) {
    try {
      if (this.json != null && this.json.has(key)) {
        return this.json.getJSONObject(key);
      }
    } catch (Exception e) {
    }

    return null;
  }

  public final void notifyListeners(String[] keys) {
    for (ModelListener listener : this.listeners) {
      listener.onModelChanged(this, keys);
    }
  }

  public final void addListener(ModelListener listener) {
    this.listeners.add(listener);
  }

  public final void removeListener(ModelListener listener) {
    this.listeners.remove(listener);
  }
}
