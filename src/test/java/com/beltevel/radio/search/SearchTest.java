/*
 * Drives the search screen under Robolectric against the StubServer the host starts. Each test
 * opens a fresh app whose player service is already bound, builds and shows Act_Search, then acts
 * on its keyword field and result list. Results and suggestions arrive asynchronously, so every
 * check first waits with waitFor on a count or flag and only then asserts. Paging goes through
 * PodcastTestSupport.tapMore on the list's last row, and found and hasMore read the row count and
 * the adapter's more-items flag that the paging tests check together.
 */
package com.beltevel.radio.search;

import static com.beltevel.radio.download.DownTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.radio.R;
import com.beltevel.radio.player.Doc_Player;
import com.beltevel.radio.podcastplayer.Act_PodPlayer;
import com.beltevel.radio.podcastplayer.PodcastTestSupport;
import com.beltevel.radio.download.DownTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Search: hot words, suggestions while typing, radio and podcast results page by page, no-result text, tap plays. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Set anew by open before every test; the views are looked up once from the built screen, so a
	 * test that rebuilt the screen would have to look them up again.
	 */
	private Application app;
	private Act_Search screen;
	private AutoCompleteTextView keyword;
	private ListView results;

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void open() throws Exception {
		// appWithPlayer blocks until the player service is bound, so a tapped result in the play
		// tests finds Doc_Player ready.
		app = PodcastTestSupport.appWithPlayer("guest-search");
		screen = Robolectric.buildActivity(Act_Search.class).setup().visible().get();
		keyword = (AutoCompleteTextView) screen.findViewById(R.id.search_content);
		results = (ListView) screen.findViewById(R.id.search_lvresult);
	}

	private int found() {
		return DownTestSupport.count(results);
	}

	/**
	 * Casts the result adapter to AbsAdapter; callers put found() first in the same condition, so
	 * this runs only once the expected row count is there.
	 */
	private boolean hasMore() {
		return ((AbsAdapter) results.getAdapter()).isHasMoreItem();
	}

	/**
	 * A null adapter yields an empty list, which keeps the waitFor conditions false instead of
	 * throwing; String.valueOf turns a null item into the text "null".
	 */
	private static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}

	@Test
	public void hotWordsShowAndOneSearchesForItself() throws Exception {
		final GridView hot = (GridView) screen.findViewById(R.id.search_gvhotspot);
		// Waits for exactly 10 hot words; the grid has no adapter until the server's reply is in.
		waitFor("the hot words", () -> hot.getAdapter() != null && hot.getAdapter().getCount() == 10);
		assertNotNull(row(hot, "Crosstalk"));
		// Passes the found row with position and id 4; the checks after it rely on the click
		// filling the keyword, running the search and hiding the grid.
		hot.performItemClick(row(hot, "Crosstalk"), 4, 4);
		waitFor("its episodes", () -> found() == 2);
		assertEquals("Crosstalk", keyword.getText().toString());
		assertEquals(View.GONE, hot.getVisibility());
	}

	@Test
	public void typingShowsTheServersSuggestions() throws Exception {
		keyword.setText("orn");
		// Ten suggestions are expected back for "orn", the first being the bare "Morning".
		waitFor("the suggestions", () -> items(keyword.getAdapter()).size() == 10);
		assertEquals("Morning", items(keyword.getAdapter()).get(0));
		assertTrue(items(keyword.getAdapter()).contains("Morning Tea Talk"));
		// the dropdown filters its tips with the typed text: "orn" starts none of them, yet all stay
		final int[] kept = {-1};
		((Filterable) keyword.getAdapter()).getFilter().filter(keyword.getText(), count -> kept[0] = count);
		// kept starts at -1 so the wait can tell a finished filter (any count of 0 or more) from
		// one not yet run; the one-element array gives the lambda something it can write to.
		waitFor("the filtering", () -> kept[0] >= 0);
		assertEquals(10, kept[0]);
		assertEquals(10, keyword.getAdapter().getCount());

		keyword.setText("morning t");
		// The wait ends once the server's narrower list has replaced the first one, seen by the
		// bare "Morning" being gone.
		waitFor("the narrower suggestions", () -> !items(keyword.getAdapter()).contains("Morning"));
		assertTrue(items(keyword.getAdapter()).contains("Morning Tea Talk 12"));
	}

	@Test
	public void radioResultsPageOnTheMoreRowAndATappedOnePlays() throws Exception {
		keyword.setText("capital");
		// The radio button runs a radio search; search_gobtn in the other tests runs the podcast
		// one.
		screen.findViewById(R.id.search_radio_btn).performClick();
		// The first page is 8 rows with the more flag set; tapping the more row brings 3 more, 11
		// in all, and clears the flag.
		waitFor("the first page", () -> found() == 8 && hasMore());
		PodcastTestSupport.tapMore(results);
		waitFor("the second page", () -> found() == 11 && !hasMore());
		assertNotNull(row(results, "Capital Road Radio"));

		// Position 10 is the eleventh row; the station plays at once, so the player's current
		// radio is read without waiting, and its title joins the station name and frequency with
		// no space.
		results.performItemClick(row(results, "Capital Road Radio"), 10, 10);
		assertEquals("111", Doc_Player.getInstance(app).getCurRadio().getId());
		assertEquals("Capital Road RadioFM99.6", Doc_Player.getInstance(app).getCurRadio().getTitle());
	}

	@Test
	public void podcastResultsPageAndATappedOnePlays() throws Exception {
		keyword.setText("morning tea");
		screen.findViewById(R.id.search_gobtn).performClick();
		waitFor("the first page", () -> found() == 8 && hasMore());
		PodcastTestSupport.tapMore(results);
		// The second podcast page adds 4 rows to the first 8.
		waitFor("the second page", () -> found() == 12 && !hasMore());

		results.performItemClick(row(results, "Morning Tea Talk 01"), 11, 11);
		// A podcast tap opens Act_PodPlayer instead of playing from the list; episode 3012 then
		// starts asynchronously, hence the wait.
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(Act_PodPlayer.class.getName(), opened.getComponent().getClassName());
		waitFor("the episode playing", () -> "3012".equals(PodcastTestSupport.playing(app)));
	}

	@Test
	public void noMatchShowsTheNoResultText() throws Exception {
		// A keyword the server matches to nothing, so the list stays empty and the no-result view
		// is shown.
		keyword.setText("zzz");
		screen.findViewById(R.id.search_gobtn).performClick();
		final View none = screen.findViewById(R.id.search_no_result);
		waitFor("the no-result text", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(0, found());
	}
}
