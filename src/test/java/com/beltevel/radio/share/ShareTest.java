/*
 * Exercises the share screen Act_Share and the user picker Act_AtUserSearch against the
 * StubServer. Each test first binds a microblog account through WeiboTestSupport, then builds
 * Act_Share with the extras from open, which pick the service, the operation type, the target
 * post, the text and the links. Sending completes asynchronously, so waitStill polls until the
 * screen finishes or its list changes. The outcome is then read back through SinaWeiboAPI or the
 * server's share counts.
 */
package com.beltevel.radio.share;

import static com.beltevel.radio.share.WeiboTestSupport.bindSina;
import static com.beltevel.radio.share.WeiboTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitStill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@BeforeClass
	public static void server() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void forget() throws Exception {
		DownTestSupport.forget();
	}

	/**
	 * Each argument maps to one Act_Share extra, and a null argument is put as a null extra;
	 * setup() runs create, start and resume, so the screen is live when returned.
	 */
	static Act_Share open(int weiboType, int optType, String weiboId, String content, String shareUrl, String countUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Share.class)
				.putExtra(Act_Share.SHARE_WEIBOTYPE, weiboType).putExtra(Act_Share.SHARE_OPTTYPE, optType)
				.putExtra(Act_Share.SHARE_WEIBOID, weiboId).putExtra(Act_Share.SHARE_CONTENT, content)
				.putExtra(Act_Share.SHARE_SHAREURL, shareUrl).putExtra(Act_Share.SHARE_COUNTURL, countUrl);
		return Robolectric.buildActivity(Act_Share.class, intent).setup().get();
	}

	@Test
	public void bindFromSettingsAndShareThePlayingStationToBothServices() throws Exception {
		bindSina();
		// Read before sending so the last check counts only this test's two shares, whatever
		// earlier tests added for station 102.
		int shared = WeiboTestSupport.shares("102");
		// The extras the player gives when it shares the playing station.
		String countUrl = "http://phone.radio.example/radio_phone/radiophone/shareRadio.action?identify=g1&identifyType=0&deviceType=0&radioId=102&content=";
		// Operation type 0 with no target post: a new post carrying the content, the share link
		// and the count link.
		Act_Share sina = open(Act_Share.TYPE_SINA, 0, null, "Listening to #Capital Music Radio#", "http://phone.radio.example/s/102", countUrl);
		sina.findViewById(R.id.share_btnsend).performClick();
		// The screen finishes itself once the post has gone through; waitStill polls until
		// isFinishing turns true.
		waitStill("the post", sina::isFinishing);
		assertEquals("发布到新浪微博成功！", ShadowToast.getTextOfLatestToast());
		// The post is found by its topic and holds the content and the share link joined by one
		// space.
		assertTrue(new SinaWeiboAPI(sina).getTopics("Capital Music Radio", "1")
				.contains("Listening to #Capital Music Radio# http://phone.radio.example/s/102"));

		// Binds Tencent from the settings screen too, with Sina still bound from the start of the
		// test.
		WeiboTestSupport.bind(R.id.tencentchk);
		Act_Share qq = open(Act_Share.TYPE_QQ, 0, null, "Listening to #Capital Music Radio#", "http://phone.radio.example/s/102", countUrl);
		qq.findViewById(R.id.share_btnsend).performClick();
		waitStill("the Tencent post", qq::isFinishing);
		assertEquals("发布到腾讯微博成功！", ShadowToast.getTextOfLatestToast());
		// Both sends reach the count link, so the server's share count for station 102 grows by
		// exactly 2.
		assertEquals(shared + 2, WeiboTestSupport.shares("102"));
	}

	@Test
	public void repostListsRepostsAndCommentShowsInTheList() throws Exception {
		bindSina();
		// Operation type 1 on post 5001 with empty content; the list on this screen shows that
		// post's reposts.
		Act_Share repost = open(Act_Share.TYPE_SINA, 1, "5001", "", null, null);
		ListView list = (ListView) repost.findViewById(R.id.share_commentlist);
		// Matches by substring in each row's reportitem_content text, building every row view
		// through the adapter.
		waitStill("the reposts", () -> row(list, R.id.reportitem_content, "#Capital Music Radio# me too") != null);
		((EditText) repost.findViewById(R.id.share_content)).setText("Worth a listen");
		((CheckBox) repost.findViewById(R.id.share_formardorcomment)).setChecked(true);
		repost.findViewById(R.id.share_btnsend).performClick();
		waitStill("the repost", repost::isFinishing);
		SinaWeiboAPI api = new SinaWeiboAPI(repost);
		assertTrue(api.getReposts("5001").contains("Worth a listen"));
		// Ticked, the repost also comments on the post.
		assertTrue(api.getComments("5001").contains("Worth a listen"));

		// Operation type 2 on post 5003; here the list shows the post's comments.
		Act_Share comment = open(Act_Share.TYPE_SINA, 2, "5003", "", null, null);
		ListView comments = (ListView) comment.findViewById(R.id.share_commentlist);
		waitStill("the comment list", () -> comments.getAdapter() != null);
		((EditText) comment.findViewById(R.id.share_content)).setText("Count me in");
		comment.findViewById(R.id.share_btnsend).performClick();
		// Here sending does not end the screen: the new comment appears in the same list and the
		// input field is emptied, as the last assert checks.
		waitStill("the comment shown", () -> row(comments, R.id.commentitem_content, "Count me in") != null);
		assertNotNull(row(comments, R.id.commentitem_name, "Radio Listener"));
		assertEquals("", ((EditText) comment.findViewById(R.id.share_content)).getText().toString());
	}

	@Test
	public void atMentionPicksAUserFromFriendsHintsAndSearch() throws Exception {
		bindSina();
		Act_Share share = open(Act_Share.TYPE_SINA, 0, null, "Hello there", null, null);
		// The @ button starts Act_AtUserSearch for a result; Robolectric does not launch it, so
		// its intent is taken and built into a live activity here.
		share.findViewById(R.id.share_searchatuser).performClick();
		Intent request = shadowOf(share).getNextStartedActivityForResult().intent;
		Act_AtUserSearch search = Robolectric.buildActivity(Act_AtUserSearch.class, request).setup().get();
		ListView users = (ListView) search.findViewById(R.id.lvatuser);
		// The friends list loads first, with three users.
		waitStill("the friends", () -> users.getAdapter().getCount() == 3);
		assertEquals("Night Owl", users.getAdapter().getItem(2).toString());

		android.widget.AutoCompleteTextView keyword = (android.widget.AutoCompleteTextView) search.findViewById(R.id.edtatuser);
		keyword.setText("music");
		ListView hints = (ListView) search.findViewById(R.id.lvautohintuser);
		// Typing fills both the shown hint list and the field's own dropdown adapter with the same
		// single match.
		waitStill("the hints", () -> hints.isShown() && hints.getAdapter().getCount() == 1);
		assertEquals("Music Lover", hints.getAdapter().getItem(0).toString());
		assertEquals("Music Lover", keyword.getAdapter().getItem(0));

		search.findViewById(R.id.btnatuser).performClick();
		// The search button swaps back to the user list, now holding the two found users.
		waitStill("the found users", () -> users.isShown() && users.getAdapter().getCount() == 2);
		assertEquals("Music Box", users.getAdapter().getItem(1).toString());
		// Tapping a user answers at once: the picker finishes with RESULT_OK.
		users.performItemClick(users.getAdapter().getView(1, null, users), 1, 1);
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

		EditText content = (EditText) share.findViewById(R.id.share_content);
		// The caret sits after "Hello" at index 5, so the returned name goes in there with "@" and
		// a space on each side, giving two spaces before "there".
		content.setSelection(5);
		// Hands the picker's result intent to the share screen as the system would after the
		// picker finished.
		shadowOf(share).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("Hello @Music Box  there", content.getText().toString());
	}
}
