/*
 * Robolectric tests for the podcast home screen against the stub server. Categories fill a gallery
 * with Talk Shows selected, and that category's albums load into a list in pages of ten plus a
 * "more" row. Tapping an album opens its episode page with the album id and category in the
 * intent. Selecting the next category replaces the list with only that category's albums.
 */
package com.beltevel.radio.podcasthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.radio.R;
import com.beltevel.radio.data.PodcastAlbumItem;
import com.beltevel.radio.data.PodcastCategoryItem;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.podcastcontent.Act_PodcastContent;
import com.beltevel.radio.podcastplayer.PodcastTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PodcastHomeTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	@Test
	public void categoriesThenTheFirstOnesAlbumsPageByPageAndAnAlbumOpensItsEpisodes() throws Exception {
		// Each test uses its own guest name for a fresh app.
		DownTestSupport.freshApp("home-guest");
		Act_PodcastHome act = Robolectric.buildActivity(Act_PodcastHome.class).setup().get();
		final Gallery gallery = act.findViewById(R.id.podcasthome_category_gallery);
		final ListView list = act.findViewById(R.id.podcasthome_listview);

		DownTestSupport.waitFor("categories", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() > 0);
		// The first category is selected once categories load, and its albums are what the list
		// shows.
		assertEquals("Talk Shows", ((PodcastCategoryItem) gallery.getSelectedItem()).getName());
		// Talk Shows has 11 albums: a page of 10 and the "more" row.
		DownTestSupport.waitFor("albums", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		// getCount includes the "more" row, 10 albums + 1 = 11; getItemCount counts albums only.
		final AbsAdapter albums = (AbsAdapter) list.getAdapter();
		PodcastAlbumItem first = (PodcastAlbumItem) albums.getItem(0);
		assertEquals("Morning Tea Talk", first.getName());
		// An album row also carries the name of its latest episode.
		assertEquals("Morning Tea Talk 12", first.getContentName());

		PodcastTestSupport.tapMore(list);
		// After page 2 the item count is 11, all of Talk Shows' albums, and no "more" row remains.
		DownTestSupport.waitFor("page 2", () -> albums.getItemCount() == 11);
		assertFalse(albums.isHasMoreItem());
		assertEquals("Youth Line", ((PodcastAlbumItem) albums.getItem(10)).getName());

		// Album 0 is Morning Tea Talk, id 201.
		list.performItemClick(albums.getView(0, null, list), 0, 0);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_PodcastContent.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("AlbumID"));
		assertEquals("Talk Shows", next.getStringExtra("categoryName"));
		// The default true makes the check fail if AlbumType is missing, not only if it is true.
		assertFalse(next.getBooleanExtra("AlbumType", true));
	}

	@Test
	public void pickingAnotherCategoryListsOnlyItsAlbums() throws Exception {
		DownTestSupport.freshApp("home-guest2");
		Act_PodcastHome act = Robolectric.buildActivity(Act_PodcastHome.class).setup().get();
		final Gallery gallery = act.findViewById(R.id.podcasthome_category_gallery);
		final ListView list = act.findViewById(R.id.podcasthome_listview);
		DownTestSupport.waitFor("albums", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);

		// The gallery turns round: the next position is the second category.
		gallery.setSelection(gallery.getSelectedItemPosition() + 1);
		// Only Audiobooks' two albums remain, with no "more" row.
		DownTestSupport.waitFor("Audiobooks' albums", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		AbsAdapter albums = (AbsAdapter) list.getAdapter();
		assertEquals("Journey to the West", ((PodcastAlbumItem) albums.getItem(0)).getName());
		assertFalse(albums.isHasMoreItem());
	}
}
