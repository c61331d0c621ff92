/*
 * A minimal XMLHandler subclass: both element callbacks do nothing and createData always returns
 * null, so it never builds a data object.
 */
package com.beltevel.frameworks.xmldata;

import org.xml.sax.SAXException;

public class BasicXMLDataHandler extends XMLHandler {

	@Override
	protected void endElement(String localName) throws SAXException {
	}

	@Override
	protected void startElement(String localName) throws SAXException {
		
	}

	@Override
	protected XMLData createData(String expires) {
		return null;
	}

}
