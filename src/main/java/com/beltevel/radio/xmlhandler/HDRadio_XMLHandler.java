/*
 * Accepts any XML document but keeps nothing from it: no data object is created and both element
 * callbacks are empty.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLHandler;

import org.xml.sax.SAXException;

public class HDRadio_XMLHandler extends XMLHandler {

	@Override
	protected XMLData createData(String cacheExpires) {
		return null;
	}

	@Override
	protected void startElement(String localName) throws SAXException {

	}

	@Override
	protected void endElement(String localName) throws SAXException {

	}

}
