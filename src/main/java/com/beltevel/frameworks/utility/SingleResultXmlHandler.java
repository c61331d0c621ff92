package com.beltevel.frameworks.utility;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLHandler;

import org.xml.sax.SAXException;

/**
 * Keeps the text of the element named in the constructor (the last one, if it repeats); null
 * when the reply has no such element.
 */
public class SingleResultXmlHandler extends XMLHandler {

	private final String mTag;
	private String mResult;

	public SingleResultXmlHandler(String tag) {
		mTag = tag;
	}

	@Override
	protected XMLData createData(String method) {
		return null;
	}

	@Override
	protected void startElement(String tag) throws SAXException {
	}

	@Override
	protected void endElement(String tag) throws SAXException {
		if (tag.equalsIgnoreCase(mTag)) {
			mResult = getContent();
		}
	}

	public String getResult() {
		return mResult;
	}
}
