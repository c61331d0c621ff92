/*
 * Collects podcastContent entries of XML data into a PodcastSameContentListData. The
 * podcastContent start tag creates a PodcastContentItem, each recognized field tag's text is
 * copied onto it at the field's end tag, and the podcastContent end tag appends the item and
 * releases it. Apart from the per-item fields, only nextPage is stored on the list itself. All
 * work is skipped while isInSuccess() is false or mData is null, and tag names are matched
 * ignoring case.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLDataFactory.PodcastSameContentListData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.PodcastContentItem;

import org.xml.sax.SAXException;

/**
 * Fills the same PodcastContentItem type as PodcastContentDataHandler, but also sets album id,
 * album name, source name and album icon on each item, and keeps no separate album block.
 */
public class PodPlayerSameContentDataHandler extends XMLHandler {

	public static final String LABEL_list = "podcastContent";
	public static final String LABEL_nextPage = "nextPage";
	
	// 音频文件ID
	public static final String LABEL_id = "id";
	// 音频名称
	public static final String LABEL_name = "name";
	//我的订阅中的音频更新时间
	public static final String LABEL_updateTime = "updateTime";
	//我的听单中音频的播放时间
	public static final String LABEL_playTime = "playTime";
	// 播放地址
	public static final String LABEL_playURL = "playURL";
	// 是否已读
	public static final String LABEL_isRead = "isRead";
	// 是否可下载
	public static final String LABEL_canDownload = "canDownload";
	// 专辑id
	public static final String LABEL_AlbumID = "AlbumID";
	// 专辑名称
	public static final String LABEL_AlbumName = "AlbumName";		
	// 资源名称
	public static final String LABEL_sourceName = "sourceName";		
	// 专辑图片url
	public static final String LABEL_AlbumIcon = "iconURL";
	
	
	
	/**
	 * Content item open between a podcastContent start tag and its end tag, null otherwise.
	 */
	private PodcastContentItem item;

	private final XMLType mType;

	/**
	 * The type chosen here is passed by createData to XMLDataFactory; endElement casts the result
	 * to PodcastSameContentListData.
	 */
	public PodPlayerSameContentDataHandler(XMLType type) {
		mType = type;
	}

	@Override
	protected XMLData createData(String version) {
		return XMLDataFactory.createNew(mType, version);
	}

	@Override
	protected void startElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_list)) {//播客列表(我的订阅，我的听单内容列表)
				item = new PodcastContentItem();//播客列表项
			} 
		}
	}

	/**
	 * Field tags write into the item opened by the latest podcastContent start tag, so they are
	 * expected inside that element.
	 */
	@Override
	protected void endElement(String localName) throws SAXException {
		if (isInSuccess() && mData != null) {
			if (localName.equalsIgnoreCase(LABEL_list)) {//播客列表
				((PodcastSameContentListData) mData).addItem(item);//播客列表项
				item = null;
			} else if (localName.equalsIgnoreCase(LABEL_nextPage)) {//下一页链接
				((PodcastSameContentListData) mData).setNextpage(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_id)) {
				// Matching ignores case, so AlbumID and albumid are treated alike; every value,
				// including isRead and canDownload, is stored as the tag's text without
				// conversion.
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
			} else if (localName.equalsIgnoreCase(LABEL_AlbumID)) {
				item.setAlbumId(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_AlbumName)) {
				item.setAlbumName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
				item.setSourceName(getContent());
			} else if (localName.equalsIgnoreCase(LABEL_AlbumIcon)) {
				// The album icon comes from an iconURL tag.
				item.setAlbumIcon(getContent());
			}
		}

	}
		
	/**
	 * Returns the item still being built, or null once its podcastContent tag has closed.
	 */
	public PodcastContentItem getAllRadiosLocalItem() {
		return item;
	}
}
