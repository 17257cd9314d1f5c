/*
 * Root view of the main screen, holding the search field, search button, spinner, info text and
 * result list, all found by id after inflation. startSpinner and stopSpinner set a searching flag
 * while disabling the button and showing a rotating spinner, and isSpinning reports that flag.
 * setOnEventListeners forwards key, click and item-click events from the child views to a single
 * RhymeBrainEvents handler.
 */
package com.fennevo.rhymebrain.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevo.rhymebrain.R;

public class MainView extends LinearLayout {
  private ImageView searchSpinner;
  private EditText searchText;
  private ImageButton searchButton;
  private TextView infoView;
  private ListView resultList;
  
  private BitmapDrawable logoDrawable;
  private Animation spinnerAnimation;
  private transient boolean searching = false;
  
  public MainView(Context context) {
    super(context);
  }

  public MainView(Context context, AttributeSet att) {
    super(context, att);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    searchSpinner = (ImageView) findViewById(R.id.search_spinner);
    searchText = (EditText) findViewById(R.id.search_text);
    searchButton = (ImageButton) findViewById(R.id.search_button);
    infoView = (TextView) findViewById(R.id.rhyme_info);
    resultList = (ListView) findViewById(R.id.rhyme_list);
    spinnerAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_indefinitely);
    // The logo is decoded once and centered, so it is drawn at its own size behind the list;
    // setBackgroundVisibility swaps it in or out.
    logoDrawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
    logoDrawable.setGravity(Gravity.CENTER);
  }
  
  public void startSpinner() {
    searching = true;
    // The button stays disabled until stopSpinner re-enables it, so it cannot start a second
    // search meanwhile.
    searchButton.setEnabled(false);
    searchSpinner.setVisibility(View.VISIBLE);
    searchSpinner.startAnimation(spinnerAnimation);
  }
  
  public void stopSpinner() {
    searchSpinner.clearAnimation();
    // INVISIBLE rather than GONE keeps the spinner's space in the layout, so neighbouring views do
    // not shift.
    searchSpinner.setVisibility(View.INVISIBLE);
    searchButton.setEnabled(true);
    searching = false;
  }
  
  public boolean isSpinning() {
    return searching;
  }
  
  public void setInfoText(String text) {
    // A null text hides the info line instead of showing an empty string.
    if (text == null) {
      infoView.setVisibility(View.INVISIBLE);
    } else {
      infoView.setVisibility(View.VISIBLE);
      infoView.setText(text);
    }
  }
  
  public void setSearchQuery(CharSequence text) {
    searchText.setText(text);
  }
  
  public String getSearchQuery() {
    return searchText.getEditableText().toString();
  }
  
  public void resetScroll() {
    // Selecting position 0 scrolls the list back to its first row.
    resultList.setSelection(0);
  }
  
  public void setOnEventListeners(final RhymeBrainEvents rhymeBrainEvent) {
    searchText.setOnKeyListener(new OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The handler's return value decides whether the key is consumed before the EditText
        // handles it.
        return rhymeBrainEvent.onSearchTextKey(v, keyCode, event);
      }
    });
    searchButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        rhymeBrainEvent.onSearchButtonClick(v);
      }
    });
    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        rhymeBrainEvent.onRhymeItemClick(parent, view, position, id);
      }
    });
  }

  public ListView getResultList() {
    return resultList;
  }
  
  public void setBackgroundVisibility(boolean isVisible) {
    resultList.setBackgroundDrawable(isVisible ? logoDrawable : null);
  }
}
