/*
 * VideoTest shows each setter calling this once, with a one-key array.
 */
package com.galvera.Galvera.cache;

/**
 * Told by BaseJsonModel.notifyListeners which keys of a model changed.
 */
public interface ModelListener {

  void onModelChanged(BaseJsonModel model, String[] keys);
}
