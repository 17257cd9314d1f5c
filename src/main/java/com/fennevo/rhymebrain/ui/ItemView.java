/*
 * Row view for one rhyme, showing the word, a flags text and a separator whose color is set per
 * row. The child references are looked up in onFinishInflate, so the setters and getWord only work
 * on an instance inflated from a layout that holds those ids.
 */
package com.fennevo.rhymebrain.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevo.rhymebrain.R;

public class ItemView extends RelativeLayout {
  private TextView word;
  private TextView flags;
  private View sep;
  
  public ItemView(Context context) {
    super(context);
  }

  public ItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public CharSequence getWord() {
    return word.getText();
  }
  
  public void setWord(CharSequence word) {
    this.word.setText(word);
  }
  
  public void setSeparatorColor(int color) {
    sep.setBackgroundColor(color);
  }
  
  public void setFlags(CharSequence flags) {
    this.flags.setText(flags);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    word = (TextView) findViewById(R.id.item_word);
    flags  = (TextView) findViewById(R.id.item_flags);
    // The separator is kept as a plain View because only its background color is changed.
    sep = findViewById(R.id.item_sep);
  }
}
