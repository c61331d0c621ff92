/*
 * Turns zone elements of a parsed XML document into AllRadiosLocalItem objects and appends them to
 * the AllRadiosLocalListData built by createData. startElement opens a new item at each zone tag,
 * and endElement fills its name and ID from the element text and adds it when the zone closes.
 * Both callbacks do nothing unless isInSuccess() is true and mData exists.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.AllRadiosLocalItem;

import org.xml.sax.SAXException;

public class AllRadiosLocalDataHandler extends XMLHandler {

	@Override
	protected XMLData createData(String appendData) {
		return XMLDataFactory.createNew(mType, appendData);
	}

	private final XMLType mType;

	public AllRadiosLocalDataHandler(XMLType type) {
		super();
		this.mType = type;
	}

	public static final String LABEL_list = "zone";				//对应于XML文档中的地区电台数据单元节点
	public static final String LABEL_zoneName = "zoneName";		//地区名称
	public static final String LABEL_zoneId = "zoneId";			//地区编号
	
	private AllRadiosLocalItem allRadiosLocalItem;

	@Override
	protected void startElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_list)) {
			allRadiosLocalItem = new AllRadiosLocalItem();
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_list)) {
			((XMLDataFactory.AllRadiosLocalListData) mData).addItem(allRadiosLocalItem);
			allRadiosLocalItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_zoneName)) {
			allRadiosLocalItem.setZoneName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_zoneId)) {
			allRadiosLocalItem.setZoneId(getContent());
		}
	}
	
	/**
	 * Returns the zone currently being filled; it is null before the first zone and after each
	 * zone closes.
	 */
	public AllRadiosLocalItem getAllRadiosLocalItem() {
		return allRadiosLocalItem;
	}
}
