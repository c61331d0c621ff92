/*
 * Drives the boutique home screen against the stub server. The first test follows the banner from
 * its starting position through one timed turn to a tap that opens the player and plays that
 * slide's episode. The second test reads the expandable groups built from the same home data,
 * plays an episode from the recommended row, then follows a group's More button into Act_MoreHome,
 * pages it and downloads from a row. Each test starts from PodcastTestSupport.appWithPlayer with
 * its own guest id, and the checks that something plays go through the bound player service.
 */
package com.beltevel.radio.boutique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.core.AbsAdapter;
import com.beltevel.frameworks.widget.uiview.HorizontalListView;
import com.beltevel.radio.R;
import com.beltevel.radio.data.NewItem;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.morehome.Act_MoreHome;
import com.beltevel.radio.podcastplayer.Act_PodPlayer;
import com.beltevel.radio.podcastplayer.PodcastTestSupport;
import com.beltevel.radio.widget.ViewFlowTwo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BoutiqueTest {

	@BeforeClass
	public static void host() throws Exception {
		DownTestSupport.startHost();
	}

	/** The slide the banner shows: the position its image view was bound to. */
	private static int shown(ViewFlowTwo flow) {
		// The tag holds the absolute adapter position, so it climbs past the slide count (40000,
		// 40001) instead of wrapping to 0..3.
		return (Integer) flow.getSelectedView().findViewById(R.id.viewflowitem_logo).getTag();
	}

	@Test
	public void bannerTurnsByItselfAndATapOnASlidePlaysIt() throws Exception {
		Application app = PodcastTestSupport.appWithPlayer("banner-guest");
		Act_Boutique act = Robolectric.buildActivity(Act_Boutique.class).setup().get();
		final ViewFlowTwo flow = act.findViewById(R.id.viewflow_flow);
		DownTestSupport.waitFor("home data", () -> flow.getAdapter() != null);
		Adapter_HotViewFlow slides = (Adapter_HotViewFlow) flow.getAdapter();
		// The stub server's home data holds four banner slides.
		assertEquals(4, slides.getListSize());
		// Positions far past the four slides show them again in turn.
		assertSame(slides.getItem(1), slides.getItem(40001));
		// 40000 is a multiple of 4, so the banner starts on the first slide; one turn later, 40001
		// mod 4 = 1 gives the second.
		assertEquals(40000, shown(flow));

		// The timer moves the banner on after 5 s; drawing then runs its scroll to the end.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		flow.computeScroll();
		flow.computeScroll();
		assertEquals(40001, shown(flow));

		// Position 40001 is slide 2, whose episode id on the stub server is 3013.
		flow.getSelectedView().findViewById(R.id.viewflowitem_logo).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_PodPlayer.class.getName(), next.getComponent().getClassName());
		// Starting Act_PodPlayer is not enough: the player must actually report 3013 as playing.
		DownTestSupport.waitFor("slide 2 plays", () -> "3013".equals(PodcastTestSupport.playing(app)));
	}

	@Test
	public void groupsFromHomeDataATapPlaysAndMoreListsTheGroupPageByPage() throws Exception {
		Application app = PodcastTestSupport.appWithPlayer("groups-guest");
		Act_Boutique act = Robolectric.buildActivity(Act_Boutique.class).setup().get();
		final ExpandableListView groups = act.findViewById(R.id.boutique_listview);
		final Adapter_ExpandBoutiqueList adapter = (Adapter_ExpandBoutiqueList) groups.getExpandableListAdapter();
		// Group 2's first child showing up marks the home data as bound to the adapter.
		DownTestSupport.waitFor("home data", () -> adapter.getChild(2, 0) != null);
		assertEquals("推荐", ((TextView) adapter.getGroupView(1, true, null, groups).findViewById(R.id.exlistgrp_name)).getText().toString());
		HorizontalListView recommended = adapter.getChildView(1, 0, true, null, groups).findViewById(R.id.expand_horlistview);
		// Each child row holds a horizontal list; the recommended group's shows six episodes, the
		// first being Travel Diary 02.
		assertEquals(6, recommended.getAdapter().getCount());
		assertEquals("Travel Diary 02", ((NewItem) recommended.getAdapter().getItem(0)).getName());

		// Tapping position 1 plays the second recommended episode, id 3023 on the stub server.
		recommended.performItemClick(recommended.getAdapter().getView(1, null, recommended), 1, 1);
		assertEquals(Act_PodPlayer.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		DownTestSupport.waitFor("Kitchen Table 02 plays", () -> "3023".equals(PodcastTestSupport.playing(app)));

		// The More button on group 0's header opens Act_MoreHome with CategoryID "-3".
		adapter.getGroupView(0, true, null, groups).findViewById(R.id.exlistgrp_more).performClick();
		Intent more = shadowOf(act).getNextStartedActivity();
		assertEquals(Act_MoreHome.class.getName(), more.getComponent().getClassName());
		assertEquals("-3", more.getStringExtra("CategoryID"));
		// Robolectric does not start the next activity by itself, so the recorded intent is fed to
		// a new one here.
		Act_MoreHome newest = Robolectric.buildActivity(Act_MoreHome.class, more).setup().get();
		final ListView list = newest.findViewById(R.id.podcastcontent_listview);
		// getCount counts every row the adapter shows, 11 on page 1; getItemCount below counts
		// items alone, 20 once page 2 is appended.
		DownTestSupport.waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		final AbsAdapter items = (AbsAdapter) list.getAdapter();
		PodcastTestSupport.tapMore(list);
		DownTestSupport.waitFor("page 2", () -> items.getItemCount() == 20);
		// row lays the list out at 480x4000 so rows from both pages exist as child views to
		// search.
		View first = DownTestSupport.row(list, "Morning Tea Talk 12");
		assertEquals("Zhou Min", ((TextView) first.findViewById(R.id.lvitem_mylove_sourcename)).getText().toString());
		assertEquals("Talk Shows", ((TextView) first.findViewById(R.id.lvitem_mylove_categoryname)).getText().toString());

		// Downloading from the row names the episode, not its category.
		first.findViewById(R.id.downitem_bg).performClick();
		// The tap queues a download; the test waits until the download list knows id 3001 before
		// checking the name it stored.
		DownTestSupport.waitFor("download listed", () -> DownTestSupport.song(app, "3001") != null);
		assertEquals("Morning Tea Talk 12", DownTestSupport.song(app, "3001").getAudioName());
	}
}
