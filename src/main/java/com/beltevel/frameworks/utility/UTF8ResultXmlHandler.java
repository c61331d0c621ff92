package com.beltevel.frameworks.utility;

/**
 * The text of one element, for replies that GetXmlUtil.getUTF8XmlData reads as UTF-8.
 */
public class UTF8ResultXmlHandler extends SingleResultXmlHandler {

	public UTF8ResultXmlHandler(String tag) {
		super(tag);
	}
}
