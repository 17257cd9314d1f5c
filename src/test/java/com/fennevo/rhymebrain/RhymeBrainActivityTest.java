/*
 * Runs the activity under Robolectric against a local HttpServer bound to the host, port and path
 * of service_url, so searches go through the app's own request code. Tests that search call
 * serve() first. search() then types a word, clicks the button and polls until the button is
 * enabled again, idling the main looper so posted results reach the views. The server thread
 * records each query in requests and answers with the current response, held back while gate is
 * above zero. Tests check the outcome through rows(), info(), view state and saved preferences.
 */
package com.fennevo.rhymebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennevo.rhymebrain.ui.ItemView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RhymeBrainActivityTest {
  // Two real words, a word that is not real and a real offensive word, scores dropping at "at".
  private static final String RHYMES = "[{\"t\":\"scat\",\"q\":3,\"f\":4,\"s\":1},"
      + "{\"t\":\"batte\",\"q\":3,\"f\":0,\"s\":1},{\"t\":\"at\",\"q\":2,\"f\":4,\"s\":1},"
      + "{\"t\":\"brat\",\"q\":2,\"f\":68,\"s\":1}]";

  private ActivityController<RhymeBrainActivity> controller;
  private RhymeBrainActivity activity;
  private HttpServer server;
  /**
   * Written by the server's handler thread and read by the test thread, so it needs a thread-safe
   * list.
   */
  private final List<String> requests = new CopyOnWriteArrayList<String>();
  /**
   * Volatile because the handler thread reads it while a test may swap it between searches.
   */
  private volatile String response = RHYMES;
  /**
   * A count of zero lets every request through at once; a test sets a count of one to hold the
   * response back.
   */
  private volatile CountDownLatch gate = new CountDownLatch(0);

  @Before
  public void start() {
    // setup() takes the activity through create, start, resume and visible, so the views and menu
    // are ready.
    controller = Robolectric.buildActivity(RhymeBrainActivity.class).setup();
    activity = controller.get();
  }

  @After
  public void stopServer() {
    if (server != null) {
      // Stopping releases the port, so the next test can bind the same address again.
      server.stop(0);
    }
  }

  /** Serves the test's response on the host, port and path of service_url. */
  private void serve() throws Exception {
    URL url = new URL(activity.getString(R.string.service_url));
    // The address comes from the app's own URL, so no code in the activity has to change for the
    // test; backlog 0 takes the system default.
    server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
    server.createContext(url.getPath(), exchange -> {
      // Recorded before waiting on gate, so a test can see that a request arrived while its answer
      // is still held.
      requests.add(exchange.getRequestURI().getQuery());
      try {
        gate.await();
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
      byte[] body = response.getBytes(StandardCharsets.UTF_8);
      // Sending the exact body length lets the client read to the end without chunked encoding.
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  private View view(int id) {
    return activity.findViewById(id);
  }

  private String info() {
    return ((TextView) view(R.id.rhyme_info)).getText().toString();
  }

  private ListView list() {
    return (ListView) view(R.id.rhyme_list);
  }

  private void search(String word) throws Exception {
    ((EditText) view(R.id.search_text)).setText(word);
    view(R.id.search_button).performClick();
    awaitSearch();
  }

  private void awaitSearch() throws Exception {
    // The button stays disabled while a search runs; 1000 rounds of 10 ms give about 10 seconds,
    // and each round idles the looper so the result callback can run.
    for (int i = 0; i < 1000 && !view(R.id.search_button).isEnabled(); i++) {
      Thread.sleep(10);
      idle();
    }
    assertTrue("search still running", view(R.id.search_button).isEnabled());
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the filter dialog and lets it lay out its list, which ticks the saved choices. */
  private AlertDialog openFilters() {
    shadowOf(activity).clickMenuItem(R.id.filter);
    idle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private String rows() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < list().getAdapter().getCount(); i++) {
      // Each row is its item's toString, as "word real offensive", followed by ';'.
      sb.append(list().getAdapter().getItem(i)).append(';');
    }
    return sb.toString();
  }

  @Test
  public void startShowsSearchFieldButtonAndLogo() {
    assertTrue(view(R.id.search_text) instanceof EditText);
    ImageButton button = (ImageButton) view(R.id.search_button);
    assertTrue(button.isShown() && button.isEnabled());
    // Before any search, the list shows the logo bitmap as its background and the info line is
    // hidden.
    assertTrue(list().getBackground() instanceof BitmapDrawable);
    assertEquals(View.INVISIBLE, view(R.id.rhyme_info).getVisibility());
  }

  @Test
  public void searchListsRhymesThatPassDefaultSettings() throws Exception {
    serve();
    search("cat");
    // Only the query string is recorded, so this also checks that exactly one request was sent.
    assertEquals("[word=cat]", requests.toString());
    assertEquals("scat true false;at true false;", rows());
    assertEquals("2 rhymes shown with 2 filtered.", info());
    assertEquals(View.VISIBLE, view(R.id.rhyme_info).getVisibility());
    // The logo is removed once results are shown.
    assertNull(list().getBackground());

    ((EditText) view(R.id.search_text)).setText("moon");
    // Pressing Enter in the field starts a search just as the button does.
    view(R.id.search_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    awaitSearch();
    assertEquals("[word=cat, word=moon]", requests.toString());
  }

  @Test
  public void clickingResultSearchesItsWord() throws Exception {
    serve();
    search("cat");
    // Row 1 of the filtered list is "at", so clicking it should search for that word.
    ItemView row = (ItemView) list().getAdapter().getView(1, null, list());
    list().performItemClick(row, 1, 1);
    awaitSearch();
    assertEquals("at", ((EditText) view(R.id.search_text)).getText().toString());
    assertEquals("[word=cat, word=at]", requests.toString());
  }

  @Test
  public void filterDialogSavesSettingsAndRefilters() throws Exception {
    serve();
    search("cat");
    AlertDialog dialog = openFilters();
    // Item 0 toggles showing offensive words on and item 1 toggles real-words-only off, as the
    // saved values below confirm.
    dialog.getListView().performItemClick(null, 0, 0);
    dialog.getListView().performItemClick(null, 1, 1);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();

    SharedPreferences settings =
        activity.getSharedPreferences(RhymeBrainApplication.SETTINGS, Context.MODE_PRIVATE);
    assertTrue(settings.getBoolean(RhymeBrainApplication.SHOW_OFFENSIVE_WORDS, false));
    assertFalse(settings.getBoolean(RhymeBrainApplication.SHOW_ONLY_REAL_WORDS, true));
    // Saving refilters the rhymes already held, without a new request, so all four now appear.
    assertEquals("scat true false;batte false false;at true false;brat true true;", rows());
    assertEquals("4 rhymes shown with 0 filtered.", info());

    dialog = openFilters();
    dialog.getListView().performItemClick(null, 0, 0);
    // The negative button discards the toggle, so the preference and the shown rows stay as they
    // were.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertTrue(settings.getBoolean(RhymeBrainApplication.SHOW_OFFENSIVE_WORDS, false));
    assertEquals("4 rhymes shown with 0 filtered.", info());
  }

  @Test
  public void aboutShowsDescriptionWithLink() {
    shadowOf(activity).clickMenuItem(R.id.about);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.about_title), shadowOf(dialog).getTitle().toString());
    TextView description = (TextView) shadowOf(dialog).getView();
    // The description is rendered HTML: no raw break tags remain, and its link becomes a URL span.
    assertFalse(description.getText().toString().contains("<br"));
    assertTrue(description.getUrls()[0].getURL().startsWith("http://"));
  }

  @Test
  public void recreatedActivityKeepsResultsWithoutNewRequest() throws Exception {
    serve();
    search("cat");
    controller.recreate();
    activity = controller.get();
    assertEquals("scat true false;at true false;", rows());
    assertEquals("2 rhymes shown with 2 filtered.", info());
    // The rows survive recreation from saved state; a request count still at one shows nothing was
    // fetched again.
    assertEquals(1, requests.size());

    response = "[]";
    search("zzz");
    assertEquals("0 rhymes shown with 0 filtered.", info());
    controller.recreate();
    activity = controller.get();
    // An empty result comes back after recreation as an empty list with a hidden info line, not as
    // "0 rhymes shown".
    assertEquals(0, list().getAdapter().getCount());
    assertEquals(View.INVISIBLE, view(R.id.rhyme_info).getVisibility());
  }

  @Test
  public void errorsShowTheirMessageAndEmptyTheList() throws Exception {
    serve();
    search("cat");
    // With the server gone, the connection fails. It is set to null so stopServer() does not stop
    // it a second time.
    server.stop(0);
    server = null;
    search("cat");
    assertEquals("Internet problems. Please resolve.", info());
    assertEquals(0, list().getAdapter().getCount());
    // On an error the list is emptied, the logo returns and the button is enabled again.
    assertTrue(list().getBackground() instanceof BitmapDrawable);
    assertTrue(view(R.id.search_button).isEnabled());

    serve();
    // A JSON object where an array is expected is reported as an invalid response.
    response = "{\"t\":\"at\"}";
    search("cat");
    assertEquals("Response invalid. Contact admin.", info());
    // An entry without its "q" score is rejected the same way.
    response = "[{\"t\":\"at\",\"f\":4,\"s\":1}]";
    search("cat");
    assertEquals("Response invalid. Contact admin.", info());
  }

  @Test
  public void secondClickWhileSearchingSendsNoRequest() throws Exception {
    gate = new CountDownLatch(1);
    serve();
    ((EditText) view(R.id.search_text)).setText("cat");
    view(R.id.search_button).performClick();
    // Waits up to about 5 seconds until the held request reaches the server, so the Enter press
    // below lands while the search is still running.
    for (int i = 0; i < 500 && requests.isEmpty(); i++) {
      Thread.sleep(10);
    }
    view(R.id.search_text).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    gate.countDown();
    awaitSearch();
    // Gives any second request time to arrive before the count is checked.
    Thread.sleep(200);
    assertEquals(1, requests.size());
  }
}
