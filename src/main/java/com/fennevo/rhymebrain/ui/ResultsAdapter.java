/*
 * List adapter that keeps the full rhyme array from the last setRhymes call and a filtered list
 * built from it by filter() according to the two preferences. setRhymes only stores the array, so
 * the list shows nothing new until filter() rebuilds filteredList and notifies the view. Rows are
 * drawn from the filtered list, with a flags text and a separator colored by score drops.
 */
package com.fennevo.rhymebrain.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennevo.rhymebrain.entities.Rhyme;

import java.util.ArrayList;
import java.util.List;

public class ResultsAdapter extends BaseAdapter {
  private final InflaterFactory itemViewFactory;
  private boolean showOnlyReal;
  private boolean allowedOffensive;
  
  private final int separatorColorSpecial = Color.parseColor("#ff8400");
  private final int separatorColorNormal = Color.parseColor("#eeeeee");
  
  private Rhyme[] originalList = new Rhyme[0];
  private List<Rhyme> filteredList = new ArrayList<Rhyme>();
  
  public ResultsAdapter(Context context) {
    this.itemViewFactory = new InflaterFactoryImpl(context);
  }
  
  public void clear() {
    filteredList.clear();
    // Resetting both lists keeps getOriginalCount and getCount at 0 until new rhymes are set and
    // filtered.
    originalList = new Rhyme[0];
    notifyDataSetChanged();
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is reused; only a null convertView causes a new inflation.
    ItemView view = (ItemView) convertView;
    if (view == null) {
      view = itemViewFactory.createRhymeView(parent);
    }
    
    Rhyme currentRhyme = getItem(position);
    view.setWord(currentRhyme.getWord());
    
    String flags = "";
    if (currentRhyme.isRealWord()) {
      flags += " real ";
    }
    if (currentRhyme.isOffensiveWord()) {
      flags += " offensive ";
    }
    view.setFlags(flags);
    
    int separatorColor = separatorColorNormal;
    // Row 0 has no predecessor; otherwise a score drop gets the special color, e.g. scores 300
    // then 250 mark row 1, while equal scores keep the normal color.
    if (position != 0) {
      Rhyme previousRhyme = getItem(position - 1);
      int currentScore = currentRhyme.getScore();
      int previousScore = previousRhyme.getScore();
      if (previousScore > currentScore) {
        separatorColor = separatorColorSpecial;
      }
    }
    view.setSeparatorColor(separatorColor);
    
    return view;
  }
  
  public void setPreference(boolean showOnlyReal, boolean allowOffensive) {
    this.showOnlyReal = showOnlyReal;
    this.allowedOffensive = allowOffensive;
  }
  
  public boolean isReal() {
    return showOnlyReal;
  }
  
  public boolean isOffensive() {
    return allowedOffensive;
  }
  
  public void filter() {
    filteredList.clear();
    for (Rhyme rhyme : originalList) {
      boolean pass = false;
      // Offensive words pass only when allowed and others always pass here; the real-word check
      // below can still reject either, e.g. with showOnlyReal set a non-real, non-offensive rhyme
      // is dropped.
      if (rhyme.isOffensiveWord() && allowedOffensive) {
        pass = true;
      } else if (!rhyme.isOffensiveWord()) {
        pass = true;
      }
      
      if (showOnlyReal && !rhyme.isRealWord()) {
        pass = false;
      }
      
      if (pass) {
        filteredList.add(rhyme);
      }
    }
    
    notifyDataSetChanged();
  }
  
  public List<Rhyme> getFilteredList() {
    return filteredList;
  }
  
  public Rhyme[] getOriginalList() {
    return originalList;
  }
  
  public void setRhymes(Rhyme[] rhymes) {
    this.originalList = rhymes;
  }
  
  public boolean[] getFilters() {
    // Order is offensive first, then real, the reverse of setPreference's parameter order.
    return new boolean[] {isOffensive(), isReal()};
  }
  
  public int getOriginalCount() {
    return originalList.length;
  }
  
  @Override
  public int getCount() {
    return filteredList.size();
  }
  
  @Override
  public Rhyme getItem(int position) {
    return filteredList.get(position);
  }
  
  @Override
  public long getItemId(int position) {
    return position;
  }
}
