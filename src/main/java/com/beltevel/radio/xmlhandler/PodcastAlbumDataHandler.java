/*
 * Builds a PodcastSpecialListData from podcastAlbum entries in XML data. A podcastAlbum start tag
 * creates a PodcastAlbumItem, field end tags fill it, and the podcastAlbum end tag appends it to
 * the list and resets the field. nextPage and categoryId are list-level values set on mData, while
 * categoryName goes onto each item. updateCount is the only field turned from text into an int.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.PodcastSpecialListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.PodcastAlbumItem;

import org.xml.sax.SAXException;

/********************************************************
 * 播客所有推荐专辑数据解析器
 ********************************************************/
public class PodcastAlbumDataHandler extends XMLHandler {

	public static final String LABEL_list = "podcastAlbum";
	public static final String LABEL_categoryId = "categoryId";
	public static final String LABEL_categoryName = "categoryName";
	public static final String LABEL_nextPage = "nextPage";

	public static final String LABEL_id = "id";
	public static final String LABEL_name = "name";
	public static final String LABEL_iconURL = "iconURL";
	public static final String LABEL_sourceName = "sourceName";
	public static final String LABEL_contentName = "contentName";
	//专辑音频更新数
	public static final String LABEL_updateNum = "updateCount";
	
	/**
	 * Album open between a podcastAlbum start tag and its end tag, null otherwise; item field
	 * setters rely on it.
	 */
	private PodcastAlbumItem item;

	private final XMLType mType;

	public PodcastAlbumDataHandler(XMLType type) {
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
				item = new PodcastAlbumItem();
			} 
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			// Nulling after addItem keeps later field tags from changing an album already in the
			// list.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((PodcastSpecialListData) mData).addItem(item);
				item = null;
			} else if (localName.equalsIgnoreCase(LABEL_nextPage)) {
				((PodcastSpecialListData) mData).setNextpage(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_categoryId)) {
				((PodcastSpecialListData) mData).setCategoryId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_id)) {
				item.setId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_name)) {
				item.setName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_iconURL)) {
				item.setIconUrl(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
				item.setSourceName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_contentName)) {
				item.setContentName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
				// Unlike categoryId, which is set on the list, categoryName is stored on each
				// album item.
				item.setCategoryName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_updateNum)) {
				// The count is parsed only when StringUtil.isEmpty reports text present: "7"
				// becomes 7, an empty tag leaves the item's count untouched, and text such as "7a"
				// makes Integer.parseInt throw NumberFormatException out of endElement.
				String szCount = getContent();
				if(!StringUtil.isEmpty(szCount)) {
					item.setUpdateCount(Integer.parseInt(szCount));
				}
			}
		}

	}
		
	/**
	 * Returns the album still being built, or null when no podcastAlbum element is open.
	 */
	public PodcastAlbumItem getAllRadiosLocalItem() {
		return item;
	}
}
