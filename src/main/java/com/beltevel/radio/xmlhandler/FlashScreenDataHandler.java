/*
 * Reads one FlashItem from a whole XML document: startDocument creates a fresh item after the base
 * setup, and each closing tag with a recognised name copies its text into the matching field, a
 * repeated tag overwriting the earlier value. Unlike the list handlers, createData returns null
 * and no success check guards the callbacks. getFlashItem returns the item with whatever fields
 * the document supplied.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.radio.data.FlashItem;

import org.xml.sax.SAXException;

public class FlashScreenDataHandler extends XMLHandler {
	public static final String LABEL_id = "id";
	public static final String LABEL_imgURL = "imgURL";
	public static final String LABEL_startDate = "startDate";
	public static final String LABEL_endDate = "endDate";
	public static final String LABEL_smallImgURL = "smallImgURL";
	public static final String LABEL_largeImgURL = "largeImgURL";
	
	private FlashItem flashItem;

	@Override
	protected XMLData createData(String cacheExpires) {
		return null;
	}
	
	@Override
    public void startDocument() throws SAXException {
        super.startDocument();
        flashItem = new FlashItem();
    }

	@Override
	protected void startElement(String localName) throws SAXException {
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (localName.equalsIgnoreCase(LABEL_id)) {
			flashItem.setId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_imgURL)) {
			flashItem.setImgURL(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_startDate)) {
			// Dates are parsed as long values, so text 1500 becomes 1500L, and empty or
			// non-numeric text throws NumberFormatException.
			flashItem.setStartDate(Long.parseLong(getContent()));
		} else if (localName.equalsIgnoreCase(LABEL_endDate)) {
			flashItem.setEndDate(Long.parseLong(getContent()));
		} else if (localName.equalsIgnoreCase(LABEL_smallImgURL)) {
			flashItem.setSmallImgURL(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_largeImgURL)) {
			flashItem.setLargeImgURL(getContent());
		}
	}
	
	public FlashItem getFlashItem() {
		return flashItem;
	}
	
	
}
