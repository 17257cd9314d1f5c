/*
 * Drives the main rhyme search screen. A search can start from the button, the Enter key or a
 * tapped result, and it runs the application's rhyme service on a new thread. The result comes
 * back to the UI thread through searchHandler, either by posting onSearchComplete or by sending an
 * error message. Fetched rhymes go into the ResultsAdapter, and doFilter applies the stored filter
 * preferences and shows a shown/filtered count. The unfiltered list is saved in the instance state
 * and refiltered on restore, and the filter dialog stores new preferences before refiltering.
 */
package com.fennevo.rhymebrain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennevo.rhymebrain.entities.Rhyme;
import com.fennevo.rhymebrain.service.ServiceException;
import com.fennevo.rhymebrain.ui.InflaterFactoryImpl;
import com.fennevo.rhymebrain.ui.ItemView;
import com.fennevo.rhymebrain.ui.MainView;
import com.fennevo.rhymebrain.ui.ResultsAdapter;
import com.fennevo.rhymebrain.ui.RhymeBrainEvents;

import java.io.Serializable;

/**
 * The main screen activity.
 * 
 */
public class RhymeBrainActivity extends Activity implements RhymeBrainEvents {

	private RhymeBrainApplication application;
	private MainView mainView;
	/**
	 * Written by the worker thread in doSearch and read by onSearchComplete on the UI thread; it
	 * is the hand-off slot between the two.
	 */
	private Rhyme[] rhymesResult;
	private ResultsAdapter adapterList;
	private SharedPreferences settings;
	/**
	 * Bundle key for the error message a failed search sends to searchHandler.
	 */
	private static final String RESULT_PAYLOAD = "Payload";
	private static final String SAVED_INSTANCE_NAME = "rhymes";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (RhymeBrainApplication) getApplication();
		settings = getSharedPreferences(RhymeBrainApplication.SETTINGS,
				Activity.MODE_PRIVATE);

