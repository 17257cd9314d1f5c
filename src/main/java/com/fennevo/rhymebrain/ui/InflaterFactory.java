package com.fennevo.rhymebrain.ui;

import android.view.ViewGroup;

/**
 * Helper for inflating views.
 */
public interface InflaterFactory {
  /**
   * @param parent      the parent view
   * @return            the rhyme result view
   */
  ItemView createRhymeView(ViewGroup parent);
  
  /**
   * @param parent      the parent view
   * @return            the main view
   */
  MainView createMainView(ViewGroup parent);
}
