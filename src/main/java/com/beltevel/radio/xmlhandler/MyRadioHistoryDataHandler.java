/*
 * Reads a play-history XML response that mixes radio and podcast entries. A radio element starts a
 * MyRadioHistoryItem and a podcast element starts a PodcastContentHistoryItem. Field elements set
 * values on the matching open item as they close. The closing radio or podcast tag appends that
 * item to the MyRadiosHistoryListData in mData, and nextPage is stored on the list. Both hooks
 * stop early unless isInSuccess() is true and mData is non-null.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.MyRadioHistoryItem;
import com.beltevel.radio.data.PodcastContentHistoryItem;

import org.xml.sax.SAXException;

public class MyRadioHistoryDataHandler extends XMLHandler {
	/**
	 * Despite its name, this label is the radio element, which brackets one radio history entry.
	 */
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
	
	/**
	 * Element names for podcast entries. Some are capitalised (AlbumID, AlbumIcon), but all
	 * matching ignores case, so albumid or albumicon are accepted too.
	 */
	public static final String LABEL_podcast = "podcast";
	public static final String LABEL_podcastId = "podcastId";
	public static final String LABEL_podcastName = "podcastName";
	public static final String LABEL_categoryName = "categoryName";
	public static final String LABEL_AlbumIcon_web = "AlbumIcon_web";
	public static final String LABEL_playURL = "playURL";
	public static final String LABEL_sourceName = "sourceName";
	public static final String LABEL_AlbumID = "AlbumID";
	public static final String LABEL_AlbumName = "AlbumName";
	public static final String LABEL_AlbumIcon = "AlbumIcon";
	public static final String LABEL_updateTime = "updateTime";
	public static final String LABEL_playTime = "playTime";
	public static final String LABEL_isRead = "isRead";
	public static final String LABEL_canDownload = "canDownload";
	
	public static final String LABEL_NEXTPAGE = "nextPage";
	
    /**
     * Passed to XMLDataFactory.createNew; the casts in endElement assume it produces
     * MyRadiosHistoryListData.
     */
    private final XMLType mType;
	public MyRadioHistoryDataHandler(XMLType type) {
		mType = type;
	}
	
	@Override
	protected XMLData createData(String expires) {
		return XMLDataFactory.createNew(mType, expires);
	}
       
	/**
	 * Radio entry open between its radio tags, and null otherwise.
	 */
	private MyRadioHistoryItem myRadioHistoryItem;
	/**
	 * Podcast entry open between its podcast tags, and null otherwise. It is kept separate from
	 * the radio entry, so the two kinds never overwrite each other.
	 */
	private PodcastContentHistoryItem podcastContentHistoryItem;
    @Override
    protected void startElement(String localName) throws SAXException {
		// 检查 Message 是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}
        
        // A radio or podcast element that opens before its predecessor of the same kind closes
        // replaces the earlier item, which is then never added.
        if (localName.equalsIgnoreCase(LABEL_list)) {
        	myRadioHistoryItem = new MyRadioHistoryItem();
		}else if (localName.equalsIgnoreCase(LABEL_podcast)) {
			podcastContentHistoryItem = new PodcastContentHistoryItem();			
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

        // Example: for <radio><radioId>12</radioId></radio>, the end of radioId sets "12" on the
        // open radio item, then the end of radio appends it and resets the field.
        if (localName.equalsIgnoreCase(LABEL_list)) {
            ((XMLDataFactory.MyRadiosHistoryListData)mData).addItem(myRadioHistoryItem);
            myRadioHistoryItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
            ((XMLDataFactory.MyRadiosHistoryListData)mData).setNextpage(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_radioId)) {
            myRadioHistoryItem.setRadioId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioName)) {
			myRadioHistoryItem.setRadioName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl)) {
			myRadioHistoryItem.setRadioUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl_64)) {
			myRadioHistoryItem.setRadioUrl_64(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl_32)) {
			myRadioHistoryItem.setRadioUrl_32(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioUrl_HD)) {
			myRadioHistoryItem.setRadioUrl_HD(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioImageUrl)) {
			myRadioHistoryItem.setRadioImageUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioImageUrl_web)) {
			myRadioHistoryItem.setRadioImageUrl_web(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_radioCurrentProgram)) {
			myRadioHistoryItem.setRadioCurrentProgram(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_isHD)) {
			myRadioHistoryItem.setIsHD(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_callSign)) {
			myRadioHistoryItem.setCallSign(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_modulation)) {
			myRadioHistoryItem.setModulation(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_programPresenter)) {
			myRadioHistoryItem.setProgramPresenter(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_podcast)) {
            ((XMLDataFactory.MyRadiosHistoryListData)mData).addItem(podcastContentHistoryItem);
            podcastContentHistoryItem = null;
		}else if (localName.equalsIgnoreCase(LABEL_podcastId)) {
            podcastContentHistoryItem.setId(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_podcastName)) {
			podcastContentHistoryItem.setName(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
			podcastContentHistoryItem.setCategoryName(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_AlbumIcon_web)) {
			podcastContentHistoryItem.setAlbumIcon_web(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_playURL)) {
			podcastContentHistoryItem.setPlayURL(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
			podcastContentHistoryItem.setSourceName(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_AlbumID)) {
			podcastContentHistoryItem.setAlbumId(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_AlbumName)) {
			podcastContentHistoryItem.setAlbumName(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_AlbumIcon)) {
			podcastContentHistoryItem.setAlbumIcon(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_updateTime)) {
			podcastContentHistoryItem.setUpdateTime(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_playTime)) {
			podcastContentHistoryItem.setPlayTime(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_isRead)) {
			podcastContentHistoryItem.setIsRead(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_canDownload)) {
			podcastContentHistoryItem.setCanDownload(getContent());
		}
    }
    
    
}
