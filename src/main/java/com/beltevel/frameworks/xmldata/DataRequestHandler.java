/*
 * Turns an XML input stream into an XMLData object, picking a SAX content handler by XMLType. A
 * static table, filled once in the static initializer, maps each supported type to one shared
 * handler instance. getXMLData looks up that handler and locks on it, so only one parse at a time
 * uses the instance. It then feeds the stream through a namespace-aware reader and returns the
 * handler's data, or its error object when there is no data. The stream is closed before every
 * return from the parsing path. getXMLData is static and needs no instance; the singleton accessor
 * only checks that a Context is given.
 */
package com.beltevel.frameworks.xmldata;

import android.content.Context;

import com.beltevel.frameworks.consts.BelteVelConstants;
import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.radio.xmlhandler.AllRadiosLocalDataHandler;
import com.beltevel.radio.xmlhandler.AllRadiosThemeDataHandler;
import com.beltevel.radio.xmlhandler.HomeDataHandler;
import com.beltevel.radio.xmlhandler.HotProgramDataHandler;
import com.beltevel.radio.xmlhandler.LatestMessageDataHandler;
import com.beltevel.radio.xmlhandler.MoreAppsDataHandler;
import com.beltevel.radio.xmlhandler.MyLoveDataHandler;
import com.beltevel.radio.xmlhandler.MyPodcastDataHandler;
import com.beltevel.radio.xmlhandler.MyRadioHistoryDataHandler;
import com.beltevel.radio.xmlhandler.NewDataHandler;
import com.beltevel.radio.xmlhandler.NormalRadioDataHandler;
import com.beltevel.radio.xmlhandler.PlayerDetailDataHandler;
import com.beltevel.radio.xmlhandler.PodPlayerSameContentDataHandler;
import com.beltevel.radio.xmlhandler.PodcastAlbumDataHandler;
import com.beltevel.radio.xmlhandler.PodcastCategoryDataHandler;
import com.beltevel.radio.xmlhandler.PodcastContentDataHandler;
import com.beltevel.radio.xmlhandler.SearchHotWordDataHandler;
import com.beltevel.radio.xmlhandler.SearchKeyWordRelativeDataHandler;
import com.beltevel.radio.xmlhandler.SearchResultDataHandler;
import com.beltevel.radio.xmlhandler.SimilarProgramsDataHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DataRequestHandler implements BelteVelConstants {

	/**
	 * One factory is shared by all calls, but each parse still creates its own parser and reader.
	 */
	private static final SAXParserFactory saxParserFactory = SAXParserFactory
			.newInstance();

	private static DataRequestHandler sInstance = null;
	/**
	 * Holds one handler per type, reused across calls; each handler keeps the result of its latest
	 * parse, which is why getXMLData synchronizes on it.
	 */
	private static final HashMap<XMLType, XMLHandler> sHandlerMap = new HashMap<XMLType, XMLHandler>();

	static {
		// This is set before any parser is created, so every reader it produces is
		// namespace-aware.
		saxParserFactory.setNamespaceAware(true);
		sHandlerMap.put(XMLType.NORMAL, new NormalRadioDataHandler(XMLType.NORMAL));
		sHandlerMap.put(XMLType.MOREAPPS, new MoreAppsDataHandler(XMLType.MOREAPPS));
		sHandlerMap.put(XMLType.NEW, new NewDataHandler(XMLType.NEW));
		sHandlerMap.put(XMLType.HOME, new HomeDataHandler(XMLType.HOME));
		sHandlerMap.put(XMLType.MYLOVE, new MyLoveDataHandler(XMLType.MYLOVE));
		sHandlerMap.put(XMLType.SQUARE_AREA_CATEGORY, new AllRadiosLocalDataHandler(XMLType.SQUARE_AREA_CATEGORY));
		sHandlerMap.put(XMLType.SQUARE_TOPIC_CATEGORY, new AllRadiosThemeDataHandler(XMLType.SQUARE_TOPIC_CATEGORY));
		sHandlerMap.put(XMLType.LATEATMESSAGES, new LatestMessageDataHandler(XMLType.LATEATMESSAGES));
		sHandlerMap.put(XMLType.MYRADIOHISTORY, new MyRadioHistoryDataHandler(XMLType.MYRADIOHISTORY));
		sHandlerMap.put(XMLType.SEARCHHOTWORD, new SearchHotWordDataHandler(XMLType.SEARCHHOTWORD));
		sHandlerMap.put(XMLType.SEARCHKEYWORDRELATIVE, new SearchKeyWordRelativeDataHandler(XMLType.SEARCHKEYWORDRELATIVE));
		sHandlerMap.put(XMLType.SEARCHRESULT, new SearchResultDataHandler(XMLType.SEARCHRESULT));
		sHandlerMap.put(XMLType.PLAYER_RADIO_AFFINIFTYPROGRAM, new SimilarProgramsDataHandler(XMLType.PLAYER_RADIO_AFFINIFTYPROGRAM));
		sHandlerMap.put(XMLType.HOTPROGRAM_LIST, new HotProgramDataHandler(XMLType.HOTPROGRAM_LIST));
		sHandlerMap.put(XMLType.PLAYER_RADIO_DETAILINFO, new PlayerDetailDataHandler(XMLType.PLAYER_RADIO_DETAILINFO));
		sHandlerMap.put(XMLType.PODCAST_CATEGORY, new PodcastCategoryDataHandler(XMLType.PODCAST_CATEGORY));
		sHandlerMap.put(XMLType.PODCAST_SPECIAL, new PodcastAlbumDataHandler(XMLType.PODCAST_SPECIAL));
		sHandlerMap.put(XMLType.PODCAST_CONTENT, new PodcastContentDataHandler(XMLType.PODCAST_CONTENT));
		sHandlerMap.put(XMLType.MYPODCAST, new MyPodcastDataHandler(XMLType.MYPODCAST));
		sHandlerMap.put(XMLType.PODPLAYER_SAMECONTENT, new PodPlayerSameContentDataHandler(XMLType.PODPLAYER_SAMECONTENT));
	}

	/**
	 * The context is only checked for null and is not stored.
	 */
	private DataRequestHandler(final Context context) {
		if (context == null) {
			throw new NullPointerException(
					"Context is null when create DataRequestHandler.");
		}
	}

	/**
	 * Created on the first call; later calls return the existing instance and ignore the context
	 * they pass.
	 */
	public static DataRequestHandler getInstance(final Context context) {
		if (sInstance == null) {
			sInstance = new DataRequestHandler(context);
		}
		return sInstance;
	}

	/**
	 * Returns null for a null stream and also for any exception during parsing, which is logged
	 * rather than rethrown, so callers see failures as null despite the throws clause.
	 */
	public static XMLData getXMLData(InputStream stream, XMLType type)
			throws ParserConfigurationException, SAXException, IOException {
		XMLData data = null;
		if (stream == null) {
			return data;
		}
		try {
			final InputSource source = new InputSource(stream);
			final SAXParser parser = saxParserFactory.newSAXParser();
			final XMLReader reader = parser.getXMLReader();
			// Do not resolve external entities in downloaded XML, where the parser allows it
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			} catch (SAXException ignored) {
			}
			try {
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			// A type with no registered handler gives null here; the synchronized block then
			// throws NullPointerException, which the catch below turns into a null result.
			final XMLHandler handler = sHandlerMap.get(type);
			// Locking on the shared handler stops two threads from mixing content events in one
			// instance, and lets this call read the result before another parse replaces it.
			synchronized (handler) {
				reader.setContentHandler(handler);
				reader.parse(source);
				data = ((XMLHandler) handler).getXMLData();
				LogUtil.Log("getXMLData", "the xmldata is:" + data);
				// If the handler produced no data, its error object is used instead, and that may
				// itself be null.
				if (data == null) {
					data = ((XMLHandler) handler).getXMLError();
				}
			}
		} catch (final Exception e) {
			LogUtil.Log("getXMLData", "getXMLDataError:" + e.getMessage());
			data = null;
		} finally {
			// Closing runs whether parsing succeeded or failed, and any failure to close is
			// ignored.
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception ex) {
			}

		}
		return data;
	}

}
