/*
 * Splits a home-page XML document into four lists on the HomeListData built by createData: slide
 * entries become SlideItem objects, and new, recommendation and chart entries each become NewItem
 * objects. startElement records in type which kind of entry is open and creates a fresh item for
 * it. endElement first handles closing entry and ID tags, then routes each field tag into the item
 * that type selects. ID tags set type to TYPE_ID, so field tags met after them reach no item until
 * another entry opens; both callbacks do nothing unless isInSuccess() is true and mData exists.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.NewItem;
import com.beltevel.radio.data.SlideItem;

import org.xml.sax.SAXException;

/**
 * @description 主页数据处理器
 */
public class HomeDataHandler extends XMLHandler {
	/**
	 * Entry tags: each opens one item of its kind in startElement and adds it to the list data in
	 * endElement.
	 */
	public static final String LABEL_new = "new";
	public static final String LABEL_recommendation = "recommendation";
	public static final String LABEL_theCharts = "the_charts";
	public static final String LABEL_slide = "slide";
	/**
	 * Field tags shared by all four entry kinds; albumIcon_slide is read only for slide entries.
	 */
	public static final String LABEL_id = "id";
	public static final String LABEL_name = "name";
	public static final String LABEL_updateTime = "updateTime";
	public static final String LABEL_playTime = "playTime";
	public static final String LABEL_playURL = "playURL";
	public static final String LABEL_canDownload = "canDownload";
	public static final String LABEL_albumId = "albumId";
	public static final String LABEL_albumIcon = "albumIcon";
	public static final String LABEL_albumIcon_slide = "albumIcon_slide";
	public static final String LABEL_albumIcon_web = "albumIcon_web";
	public static final String LABEL_albumName = "albumName";
	public static final String LABEL_sourceName = "sourceName";
	public static final String LABEL_categoryName = "categoryName";
	/**
	 * ID tags whose text is stored directly on the list data, one per section, rather than on an
	 * item.
	 */
	public static final String LABEL_newID = "newID";
	public static final String LABEL_recommendID = "recommendationID";
	public static final String LABEL_thechartsID = "the_chartsID";
	public static final String LABEL_slideID = "slideID";

	/**
	 * Values of type, where TYPE_ID means no entry is being filled. type starts as TYPE_ID and
	 * changes only in startElement, so it keeps its value after an entry closes until another
	 * entry or ID tag opens.
	 */
	public static final int TYPE_SLIDE = 0;
	public static final int TYPE_NEW = 1;
	public static final int TYPE_RECOMMEND = 2;
	public static final int TYPE_THECHARTS = 3;
	public static final int TYPE_ID = -1;
	private int type = TYPE_ID;

	private final XMLType mType;
	/**
	 * One item under construction per kind, each non-null only between its entry's start and end
	 * tags. recommendationItem and theChartsItem reuse NewItem for their own sections.
	 */
	private SlideItem slideItem;
	private NewItem newItem;
	private NewItem recommendationItem;
	private NewItem theChartsItem;

	/**
	 * type selects which XMLDataFactory data object createData builds; endElement casts that
	 * object to HomeListData.
	 */
	public HomeDataHandler(XMLType type) {
		this.mType = type;
	}

	/**
	 * Passes the constructor's type and the cacheExpires string straight to
	 * XMLDataFactory.createNew.
	 */
	@Override
	protected XMLData createData(String cacheExpires) {
		return XMLDataFactory.createNew(mType, cacheExpires);
	}

