package com.fennevo.rhymebrain.ui;

import android.view.ViewGroup;

/**
 * Helper for inflating views.
 */
public interface InflaterFactory {
  /**
   * @param viewType    the parent view type
   * @return            the rhyme result view
   */
  ItemView createRhymeView(ViewGroup viewType);
  
  /**
   * @param viewType    the parent view type
   * @return            the main view
   */
  MainView createMainView(ViewGroup viewType);
}
