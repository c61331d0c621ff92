/*
 * Collects two kinds of favourites from one XML response into a single MyLoveListData. radio
 * elements build MyLoveRadiosListItem entries, and podcastAlbum elements build MyLovePodcastItem
 * entries. Each kind has its own in-progress field, so a radio and a podcast album can be filled
 * independently. Child elements set fields on the matching item as they close, and the closing
 * radio or podcastAlbum tag appends that item to mData. A nextPage value goes onto the list
 * itself. Both hooks return early unless isInSuccess() is true and mData is non-null.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.MyLovePodcastItem;
import com.beltevel.radio.data.MyLoveRadiosListItem;

import org.xml.sax.SAXException;

public class MyLoveDataHandler extends XMLHandler {
	public static final String LABEL_list = "radio";
	public static final String LABEL_radioId = "radioId";
	public static final String LABEL_radioName = "radioName";
	public static final String LABEL_radioUrl = "radioUrl";
	public static final String LABEL_radioUrl_64 = "radioUrl_64";
	public static final String LABEL_radioUrl_32 = "radioUrl_32";
	public static final String LABEL_radioUrl_HD = "radioUrl_HD";
	public static final String LABEL_radioImageUrl = "radioImageUrl";
	public static final String LABEL_radioImageUrl_web = "radioImageUrl_web";
	public static final String LABEL_radioCurrentProgram = "radioCurrentProgram";
	public static final String LABEL_isHD = "isHD";
	public static final String LABEL_callSign = "callSign";
	public static final String LABEL_modulation = "modulation";
	public static final String LABEL_programPresenter = "programPresenter";
	public static final String LABEL_NEXTPAGE = "nextPage";
	public static final String LABEL_podcastAlbum = "podcastAlbum";
	public static final String LABEL_id = "id";
	public static final String LABEL_name = "name";
	public static final String LABEL_albumIcon = "albumIcon";
	public static final String LABEL_albumIcon_web = "albumIcon_web";
	public static final String LABEL_sourceName = "sourceName";
	public static final String LABEL_categoryName = "categoryName";
	public static final String LABEL_updateCount = "updateCount";
	
    /**
     * Passed to XMLDataFactory.createNew; every cast in endElement assumes this type yields
     * MyLoveListData.
     */
    private final XMLType mType;
	public MyLoveDataHandler(XMLType type) {
		mType = type;
	}
	
	@Override
	protected XMLData createData(String expires) {
		return XMLDataFactory.createNew(mType, expires);
	}
       
	/**
	 * Radio entry being filled between its opening and closing radio tags, and null otherwise.
	 */
	private MyLoveRadiosListItem myLoveRadiosListItem;
	/**
	 * Podcast album entry being filled between its opening and closing podcastAlbum tags, and null
	 * otherwise.
	 */
	private MyLovePodcastItem myLovePodcastItem;
    @Override
    protected void startElement(String localName) throws SAXException {
		// 检查 Message 是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}
        // Only radio and podcastAlbum open items, and matching ignores case. An element of either
        // kind that opens before the previous one of that kind closes replaces the earlier item,
        // which is then never added.
        if (localName.equalsIgnoreCase(LABEL_list)) {
        	myLoveRadiosListItem = new MyLoveRadiosListItem();
        }else if (localName.equalsIgnoreCase(LABEL_podcastAlbum)) {
            myLovePodcastItem = new MyLovePodcastItem();
		}

	}


	@Override
	protected void endElement(String localName) throws SAXException {
		// 再一次检查是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}

        // Example: for <radio><radioName>FM1</radioName><isHD>1</isHD></radio>, the two child end
        // tags set the name and the HD flag text on the open radio item, then the end of radio
        // adds it to the list and clears the field.
        if (localName.equalsIgnoreCase(LABEL_list)) {
            ((XMLDataFactory.MyLoveListData)mData).addItem(myLoveRadiosListItem);
            myLoveRadiosListItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
            ((XMLDataFactory.MyLoveListData)mData).setNextpage(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_radioId)) {
            myLoveRadiosListItem.setRadioId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioName)) {
			myLoveRadiosListItem.setRadioName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl)) {
			myLoveRadiosListItem.setRadioUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl_64)) {
			myLoveRadiosListItem.setRadioUrl_64(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl_32)) {
			myLoveRadiosListItem.setRadioUrl_32(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl_HD)) {
			myLoveRadiosListItem.setRadioUrl_HD(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioImageUrl)) {
			myLoveRadiosListItem.setRadioImageUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioImageUrl_web)) {
			myLoveRadiosListItem.setRadioImageUrl_web(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioCurrentProgram)) {
			myLoveRadiosListItem.setRadioCurrentProgram(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_isHD)) {
			myLoveRadiosListItem.setIsHD(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_callSign)) {
			myLoveRadiosListItem.setCallSign(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_modulation)) {
			myLoveRadiosListItem.setModulation(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_programPresenter)) {
			myLoveRadiosListItem.setProgramPresenter(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_podcastAlbum)) {
            ((XMLDataFactory.MyLoveListData)mData).addItem(myLovePodcastItem);
            myLovePodcastItem = null;
		}else if (localName.equalsIgnoreCase(LABEL_id)) {
            myLovePodcastItem.setId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_name)) {
			myLovePodcastItem.setName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_albumIcon)) {
			myLovePodcastItem.setAlbumIcon(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_albumIcon_web)) {
			myLovePodcastItem.setAlbumIcon_web(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
			myLovePodcastItem.setSourceName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
			myLovePodcastItem.setCategoryName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_updateCount)) {
			myLovePodcastItem.setUpdateCount(getContent());
		}
    }
    
}
