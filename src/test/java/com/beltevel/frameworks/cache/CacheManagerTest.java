package com.beltevel.frameworks.cache;

import static org.junit.Assert.assertEquals;

import com.beltevel.frameworks.xmldata.XMLDataFactory.MyLoveListData;
import com.beltevel.frameworks.xmldata.XMLDataFactory.NormalRadioListData;
import com.beltevel.frameworks.xmldata.XMLError;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.download.DownTestSupport;
import com.beltevel.radio.data.NormalRadiosListItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/**
 * A list request made as Act_BelteVel.initListData makes it: CacheManager, Downloader and
 * HttpClient fetch it from the stand-in server, DataTranslator hands it to the list's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

	private static final String LIKED = "radioCollectedList";

	@BeforeClass
	public static void startServer() throws Exception {
		DownTestSupport.startHost();
	}

	/** Registers the request and waits (up to 10 s) for its callback on the UI thread. */
	private static Object load(String url, XMLType type, boolean fresh) throws InterruptedException {
		LoadingInfo info = new LoadingInfo(ResType.xml, url, 207, null, 1200000L, fresh);
		info.mObject = type;
		final Object[] result = new Object[1];
		CacheManager.getInstance(RuntimeEnvironment.getApplication()).register(131, info, new OnCacheHandler() {
			public void onCacheFetched(int id, LoadingInfo loadingInfo, Object object) {
				result[0] = object;
			}

			public void onCacheFailed(int id, LoadingInfo loadingInfo, XMLError error) {
				result[0] = error;
			}
		});
		DownTestSupport.waitStill("the callback", () -> result[0] != null);
		return result[0];
	}

	private static String url(String action, String identify) {
		return "http://radio.example/radio_phone/radiophone/" + action + ".action?identify=" + identify
				+ "&identifyType=0&deviceType=0&pageNo=1";
	}

	@Test
	public void listIsFetchedParsedIntoItemsAndCached() throws Exception {
		String identify = "cache-" + System.nanoTime();
		Store.set(Store.favouriteRadios, identify).add("101");

		NormalRadioListData first = (NormalRadioListData) load(url(LIKED, identify), XMLType.NORMAL, false);
		assertEquals(1, first.getItems().size());
		assertEquals("101", ((NormalRadiosListItem) first.getItems().get(0)).getRadioId());

		// The server's list grows, but within its lifetime the same URL is answered from the cache.
		Store.set(Store.favouriteRadios, identify).add("102");
		assertEquals(1, ((NormalRadioListData) load(url(LIKED, identify), XMLType.NORMAL, false)).getItems().size());

		// A fresh request skips the cache and fetches the list again.
		NormalRadioListData fresh = (NormalRadioListData) load(url(LIKED, identify), XMLType.NORMAL, true);
		assertEquals(2, fresh.getItems().size());
	}

	@Test
	public void emptyListAndFailedRequestAreReportedAsFailures() throws Exception {
		// A reply with count 0 is the "no data" error, and is not cached.
		String identify = "empty-" + System.nanoTime();
		assertEquals(900, ((XMLError) load(url("myFavorite", identify), XMLType.MYLOVE, false)).mCode);
		Store.set(Store.favouriteRadios, identify).add("101");
		assertEquals(1, ((MyLoveListData) load(url("myFavorite", identify), XMLType.MYLOVE, false)).getItems().size());

		// A status other than 200 gives no file: the network error.
		XMLError error = (XMLError) load(url("noSuchList", identify), XMLType.NORMAL, false);
		assertEquals(DownloadTask.CODE_NET_ERROR, error.mCode);
	}
}
