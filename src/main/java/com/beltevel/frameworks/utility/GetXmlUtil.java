package com.beltevel.frameworks.utility;

import com.beltevel.radio.data.FlashItem;
import com.beltevel.radio.data.SubscribeUpdateInfo;
import com.beltevel.radio.data.UpdateVerisonItem;
import com.beltevel.radio.xmlhandler.FlashScreenDataHandler;
import com.beltevel.radio.xmlhandler.SubscribeUpdateDataHandler;
import com.beltevel.radio.xmlhandler.UpdateVerisonDataHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Blocking GET of an XML reply, parsed with the handler given. Run these off the UI thread.
 */
public class GetXmlUtil {

	private static final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

	static {
		saxParserFactory.setNamespaceAware(true);
		// No external entities in downloaded XML, where the parser allows it
		try {
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches url and feeds the reply to handler; encoding, when not null, overrides the one the
	 * reply declares. Returns false for a status other than 200; throws on a network or parse
	 * error.
	 */
	private static boolean parse(String url, DefaultHandler handler, String encoding) throws Exception {
		HttpResponse response = HttpClient.get(url, null);
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			if (response.getEntity() != null) {
				try {
					response.getEntity().consumeContent();
				} catch (Exception e) {
				}
			}
			return false;
		}
		InputStream is = response.getEntity().getContent();
		try {
			InputSource source = new InputSource(is);
			if (encoding != null) {
				source.setEncoding(encoding);
			}
			XMLReader reader = saxParserFactory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		} finally {
			is.close();
		}
		return true;
	}

	/**
	 * The text of the handler's element, or null when the request or the parse fails.
	 */
	public static String getXmlData(String url, SingleResultXmlHandler handler) {
		return getResult(url, handler, null);
	}

	/**
	 * As getXmlData, reading the reply as UTF-8 whatever it declares.
	 */
	public static String getUTF8XmlData(String url, UTF8ResultXmlHandler handler) {
		return getResult(url, handler, HTTP.UTF_8);
	}

	private static String getResult(String url, SingleResultXmlHandler handler, String encoding) {
		try {
			if (parse(url, handler, encoding)) {
				return handler.getResult();
			}
		} catch (Exception e) {
			LogUtil.Log("GetXmlUtil", "request failed: " + url + " " + e);
		}
		return null;
	}

	/** Null for a status other than 200; throws on a network or parse error. */
	public static UpdateVerisonItem getUpdateVersionXmlData(String url, UpdateVerisonDataHandler handler) throws Exception {
		return parse(url, handler, null) ? handler.getUpdateVerisonItem() : null;
	}

	/** Null for a status other than 200; throws on a network or parse error. */
	public static SubscribeUpdateInfo getSubscribeUpdateInfo(String url, SubscribeUpdateDataHandler handler) throws Exception {
		return parse(url, handler, null) ? handler.getInfoItem() : null;
	}

	/** Null for a status other than 200; throws on a network or parse error. */
	public static FlashItem getFlashScreenXmlData(String url, FlashScreenDataHandler handler) throws Exception {
		return parse(url, handler, null) ? handler.getFlashItem() : null;
	}
}