		mainView = new InflaterFactoryImpl(this).createMainView(null);
		setContentView(mainView);
		adapterList = new ResultsAdapter(this);
		mainView.getResultList().setAdapter(adapterList);
		mainView.setOnEventListeners(this);
		// Must come last, because restoreState fills adapterList and updates mainView, so both
		// have to exist and be wired first.
		restoreState(savedInstanceState);
	}

	/**
	 * Executes when the user hits the Search button on the screen.
	 */
	public void onSearchButtonClick(View aV) {
		doSearch();
	}

	/**
	 * Executes when the user presses Enter in the search text.
	 */
	public boolean onSearchTextKey(View aV, int keyCode, KeyEvent event) {
		boolean isHandled = false;
		// Only Enter starts a search; other keys return false so the view still handles them.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			doSearch();
			isHandled = true;
		}
		return isHandled;
	}

	/**
	 * Executes when a user selects a Rhyme item.
	 */
	public void onRhymeItemClick(AdapterView<?> aV, View aInnerView, int position,
			long id) {
		ItemView selectedItem = (ItemView) aInnerView;
		if (selectedItem != null) {
			// The tapped word becomes the new query, so searches can chain from one result to the
			// next.
			mainView.setSearchQuery(selectedItem.getWord());
			doSearch();
		}
	}

	/**
	 * Inflates the options menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		return true;
	}

	/**
	 * Executes when the user clicks on an Options menu.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			displayAbout();
			break;
		// Every item id other than about opens the filter dialog.
		default:// R.id.filter
			displayFilters();
		}
		return true;
	}

	/**
	 * Saves the current results into the instance state.
	 */
	protected void onSaveInstanceState(Bundle aOutState) {
		super.onSaveInstanceState(aOutState);
		// With nothing fetched, the key is removed so a restore shows the empty background;
		// otherwise the unfiltered list is kept so the current filters can be reapplied later.
		if (adapterList.getOriginalCount() == 0) { 
			aOutState.remove(SAVED_INSTANCE_NAME);
		} else {
			aOutState.putSerializable(SAVED_INSTANCE_NAME, adapterList
					.getOriginalList());
		}
	}

	/**
	 * Restores saved results from the instance state.
	 */
	private void restoreState(Bundle aInState) {
		boolean isSuccessful = false;

		if (aInState != null && aInState.containsKey(SAVED_INSTANCE_NAME)) {
			Serializable obj = aInState.getSerializable(SAVED_INSTANCE_NAME);
			// Anything other than a Rhyme array under the key falls through to the empty-screen
			// state below.
			if (obj instanceof Rhyme[]) {
				Rhyme[] rhymes = (Rhyme[]) obj;
				adapterList.setRhymes(rhymes);
				doFilter();
				isSuccessful = true;
			}
		}

		if (!isSuccessful) {
			mainView.setInfoText(null);
			mainView.setBackgroundVisibility(true);
		}

	}

	// Fetches rhymes for the current query on a background thread.
	private void doSearch() {
		// The spinner doubles as a busy flag: while a search runs, new requests are ignored, and
		// both completion paths call stopSpinner to allow the next one.
		if (!mainView.isSpinning()) {
			mainView.startSpinner();
			// The query is read on the UI thread before the worker starts, and the worker uses
			// this captured value.
			final String searchQuery = mainView.getSearchQuery();

			Thread t = new Thread() {
				public void run() {
					try {
						rhymesResult = application.getService().fetchRhymes(
								searchQuery);
						// searchHandler was created on the UI thread during activity construction,
						// so onSearchComplete runs there and can touch the views.
						searchHandler.post(onSearchComplete);
					} catch (ServiceException se) {
						Bundle bundle = new Bundle();
						// The user sees the message attached to the exception's type.
						String payload = se.getType().getMessage();
						bundle.putString(RESULT_PAYLOAD, payload);
						Message msg = new Message();
						msg.setData(bundle);
						searchHandler.sendMessage(msg);
					}
				}
			};

			t.start();
		}
	}

	/**
	 * Executes when the Rhyme service finishes retrieving the rhymes.
	 */
	final Runnable onSearchComplete = new Runnable() {
		public void run() {
			mainView.setBackgroundVisibility(false);
			adapterList.setRhymes(rhymesResult);
			doFilter();
			mainView.stopSpinner();
		}
	};

	/**
	 * Executes when the service encounters an error retrieving the rhymes.
	 */
	final Handler searchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			String errorMessage = bundle.getString(RESULT_PAYLOAD);
			// Old results are dropped so the error does not appear next to a previous search.
			adapterList.clear();
			mainView.setInfoText(errorMessage);
			mainView.stopSpinner();
			mainView.setBackgroundVisibility(true);
		}
	};

	// Stores a users preference for filtering Rhymes.
	private void setFilterPreference(final boolean showOffensiveWords,
			final boolean showOnlyRealWords) {

		Editor editor = settings.edit();
		editor.putBoolean(RhymeBrainApplication.SHOW_OFFENSIVE_WORDS,
				showOffensiveWords);
		editor.putBoolean(RhymeBrainApplication.SHOW_ONLY_REAL_WORDS,
				showOnlyRealWords);
		// commit writes synchronously, so the doFilter call that follows in the dialog reads the
		// new values.
		editor.commit();
	}

	// Filters from the Rhyme result.
	private void doFilter() {
		// When nothing is stored, offensive words are hidden and only real words are shown.
		final boolean showOffensiveWords = settings.getBoolean(
				RhymeBrainApplication.SHOW_OFFENSIVE_WORDS, false);
		final boolean showOnlyRealWords = settings.getBoolean(
				RhymeBrainApplication.SHOW_ONLY_REAL_WORDS, true);

		// setPreference takes the real-words flag first, which is the opposite order from
		// setFilterPreference.
		adapterList.setPreference(showOnlyRealWords, showOffensiveWords);
		adapterList.filter();
		mainView.resetScroll();

		final int totalRhymes = adapterList.getOriginalCount();
		final int totalShownRhymes = adapterList.getFilteredList().size();
		// For example, 40 fetched rhymes with 28 left after filtering give "28 rhymes shown with
		// 12 filtered."
		final int totalFilteredRhymes = totalRhymes - totalShownRhymes;

		StringBuilder sb = new StringBuilder().append(totalShownRhymes).append(
				" rhymes shown").append(" with ").append(totalFilteredRhymes)
				.append(" filtered.");

		mainView.setInfoText(sb.toString());
	}

	// Shows filtering options
	private void displayFilters() {
		final String[] optionItems = { "Show offensive words",
				"Show only real words" };
		// On save, index 0 is read as the offensive-words choice and index 1 as the real-words
		// choice, matching the order of optionItems.
		final boolean[] resultItems = adapterList.getFilters();

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.choose_filters);
		dialog.setMultiChoiceItems(optionItems, resultItems,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// Ticks update resultItems only; nothing is stored until Save is pressed.
						resultItems[which] = isChecked;
					}
				});
		dialog.setPositiveButton(R.string.save,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setFilterPreference(resultItems[0], resultItems[1]);
						doFilter();
					}
				});
		// Cancel closes the dialog and leaves the stored preferences unchanged.
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.create().show();
	}

	// Shows 'about' stuff
	private void displayAbout() {
		String aboutContent = getResources().getString(
				R.string.about_description);
		// The about text is an HTML resource; Linkify then marks the web addresses and
		// LinkMovementMethod makes the links respond to taps.
		SpannableString descriptionStr = new SpannableString(Html
				.fromHtml(aboutContent));

		TextView description = new TextView(this);
		description.setLinkTextColor(Color.parseColor("#EBE778"));
		description.setTextColor(Color.WHITE);
		description.setText(descriptionStr);
		description.setPadding(14, 2, 14, 2);
		Linkify.addLinks(description, Linkify.WEB_URLS);
		description.setMovementMethod(LinkMovementMethod.getInstance());

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.about_title);
		dialog.setView(description);
		dialog.setPositiveButton(R.string.close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		dialog.create();
		dialog.show();
	}
}
