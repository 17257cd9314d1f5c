package com.fennevo.rhymebrain;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevo.rhymebrain.ui.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does and searches each word of the system property "words"
 * (comma-separated), printing the info line and the rows shown. Run it with
 * mvn -q test -Dtest=RhymeBrainLauncher -Dwords=cat,moon
 */
@RunWith(RobolectricTestRunner.class)
public class RhymeBrainLauncher {

  @Test
  public void run() throws Exception {
    RhymeBrainActivity activity = Robolectric.buildActivity(RhymeBrainActivity.class).setup().get();
    TextView searchText = activity.findViewById(R.id.search_text);
    TextView info = activity.findViewById(R.id.rhyme_info);
    ListView list = activity.findViewById(R.id.rhyme_list);
    for (String word : System.getProperty("words", "").split(",")) {
      if (word.isEmpty()) {
        continue;
      }
      searchText.setText(word);
      activity.findViewById(R.id.search_button).performClick();
      while (!activity.findViewById(R.id.search_button).isEnabled()) {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
      }
      System.out.println(word + ": " + info.getText());
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        ItemView row = (ItemView) list.getAdapter().getView(i, null, list);
        TextView flags = row.findViewById(R.id.item_flags);
        System.out.println("  " + row.getWord() + " [" + flags.getText() + "]");
      }
    }
  }
}
