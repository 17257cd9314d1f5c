/*
 * Inflates the rhyme row layout and the main layout and casts each root to ItemView or MainView,
 * so each layout's root element must be that class or the cast throws ClassCastException.
 */
package com.fennevo.rhymebrain.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fennevo.rhymebrain.R;

public class InflaterFactoryImpl implements InflaterFactory {
  private final Context context;
  
  public InflaterFactoryImpl(Context context) {
    this.context = context;
  }
  
  private LayoutInflater getInflater() {
    return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  private ItemView inflateRhymeView(int resource, ViewGroup parent) {
    // attachToRoot is false, so the inflated root is returned unattached and the parent only
    // supplies layout parameters; the list attaches the row itself.
    return (ItemView) getInflater().inflate(resource, parent, false);
  }
  
  private MainView inflateMainView(int resource, ViewGroup parent) {
    return (MainView) getInflater().inflate(resource, parent, false);
  }
  
  @Override
  public ItemView createRhymeView(ViewGroup parent) {
    return inflateRhymeView(R.layout.rhyme_result, parent);
  }
  
  @Override
  public MainView createMainView(ViewGroup parent) {
    return inflateMainView(R.layout.main, parent);
  }
}
