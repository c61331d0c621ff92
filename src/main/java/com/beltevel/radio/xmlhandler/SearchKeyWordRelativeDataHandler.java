/*
 * Turns keywords elements of search-suggestion XML into SearchKeyWordRelativeItem entries in a
 * SearchKeyWordRelativeListData. Unlike the other handlers here, the same keywords tag both opens
 * and completes an item: the start tag creates it, and the end tag stores the tag's text, adds the
 * item to the list and clears it. Work only happens while isInSuccess() is true and mData is
 * non-null, with tag names compared ignoring case.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.SearchKeyWordRelativeListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.SearchKeyWordRelativeItem;

import org.xml.sax.SAXException;

/********************************************************
 * 搜索界面根据输入关键字得到的相关数据数据解析器
 ********************************************************/
public class SearchKeyWordRelativeDataHandler extends XMLHandler {

	public static final String LABEL_list = "radio";
	public static final String LABEL_keywords = "keywords";
	
	/**
	 * Item open between a keywords start tag and its end tag, null otherwise.
	 */
	private SearchKeyWordRelativeItem searchKeyWordRelativeItem;

	private final XMLType mType;

	public SearchKeyWordRelativeDataHandler(XMLType type) {
		mType = type;
	}

	@Override
	protected XMLData createData(String version) {
		return XMLDataFactory.createNew(mType, version);
	}

	@Override
	protected void startElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_keywords)) {
				searchKeyWordRelativeItem = new SearchKeyWordRelativeItem();
			} 
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_keywords)) {
				// Setting the text before addItem means each item enters the list already holding
				// its keywords; for example <keywords>news</keywords> adds one item whose keywords
				// are "news".
				searchKeyWordRelativeItem.setKeywords(getContent());
				((SearchKeyWordRelativeListData) mData).addItem(searchKeyWordRelativeItem);
				searchKeyWordRelativeItem = null;
			} 
		}

	}
		
	/**
	 * Non-null only between a keywords start tag and its end tag.
	 */
	public SearchKeyWordRelativeItem getSearchKeyWordRelativeItem() {
		return searchKeyWordRelativeItem;
	}
}
