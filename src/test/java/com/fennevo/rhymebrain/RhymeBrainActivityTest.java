package com.fennevo.rhymebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RhymeBrainActivityTest {

  @Test
  public void startShowsSearchFieldButtonAndLogo() {
    RhymeBrainActivity activity = Robolectric.buildActivity(RhymeBrainActivity.class).setup().get();
    assertTrue(activity.findViewById(R.id.search_text) instanceof EditText);
    ImageButton button = activity.findViewById(R.id.search_button);
    assertTrue(button.isShown() && button.isEnabled());
    assertTrue(activity.findViewById(R.id.rhyme_list).getBackground() instanceof BitmapDrawable);
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.rhyme_info).getVisibility());
  }
}
