/*
 * Reads category entries from XML data into a PodcastCategoryListData. Each category start tag
 * opens a PodcastCategoryItem, the id and name end tags fill it with their text, and the category
 * end tag adds it to the list and clears it. Nothing happens unless isInSuccess() is true and
 * mData is non-null, and tag names are compared ignoring case.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.PodcastCategoryListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.PodcastCategoryItem;

import org.xml.sax.SAXException;

/********************************************************
 * 获取播客推荐专辑中的分类列表的数据解析器
 ********************************************************/
public class PodcastCategoryDataHandler extends XMLHandler {
	public static final String LABEL_list = "category";
	public static final String LABEL_zoneId = "id";
	public static final String LABEL_zoneName = "name";

	
	/**
	 * Category open between a category start tag and its end tag, null otherwise.
	 */
	private PodcastCategoryItem item;

	private final XMLType mType;

	public PodcastCategoryDataHandler(XMLType type) {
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
				item = new PodcastCategoryItem();
			} 
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Clearing after addItem keeps later id or name tags from changing a category already
			// in the list.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((PodcastCategoryListData) mData).addItem(item);
				item = null;
			} else if (localName.equalsIgnoreCase(LABEL_zoneName)) {
				// The zone-named constants map to the id and name tags, and both values are stored
				// as plain text.
				item.setName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_zoneId)) {
				item.setId(getContent());
			} 

		}

	}
		
	/**
	 * Returns the category still being built, or null when none is open.
	 */
	public PodcastCategoryItem getAllRadiosLocalItem() {
		return item;
	}
}
