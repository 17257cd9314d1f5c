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
  
  /**
   * Looked up from the stored context on every inflation.
   */
  private LayoutInflater getInflater() {
    return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }
  
  /**
   * attachToRoot is false: the parent only supplies layout params and the adapter or caller adds
   * the view. The layout root must be an ItemView, or the cast fails.
   */
  private ItemView inflateRhymeView(int resource, ViewGroup parentViewType) {
    return (ItemView) getInflater().inflate(resource, parentViewType, false);
  }
  
  private MainView inflateMainView(int resource, ViewGroup parentViewType) {
    return (MainView) getInflater().inflate(resource, parentViewType, false);
  }
  
  @Override
  public ItemView createRhymeView(ViewGroup parentViewType) {
    return inflateRhymeView(R.layout.rhyme_result, parentViewType);
  }
  
  @Override
  public MainView createMainView(ViewGroup parentViewType) {
    return inflateMainView(R.layout.main, parentViewType);
  }
}
