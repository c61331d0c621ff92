/*
 * Robolectric tests for station 102's topic feed, opened with a hashtag topic. A Sina account is
 * bound through the test support, then the feed's rows are waited for and checked: the topic
 * highlighted, reposts with their source, the comment and write buttons, paging without
 * duplicates, refresh, and what a refused token clears. A post written from the share screen is
 * read back through SinaWeiboAPI to see it reached the stub service. DownTestSupport.forget runs
 * before each test.
 */
package com.beltevel.radio.player;

import static com.beltevel.radio.share.WeiboTestSupport.bindSina;
import static com.beltevel.radio.share.WeiboTestSupport.row;
import static com.beltevel.radio.download.DownTestSupport.waitFor;
import static com.beltevel.radio.download.DownTestSupport.waitStill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beltevel.frameworks.weibo.sina.SinaWeiboAPI;
import com.beltevel.frameworks.widget.uiview.DropRefershAdapterView;
import com.beltevel.radio.R;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.share.Act_Share;
import com.beltevel.radio.useraccount.UserAccount;
import com.weibo.net.Weibo;

import com.beltevel.radio.share.WeiboTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TopicWeiboTest {

	@BeforeClass
	public static void server() throws Exception {
		DownTestSupport.startHost();
	}

	@Before
	public void forget() throws Exception {
		DownTestSupport.forget();
	}

	private static Act_TopicWeibo open(String topic) {
		// The intent carries station id 102 and the topic, with its # signs, as the extras radioId
		// and radioTopic.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_TopicWeibo.class).putExtra("radioId", "102")
				.putExtra("radioTopic", topic);
		return Robolectric.buildActivity(Act_TopicWeibo.class, intent).setup().get();
	}

	@Test
	public void topicFeedShowsTheTopicsPostsAndWritingPostsTheTypedText() throws Exception {
		bindSina();
		Act_TopicWeibo topic = open("#Capital Music Radio#");
		ListView list = (ListView) topic.findViewById(R.id.topic_list);
		waitStill("the topic posts", () -> row(list, R.id.home_origtext, "request hour tonight") != null);
		// A post without the topic must not appear in the feed.
		assertNull(row(list, R.id.home_origtext, "the eight o'clock news"));
		CharSequence text = ((TextView) row(list, R.id.home_origtext, "request hour tonight").findViewById(R.id.home_origtext)).getText();
		// Exactly one coloured span is expected, and it must cover the hashtag itself.
		ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals("#Capital Music Radio#", text.subSequence(((Spanned) text).getSpanStart(spans[0]), ((Spanned) text).getSpanEnd(spans[0])).toString());
		View repost = row(list, R.id.home_origtext, "me too");
		// A repost's source line shows the original author with a leading @, a colon, then the
		// original text.
		assertEquals("@music_lover:#Capital Music Radio# the morning show played my favourite song",
				((TextView) repost.findViewById(R.id.home_source)).getText().toString());

		// A row's comment button opens the share screen on that post.
		row(list, R.id.home_origtext, "request hour tonight").findViewById(R.id.commentbtn).performClick();
		Intent comment = shadowOf(topic).getNextStartedActivity();
		// Option type 2 with the post's id 5003 is what the comment button hands the share screen.
		assertEquals(2, comment.getIntExtra(Act_Share.SHARE_OPTTYPE, 0));
		assertEquals("5003", comment.getStringExtra(Act_Share.SHARE_WEIBOID));

		topic.findViewById(R.id.topic_writebtn).performClick();
		Act_Share write = Robolectric.buildActivity(Act_Share.class, shadowOf(topic).getNextStartedActivity()).setup().get();
		EditText content = (EditText) write.findViewById(R.id.share_content);
		// The write screen opens with the topic already typed, so the appended text follows it.
		assertEquals("#Capital Music Radio#", content.getText().toString());
		content.append(" what a show");
		write.findViewById(R.id.share_btnsend).performClick();
		waitStill("the post", write::isFinishing);
		// The sent text is looked for as a quoted JSON string in the topic's first page from the
		// API.
		assertTrue(new SinaWeiboAPI(write).getTopics("#Capital Music Radio#", "1").contains("\"#Capital Music Radio# what a show\""));
	}

	@Test
	public void eachPostOfTheTopicShowsOnce() throws Exception {
		bindSina();
		ListView list = (ListView) open("#Capital Music Radio#").findViewById(R.id.topic_list);
		waitStill("the topic posts", () -> row(list, R.id.home_origtext, "request hour tonight") != null);
		DownTestSupport.drain(); // the second page, asked for once the first shows
		// Three rows in all means the second page added no post already shown.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aRefreshThatBringsPostsTakesTheNoticeAway() throws Exception {
		Act_TopicWeibo topic = open("#Capital Music Radio#");
		View notice = topic.findViewById(R.id.weibo_noresult);
		// Before binding, the empty notice is shown.
		waitStill("no posts before the sign-in", () -> notice.getVisibility() == View.VISIBLE);
		bindSina();
		// The refresh listener is a private field of the drop layout, taken by reflection and
		// called as a pull to refresh would.
		DropRefershAdapterView.OnRefreshListener refresh = ReflectionHelpers.getField(topic.findViewById(R.id.topic_droplayout), "refershListener");
		refresh.onRefresh();
		ListView list = (ListView) topic.findViewById(R.id.topic_list);
		waitFor("the posts", () -> row(list, R.id.home_origtext, "request hour tonight") != null);
		assertEquals(View.GONE, notice.getVisibility());
	}

	@Test
	public void aRefusedTokenClearsTheSignIn() throws Exception {
		UserAccount account = UserAccount.getInstance(RuntimeEnvironment.getApplication());
		// Both the stored account key and the Weibo session get a token the test expects the stub
		// service to refuse.
		account.setSinaKey("stale");
		Weibo.getInstance().setAccessToken("stale");
		Act_TopicWeibo topic = open("#Capital Music Radio#");
		// The refusal must clear both the account's Sina authorisation and the Weibo session.
		waitStill("the sign-in cleared", () -> !account.hasSinaWeiBoAuthorize() && !Weibo.getInstance().isSessionValid());
		waitStill("no posts", () -> topic.findViewById(R.id.weibo_noresult).getVisibility() == View.VISIBLE);
	}
}
