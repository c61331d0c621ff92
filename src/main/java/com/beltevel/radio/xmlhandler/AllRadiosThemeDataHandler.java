/*
 * Turns topic elements of a parsed XML document into AllRadiosThemeItem objects appended to the
 * AllRadiosThemeListData built by createData. A topic start tag opens an item, closing topicName
 * and topicId tags copy their text into it, and the closing topic tag adds it and clears the
 * reference. Both callbacks do nothing unless isInSuccess() is true and mData exists.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.AllRadiosThemeItem;

import org.xml.sax.SAXException;

public class AllRadiosThemeDataHandler extends XMLHandler {

	@Override
	protected XMLData createData(String appendData) {
		return XMLDataFactory.createNew(mType, appendData);
	}

	private final XMLType mType;

	public AllRadiosThemeDataHandler(XMLType type) {
		super();
		this.mType = type;
	}

	public static final String LABEL_list = "topic";				//对应于XML文档中的主题电台数据单元节点
	public static final String LABEL_topicName = "topicName";		//主题名称
	public static final String LABEL_topicId = "topicId";			//主题编号
	
	private AllRadiosThemeItem allRadiosThemeItem;

	@Override
	protected void startElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_list)) {
			allRadiosThemeItem = new AllRadiosThemeItem();
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_list)) {
			((XMLDataFactory.AllRadiosThemeListData) mData).addItem(allRadiosThemeItem);
			allRadiosThemeItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_topicName)) {
			allRadiosThemeItem.setTopicName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_topicId)) {
			allRadiosThemeItem.setTopicId(getContent());
		}
	}
	
	/**
	 * Returns the topic currently being filled; it is null before the first topic and after each
	 * topic closes.
	 */
	public AllRadiosThemeItem getAllRadiosThemeItem() {
		return allRadiosThemeItem;
	}
}