	/**
	 * Only opening entry and ID tags change state here; field tags are handled wholly in
	 * endElement.
	 */
	@Override
	protected void startElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_slide)) {
			type = TYPE_SLIDE;
			slideItem = new SlideItem();

		} else if (localName.equalsIgnoreCase(LABEL_new)) {
			type = TYPE_NEW;
			newItem = new NewItem();
		} else if (localName.equalsIgnoreCase(LABEL_recommendation)) {
			type = TYPE_RECOMMEND;
			recommendationItem = new NewItem();
		} else if (localName.equalsIgnoreCase(LABEL_theCharts)) {
			type = TYPE_THECHARTS;
			theChartsItem = new NewItem();
		} else if (localName.equalsIgnoreCase(LABEL_newID)) {
			// Switching to TYPE_ID here means field tags that follow an ID tag, before the next
			// entry opens, reach no item.
			type = TYPE_ID;
		} else if (localName.equalsIgnoreCase(LABEL_slideID)) {
			type = TYPE_ID;
		} else if (localName.equalsIgnoreCase(LABEL_recommendID)) {
			type = TYPE_ID;
		} else if (localName.equalsIgnoreCase(LABEL_thechartsID)) {
			type = TYPE_ID;
		}
	}

	/**
	 * Runs two passes per closing tag. The first chain adds a finished entry to its list and
	 * clears the item, or stores an ID tag's text; the second, independent block routes field tags
	 * by type. Example: for <slide><id>7</id></slide>, opening slide sets type to TYPE_SLIDE,
	 * closing id matches nothing in the first chain and sets the slide's ID to 7 in the second,
	 * and closing slide adds the item and nulls slideItem, while its tag name matches no field, so
	 * the second pass does nothing.
	 */
	@Override
	protected void endElement(String localName) throws SAXException {
		if (!isInSuccess() || null == mData) {
			return;
		} else if (localName.equalsIgnoreCase(LABEL_slide)) {
			((XMLDataFactory.HomeListData) mData).addSlideItem(slideItem);
			slideItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_new)) {
			((XMLDataFactory.HomeListData) mData).addNewItem(newItem);
			newItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_recommendation)) {
			((XMLDataFactory.HomeListData) mData).addRecommendationItem(recommendationItem);
			recommendationItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_theCharts)) {
			((XMLDataFactory.HomeListData) mData).addTheChartsItem(theChartsItem);
			theChartsItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_slideID)) {
			((XMLDataFactory.HomeListData) mData).setSlideID(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_newID)) {
			((XMLDataFactory.HomeListData) mData).setNewID(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_recommendID)) {
			((XMLDataFactory.HomeListData) mData).setRecommendID(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_thechartsID)) {
			((XMLDataFactory.HomeListData) mData).setTheChartsID(getContent());
		}

		// Field tags go to slideItem while a slide is open; this branch alone reads
		// albumIcon_slide.
		if (type == TYPE_SLIDE) {
			if (localName.equalsIgnoreCase(LABEL_id)) {
				slideItem.setId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_name)) {
				slideItem.setName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_updateTime)) {
				slideItem.setUpdateTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playTime)) {
				slideItem.setPlayTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playURL)) {
				slideItem.setPlayURL(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_canDownload)) {
				slideItem.setCanDownload(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumId)) {
				slideItem.setAlbumId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon_slide)) {
				slideItem.setAlbumIcon_slide(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon)) {
				slideItem.setAlbumIcon(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon_web)) {
				slideItem.setAlbumIcon_web(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumName)) {
				slideItem.setAlbumName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
				slideItem.setSourceName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
				slideItem.setCategoryName(getContent());
			}
		} else if (TYPE_NEW == type) {
			if (localName.equalsIgnoreCase(LABEL_id)) {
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
		} else if (TYPE_RECOMMEND == type) {
			if (localName.equalsIgnoreCase(LABEL_id)) {
				recommendationItem.setId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_name)) {
				recommendationItem.setName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_updateTime)) {
				recommendationItem.setUpdateTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playTime)) {
				recommendationItem.setPlayTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playURL)) {
				recommendationItem.setPlayURL(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_canDownload)) {
				recommendationItem.setCanDownload(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumId)) {
				recommendationItem.setAlbumId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon)) {
				recommendationItem.setAlbumIcon(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon_web)) {
				recommendationItem.setAlbumIcon_web(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumName)) {
				recommendationItem.setAlbumName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
				recommendationItem.setSourceName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
				recommendationItem.setCategoryName(getContent());
			}
		} else if (TYPE_THECHARTS == type) {
			if (localName.equalsIgnoreCase(LABEL_id)) {
				theChartsItem.setId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_name)) {
				theChartsItem.setName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_updateTime)) {
				theChartsItem.setUpdateTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playTime)) {
				theChartsItem.setPlayTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playURL)) {
				theChartsItem.setPlayURL(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_canDownload)) {
				theChartsItem.setCanDownload(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumId)) {
				theChartsItem.setAlbumId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon)) {
				theChartsItem.setAlbumIcon(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumIcon_web)) {
				theChartsItem.setAlbumIcon_web(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_albumName)) {
				theChartsItem.setAlbumName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
				theChartsItem.setSourceName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_categoryName)) {
				theChartsItem.setCategoryName(getContent());
			}
		}
	}
}
