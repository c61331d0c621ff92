/*
 * Parses one album's content XML into a PodcastContentListData holding a list of
 * PodcastContentItem entries plus one PodcastContentAlbumInfoItem. Two objects can be under
 * construction: a podcastContent start tag opens a content item and a podcastAlbum start tag opens
 * the album info, each filled by field end tags and handed to mData when its own end tag closes.
 * subscibe, AlbumID and AlbumName go to the album info, the remaining fields to the content item,
 * and nextPage to the list. Work happens only while isInSuccess() is true and mData is non-null,
 * with tag names compared ignoring case.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.PodcastContentListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.PodcastContentAlbumInfoItem;
import com.beltevel.radio.data.PodcastContentItem;

import org.xml.sax.SAXException;

/********************************************************
 * 播客单个专辑内容数据解析器
 ********************************************************/
public class PodcastContentDataHandler extends XMLHandler {

	public static final String LABEL_list = "podcastContent";

	public static final String LABEL_nextPage = "nextPage";

	public static final String LABEL_podcastAlbum = "podcastAlbum";
	// 订阅
	public static final String LABEL_subscibe = "subscibe";
	// 专辑id
	public static final String LABEL_AlbumID = "AlbumID";
	// 专辑名称
	public static final String LABEL_AlbumName = "AlbumName";		
	
	// 音频文件ID
	public static final String LABEL_id = "id";
	// 音频名称
	public static final String LABEL_name = "name";
	// 更新时间
	public static final String LABEL_updateTime = "updateTime";
	// 播放时长
	public static final String LABEL_playTime = "playTime";
	// 播放URL
	public static final String LABEL_playURL = "playURL";
	// 是否已读
	public static final String LABEL_isRead = "isRead";
	// 是否可下载
	public static final String LABEL_canDownload = "canDownload";
	
	
	/**
	 * Content item open between a podcastContent start tag and its end tag, null otherwise.
	 */
	private PodcastContentItem item;

	private final XMLType mType;
	
	//播客专辑相关参数
	private PodcastContentAlbumInfoItem podcastContentAlbumInfoItem;

	public PodcastContentDataHandler(XMLType type) {
		mType = type;
	}

	@Override
	protected XMLData createData(String version) {
		return XMLDataFactory.createNew(mType, version);
	}

	/**
	 * The two start tags are checked separately, so an album-info object and a content item can
	 * each be open at the same time.
	 */
	@Override
	protected void startElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_list)) {//播客列表
				item = new PodcastContentItem();//播客列表项
			} else if (localName.equalsIgnoreCase(LABEL_podcastAlbum)){//播客专辑信息
				podcastContentAlbumInfoItem = new PodcastContentAlbumInfoItem();
			}
		}
	}

	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_list)) {//播客列表
				((PodcastContentListData) mData).addItem(item);//播客列表项
				// Clearing after the hand-off keeps later id or name tags from writing into an
				// item already in the list.
				item = null;
			} else if (localName.equalsIgnoreCase(LABEL_nextPage)) {//下一页链接
				((PodcastContentListData) mData).setNextpage(getContent());
			}
			else if (localName.equalsIgnoreCase(LABEL_podcastAlbum)){//播客专辑信息
				((PodcastContentListData) mData).setPodcastContentAlbumInfoItem(podcastContentAlbumInfoItem);
				// The album info is handed over once per podcastAlbum element; subscibe, AlbumID
				// and AlbumName are expected inside that element, while the object is non-null.
				podcastContentAlbumInfoItem = null;
			}
			else if (localName.equalsIgnoreCase(LABEL_subscibe)){//订阅
				// The subscibe tag is matched as spelled, apart from case, and its text is stored
				// without conversion.
				podcastContentAlbumInfoItem.setSubscibe(getContent());
			}
			else if (localName.equalsIgnoreCase(LABEL_AlbumID)){//专辑ID
				podcastContentAlbumInfoItem.setAlbumID(getContent());
			}
			else if (localName.equalsIgnoreCase(LABEL_AlbumName)){//专辑名称
				podcastContentAlbumInfoItem.setAlbumName(getContent());
			}
			else if (localName.equalsIgnoreCase(LABEL_id)) {
				// id and name always go to the content item, so they apply to whichever
				// podcastContent element is open.
				item.setId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_name)) {
				item.setName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_updateTime)) {
				item.setUpdateTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playTime)) {
				item.setPlayTime(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_playURL)) {
				item.setPlayURL(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_isRead)) {
				item.setIsRead(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_canDownload)) {
				item.setCanDownload(getContent());
			} 
		}

	}
		
	/**
	 * Returns the content item still being built, or null when none is open.
	 */
	public PodcastContentItem getAllRadiosLocalItem() {
		return item;
	}
}
