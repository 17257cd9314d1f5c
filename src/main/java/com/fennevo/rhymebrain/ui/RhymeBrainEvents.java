package com.fennevo.rhymebrain.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * MainView.setOnEventListeners forwards events from the search field, search button and result
 * list here, with the framework's arguments unchanged.
 */
public interface RhymeBrainEvents {
  /**
   * See {@link View.OnKeyListener#onKey(View, int, KeyEvent)}.
   * 
   * @param view        the text view
   * @param keyCode     the key code
   * @param event       the key event
   * @return            true if key consumed, false otherwise
   */
  boolean onSearchTextKey(View view, int keyCode, KeyEvent event);
  
  /**
   * See {@link View.OnClickListener#onClick(View)}.
   * 
   * @param view        the clicked view
   */
  void onSearchButtonClick(View view);
  
  /**
   * See {@link AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)}.
   * 
   * @param parent      the adapterview
   * @param view        the clicked view
   * @param position    the position of the view in the adapter
   * @param id          the row id of the item that was clicked
   */
  void onRhymeItemClick(AdapterView<?> parent, View view, int position, long id);
}
