/*
 * Builds HotProgramItem objects from program elements and appends them to the HotProgramListData
 * made by createData, also recording the nextPage value on that list. A program start tag opens an
 * item, closing field tags copy their text into it, and the closing program tag adds it and clears
 * the reference. Both callbacks do nothing unless isInSuccess() is true and mData exists.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.HotProgramItem;

import org.xml.sax.SAXException;

/**
 * @description 热门节目数据处理器
 */
public class HotProgramDataHandler extends XMLHandler {

	@Override
	protected XMLData createData(String appendData) {
		return XMLDataFactory.createNew(mType, appendData);
	}

	private final XMLType mType;

	public HotProgramDataHandler(XMLType type) {
		super();
		this.mType = type;
	}

	/**
	 * Matching is case-insensitive, so PROGRAM and program both open an item.
	 */
	public static final String LABEL_list = "program";					//对应于XML文档中的节目单元节点
	public static final String LABEL_programName = "programName";		//节目名称
	public static final String LABEL_programId = "programId";			//节目编号
	public static final String LABEL_radioId = "radioId";				//电台ID	
	public static final String LABEL_radioUrl = "radioUrl";				//电台URL	
	public static final String LABEL_radioHighUrl = "radioHighUrl";		//电台高音质地址	
	public static final String LABEL_radioLowUrl = "radioLowUrl";		//电台低音质地址	
	public static final String LABEL_radioName = "radioName";			//电台名称	
	public static final String LABEL_isHD = "isHD";						//是否是高清电台
	/**
	 * Read at list level rather than from a program: its text goes straight to the list data.
	 */
	public static final String LABEL_NEXTPAGE = "nextPage";
	
	private HotProgramItem hotProgramItem;

	@Override
	protected void startElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_list)) {
			hotProgramItem = new HotProgramItem();
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_list)) {
			((XMLDataFactory.HotProgramListData) mData).addItem(hotProgramItem);
			hotProgramItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
			((XMLDataFactory.HotProgramListData) mData).setNextpage(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_programId)) {
			// Program fields need an open program, since hotProgramItem exists only between its
			// start and end tags.
			hotProgramItem.setProgramId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_programName)) {
			hotProgramItem.setProgramName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioId)) {
			hotProgramItem.setRadioId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl)) {
			hotProgramItem.setRadioUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioHighUrl)) {
			hotProgramItem.setRadioHighUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioLowUrl)) {
			hotProgramItem.setRadioLowUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioName)) {
			hotProgramItem.setRadioName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_isHD)) {
			// isHD is stored as its raw text, with no conversion here.
			hotProgramItem.setIsHD(getContent());
		}
	}
	
	/**
	 * Returns the program currently being filled; it is null before the first program and after
	 * each one closes.
	 */
	public HotProgramItem getSimilarProgramsItem() {
		return hotProgramItem;
	}
}
