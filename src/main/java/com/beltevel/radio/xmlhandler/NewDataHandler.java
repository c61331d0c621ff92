/*
 * Builds a list of podcast episode entries from an XML response. Each podcastContent element opens
 * a NewItem, child elements such as name, playURL and albumId fill it as they close, and the
 * closing podcastContent tag appends it to the NewListData in mData. A nextPage value is stored on
 * the list itself. Both hooks return early unless isInSuccess() is true and createData has
 * produced mData.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.NewItem;

import org.xml.sax.SAXException;

public class NewDataHandler extends XMLHandler {
	public static final String LABEL_nextPage =  "nextPage";
	public static final String LABEL_podcastContent = "podcastContent";
	public static final String LABEL_id = "id";
	public static final String LABEL_name = "name";
	public static final String LABEL_updateTime = "updateTime";
	public static final String LABEL_playTime = "playTime";
	public static final String LABEL_playURL = "playURL";
	public static final String LABEL_canDownload = "canDownload";
	public static final String LABEL_albumId = "albumId";
	public static final String LABEL_albumIcon = "albumIcon";
	public static final String LABEL_albumIcon_web = "albumIcon_web";
	public static final String LABEL_albumName = "albumName";
	public static final String LABEL_sourceName = "sourceName";
	public static final String LABEL_categoryName = "categoryName";
    /**
     * Passed to XMLDataFactory.createNew; the casts to NewListData in endElement rely on this type
     * yielding that class.
     */
    private final XMLType mType;
	public NewDataHandler(XMLType type) {
		mType = type;
	}
	
	@Override
	protected XMLData createData(String expires) {
		return XMLDataFactory.createNew(mType, expires);
	}
       
	/**
	 * Episode entry being filled between podcastContent tags, and null before the first and after
	 * each one closes.
	 */
	private NewItem newItem;
    @Override
    protected void startElement(String localName) throws SAXException {
		// 检查 Message 是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}

        // Only podcastContent opens an item, and matching ignores case. An element that opens
        // before the previous one closes replaces the earlier item without adding it.
        if (localName.equalsIgnoreCase(LABEL_podcastContent)) {
        	newItem = new NewItem();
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

        // Example: for <podcastContent><id>5</id><playTime>300</playTime></podcastContent>, the
        // child end tags set id "5" and play time "300" as text, then the end of podcastContent
        // adds the item and clears the field.
        if (localName.equalsIgnoreCase(LABEL_podcastContent)) {
            ((XMLDataFactory.NewListData)mData).addItem(newItem);
            newItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_nextPage)) {
            ((XMLDataFactory.NewListData)mData).setNextpage(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_id)) {
            newItem.setId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_name)) {
			newItem.setName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_updateTime)) {
			newItem.setUpdateTime(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_playTime)) {
			newItem.setPlayTime(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_playURL)) {
			newItem.setPlayURL(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_canDownload)) {
			newItem.setCanDownload(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_albumId)) {
			newItem.setAlbumId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_albumIcon)) {
			newItem.setAlbumIcon(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_albumIcon_web)) {
			newItem.setAlbumIcon_web(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_albumName)) { 
			newItem.setAlbumName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
			newItem.setSourceName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
			newItem.setCategoryName(getContent());
		}
    }
    
}
