/*
 * Turns a SAX parse of radio list XML into NormalRadiosListItem objects held in a
 * NormalRadioListData. startElement opens a fresh item at each radio tag, endElement copies the
 * text of each field tag into it through getContent, and the closing radio tag hands the item to
 * the list data and clears the field. The page-level values nextPage and categoryId go straight
 * onto the list data instead of an item. Both callbacks do nothing unless isInSuccess() is true
 * and mData is non-null, and every tag name is compared ignoring case.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.NormalRadioListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.NormalRadiosListItem;

import org.xml.sax.SAXException;

/********************************************************
 *  普通(模拟无线) 电台数据解析器
 ********************************************************/
public class NormalRadioDataHandler extends XMLHandler {
	
	public static final String LABEL_list = "radio";
	public static final String LABEL_NEXTPAGE = "nextPage";
	public static final String LABEL_categoryId = "categoryId";
	public static final String LABEL_radioId = "radioId";
	public static final String LABEL_radioName = "radioName";
	public static final String LABEL_radioUrl = "radioUrl";
	public static final String LABEL_radioUrl_64 = "radioUrl_64";
	public static final String LABEL_radioUrl_32 = "radioUrl_32";
	public static final String LABEL_radioUrl_HD = "radioUrl_HD";
	public static final String LABEL_radioImageUrl = "radioImageUrl";
	public static final String LABEL_radioCurrentProgram = "radioCurrentProgram";
	public static final String LABEL_isHD = "isHD";
	//'标识呼号'字段
	public static final String LABEL_callSign = "callSign";
	//'调制格式'字段
	public static final String LABEL_modulation = "modulation";

	/**
	 * Item being filled between a radio start tag and its end tag, and null outside that span, so
	 * the field setters in endElement expect their tags to sit inside a radio element.
	 */
	private NormalRadiosListItem normalRadiosListItem;
	
	private final XMLType mType;
	/**
	 * The XMLType given here is what createData passes to XMLDataFactory, so it decides which data
	 * class mData becomes; endElement casts mData to NormalRadioListData.
	 */
	public NormalRadioDataHandler(XMLType type) {
		mType = type;
	}

	@Override
	protected XMLData createData(String version) {
		return XMLDataFactory.createNew(mType, version);
	}

	@Override
	protected void startElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Matching ignores case, so a RADIO tag also opens an item; a second radio start
			// before the first closes replaces the unfinished item.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				normalRadiosListItem = new NormalRadiosListItem();
			} 
		}
		
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Adding and then nulling keeps a finished item from receiving later field values, and
			// getNormalRadiosListItem returns null from here until the next radio start tag.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((NormalRadioListData) mData).addItem(normalRadiosListItem);
				normalRadiosListItem = null;
			} else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
				((NormalRadioListData) mData).setNextpage(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_categoryId)) {
				((NormalRadioListData) mData).setCategoryId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioId)) {
				// Every field is stored as the raw text read by getContent at its end tag, with no
				// parsing; for example <radioId>12</radioId> sets the radio id to the string "12",
				// and isHD is kept as text as well.
				normalRadiosListItem.setRadioId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioName)) {
				normalRadiosListItem.setRadioName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioUrl)) {
				normalRadiosListItem.setRadioUrl(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioUrl_64)) {
				normalRadiosListItem.setRadioUrl_64(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioUrl_32)) {
				normalRadiosListItem.setRadioUrl_32(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioUrl_HD)) {
				normalRadiosListItem.setRadioUrl_HD(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioImageUrl)) {
				normalRadiosListItem.setRadioImageUrl(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_radioCurrentProgram)) {
				normalRadiosListItem.setRadioCurrentProgram(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_isHD)) {
				normalRadiosListItem.setIsHD(getContent());
			}
			//'标识呼号'字段的解析
			else if (localName.equalsIgnoreCase(LABEL_callSign)) {
				normalRadiosListItem.setCallSign(getContent());
			}
			//'调制格式'字段的解析
			else if (localName.equalsIgnoreCase(LABEL_modulation)) {
				normalRadiosListItem.setModulation(getContent());
			}
		}
	}

	/**
	 * Returns the item still being built, or null when no radio element is open.
	 */
	public NormalRadiosListItem getNormalRadiosListItem(){
		return normalRadiosListItem;
	}
}
