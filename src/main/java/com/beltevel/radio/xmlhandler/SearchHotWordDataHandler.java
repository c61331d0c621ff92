/*
 * Gathers hotSpot entries of search XML into a SearchHotWordListData, one SearchHotWordItem per
 * hotSpot element. The start tag creates the item, the title end tag sets its text, and the
 * hotSpot end tag appends it and clears the field. Both callbacks are skipped unless isInSuccess()
 * is true and mData is non-null.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.SearchHotWordListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.SearchHotWordItem;

import org.xml.sax.SAXException;

/********************************************************
 * 搜索界面热词数据解析器
 ********************************************************/
public class SearchHotWordDataHandler extends XMLHandler {

	public static final String LABEL_list = "hotSpot";
	public static final String LABEL_title = "title";
	
	/**
	 * Hot word open between a hotSpot start tag and its end tag, null otherwise; the title setter
	 * relies on it.
	 */
	private SearchHotWordItem searchHotWordItem;

	private final XMLType mType;

	public SearchHotWordDataHandler(XMLType type) {
		mType = type;
	}

	@Override
	protected XMLData createData(String version) {
		return XMLDataFactory.createNew(mType, version);
	}

	@Override
	protected void startElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_list)) {
				searchHotWordItem = new SearchHotWordItem();
			} 
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Nulling after addItem keeps a later title tag from changing an entry already in the
			// list.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((SearchHotWordListData) mData).addItem(searchHotWordItem);
				searchHotWordItem = null;
			} else if (localName.equalsIgnoreCase(LABEL_title)) {
				searchHotWordItem.setTitle(getContent());
			}
		}

	}
		
	/**
	 * Returns the hot word still being built, or null once its hotSpot tag has closed.
	 */
	public SearchHotWordItem getSearchHotWordItem() {
		return searchHotWordItem;
	}
}
