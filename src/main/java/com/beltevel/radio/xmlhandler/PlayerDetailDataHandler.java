/*
 * Parses player-detail XML into a PlayerDetailInfoData that holds two kinds of content: a list of
 * PlayingProgramItem entries and the fields of the current radio. A program start tag opens a new
 * item, program field tags fill it at their end tags, and the closing program tag appends it to
 * the list and clears it. Radio field tags are written directly onto mData's curRadio object, so
 * they need no open item and may appear outside any program element. Nothing is done unless
 * isInSuccess() is true and mData is non-null, and tag names are compared ignoring case.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.PlayerDetailInfoData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.PlayingProgramItem;

import org.xml.sax.SAXException;

/********************************************************
 *	播放界面详细信息数据解析器
 ********************************************************/
public class PlayerDetailDataHandler extends XMLHandler {
	public static final String LABEL_list = "program";
	public static final String LABEL_NEXTPAGE = "nextPage";
	public static final String LABEL_programName = "programName";
	public static final String LABEL_programDJ = "programPresenter";
	public static final String LABEL_programCategory = "programCategory"; 
	public static final String LABEL_programStartTime = "startTime";
	public static final String LABEL_programEndTime = "endTime";
	public static final String LABEL_programId = "programId";
	public static final String LABEL_RADIO_list = "radio";
	public static final String LABEL_RADIO_ID = "radioId";
	public static final String LABEL_RADIO_Name = "radioName";
	public static final String LABEL_RADIO_ICON = "radioImageUrl";
	public static final String LABEL_RADIO_TOPIC = "radioTopic";
	public static final String LABEL_RADIO_SHARECONTENT = "radioShareContent";
	public static final String LABEL_RADIO_isHD = "isHD";
	public static final String LABEL_RADIO_COLLECT = "radioCollect";
	
	/**
	 * Program under construction between a program start tag and its end tag, null otherwise; the
	 * program field setters in endElement rely on it being set.
	 */
	private PlayingProgramItem programItem;
	
	private final XMLType mType;
	/**
	 * The type chosen here is passed by createData to XMLDataFactory, and endElement casts the
	 * result to PlayerDetailInfoData.
	 */
	public PlayerDetailDataHandler(XMLType type) {
		mType = type;
	}

	@Override
	protected XMLData createData(String version) {
		return XMLDataFactory.createNew(mType, version);
	}

	@Override
	protected void startElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Only the program tag opens an object; radio fields need none because they are set
			// through mData.curRadio.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				programItem = new PlayingProgramItem();
			} 
		}
		
	}

	/**
	 * The first matching branch wins, and the radio branches (radioId, radioName, radioImageUrl,
	 * radioCollect, radioShareContent, radioTopic, isHD) write each value as text to curRadio
	 * rather than to the open program item.
	 */
	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Clearing after addItem stops later program fields from changing an item already in
			// the list.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((PlayerDetailInfoData) mData).addItem(programItem);
				programItem = null;
			} else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
				((PlayerDetailInfoData) mData).setNextpage(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_programCategory)) {
				// Category, id, name, presenter, start time and end time are stored as raw text; a
				// startTime of 08:00 stays the string "08:00" and is not turned into a time value.
				programItem.setCategory(getContent());
				
			} else if (localName.equalsIgnoreCase(LABEL_programId)) {
			    programItem.setId(getContent());
				
			} else if (localName.equalsIgnoreCase(LABEL_programName)) {
				programItem.setName(getContent());
				
			} else if (localName.equalsIgnoreCase(LABEL_programDJ)) {
				programItem.setPresenter(getContent());
				
			} else if (localName.equalsIgnoreCase(LABEL_programStartTime)) {
				programItem.setStartTime(getContent());
				
			} else if (localName.equalsIgnoreCase(LABEL_programEndTime)) {
				programItem.setEndTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_ID)) {
				((PlayerDetailInfoData) mData).curRadio.setId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_Name)) {
				((PlayerDetailInfoData) mData).curRadio.setTitle(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_ICON)) {
				((PlayerDetailInfoData) mData).curRadio.setIcon(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_COLLECT)) {
				((PlayerDetailInfoData) mData).curRadio.setCollect(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_SHARECONTENT)) {
				((PlayerDetailInfoData) mData).curRadio.setShareContent(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_TOPIC)) {
				((PlayerDetailInfoData) mData).curRadio.setTopicKey(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_RADIO_isHD)) {
				((PlayerDetailInfoData) mData).curRadio.setIsHD(getContent());
			}
		}
	}
	
	/**
	 * Returns the program still being built, or null when no program element is open.
	 */
	public PlayingProgramItem getItem() {
		return programItem;
	}

}
