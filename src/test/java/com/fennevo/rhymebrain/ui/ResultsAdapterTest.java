/*
 * Checks ResultsAdapter on its own: setPreference() and then filter() turn the rhymes given by
 * setRhymes() into the filtered list, and getView() builds an ItemView for each filtered position.
 * The expectations show that f 0x4 marks a real word and 0x40 an offensive one.
 */
package com.fennevo.rhymebrain.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.fennevo.rhymebrain.R;
import com.fennevo.rhymebrain.entities.Rhyme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsAdapterTest {
  private final ResultsAdapter adapter = new ResultsAdapter(RuntimeEnvironment.getApplication());

  private String filtered(boolean showOnlyReal, boolean allowOffensive) {
    // filter() must follow setPreference(), since the filtered list is only rebuilt there.
    adapter.setPreference(showOnlyReal, allowOffensive);
    adapter.filter();
    return adapter.getFilteredList().toString();
  }

  @Test
  public void filterKeepsOrderAndAppliesBothSettings() {
    adapter.setRhymes(new Rhyme[] {new Rhyme("real", 3, 0x4, 1), new Rhyme("fake", 3, 0, 1),
        new Rhyme("rude", 3, 0x40, 1), new Rhyme("both", 3, 0x44, 1)});
    // Order is preserved in every combination; "fake" shows only when non-real words are allowed,
    // and "rude" and "both" only when offensive words are.
    assertEquals("[real true false]", filtered(true, false));
    assertEquals("[real true false, both true true]", filtered(true, true));
    assertEquals("[real true false, fake false false]", filtered(false, false));
    assertEquals("[real true false, fake false false, rude false true, both true true]",
        filtered(false, true));
  }

  @Test
  public void rowShowsFlagsAndMarksScoreDrop() {
    adapter.setRhymes(new Rhyme[] {new Rhyme("a", 3, 0x44, 1), new Rhyme("b", 3, 0, 1),
        new Rhyme("c", 2, 0x4, 1), new Rhyme("d", 3, 0x4, 1)});
    filtered(false, true);
    String[] flags = {" real  offensive ", "", " real ", " real "};
    int normal = Color.parseColor("#eeeeee");
    // Only "c", whose score falls from 3 to 2 below the row before it, gets the orange separator;
    // "d" rising back to 3 keeps the normal color.
    int[] colors = {normal, normal, Color.parseColor("#ff8400"), normal};
    for (int i = 0; i < 4; i++) {
      ItemView row = (ItemView) adapter.getView(i, null, null);
      assertEquals(adapter.getItem(i).getWord(), row.getWord());
      assertEquals(flags[i], ((TextView) row.findViewById(R.id.item_flags)).getText().toString());
      assertEquals(colors[i], ((ColorDrawable) row.findViewById(R.id.item_sep).getBackground()).getColor());
    }
  }
}
