/*
 * Builds a paged list of search results from a SAX parse, holding both radio channels and podcast
 * entries in one list. startElement opens a new SearchResultItem on each radio element, or a
 * PodcastContentItem on each podcast element. endElement fills that item field by field from the
 * text of each child element as it closes. When the radio or podcast element itself closes, the
 * item is appended to the list object in mData and the field is reset to null. Nothing is
 * collected unless isInSuccess() is true and mData is non-null, and name, program, presenter,
 * source and album texts are URL-decoded as UTF-8 before being stored.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.PodcastContentItem;
import com.beltevel.radio.data.SearchResultItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xml.sax.SAXException;

/**
 * 搜索结果数据Handler
 * */
public class SearchResultDataHandler extends XMLHandler {
	/**
	 * 网络类型
	 * */
	private final XMLType mType;
	
	/**
	 * 下一页，非节点，此参数由目的节点获得内容所得
	 * */
	public static final String LABEL_NEXTPAGE = "nextPage";
	/** 列表节点，一个选项对应一项  */
    public static final String LABEL_list = "radio";
    /** 列表子节点，频道ID  */
    public static final String LABEL_radioId = "radioId";
    /** 列表子节点，频道名称  */
    public static final String LABEL_radioName = "radioName";
    /** 列表子节点，普通码流URL地址  */
    public static final String LABEL_radioUrl = "radioUrl";
    /** 列表子节点，64K码流URL地址  */
    public static final String LABEL_radioUrl_64 = "radioUrl_64";
    /** 列表子节点，32K码流URL地址  */
    public static final String LABEL_radioUrl_32 = "radioUrl_32";
    /** 列表子节点，超高码流URL地址  */
    public static final String LABEL_radioUrl_HD = "radioUrl_HD";
    /**判断是否可播放超码流节点*/
    public static final String LABEL_isHD = "isHD";
    /**
     * Child elements of a podcast entry; like every label here they are compared
     * case-insensitively against the local name of the element that is closing.
     */
    public static final String LABEL_playURL = "podcastUrl";
    public static final String LABEL_playTime = "playTime";
    public static final String LABEL_isRead = "isRead";
    public static final String LABEL_canDownload = "canDownload";
    
    /** 列表子节点，频道图片URL  */
    public static final String LABEL_radioImageUrl = "radioImageUrl";
    /** 列表子节点，当前播放节目  */
    public static final String LABEL_radioCurrentProgram = "radioCurrentProgram";
    /** 列表子节点，频道DJ  */
    public static final String LABEL_programPresenter = "programPresenter";
    /** 列表子节点，频率  */
    public static final String LABEL_callSign = "callSign";
    /** 列表子节点，波段  */
    public static final String LABEL_modulation = "modulation";
    /**--------------------------------------综合搜索的地方电台--------------------------------------*/
    public static final String LABEL_podcast = "podcast";
    public static final String LABEL_podcastId = "podcastId";
    public static final String LABEL_podcastName = "podcastName";
    public static final String LABEL_sourceName = "sourceName";
    
    /**专辑ID*/
    public static final String LABEL_AlbumID = "AlbumID";
    /**专辑名*/
    public static final String LABEL_AlbumName = "AlbumName";
    /**专辑icon*/
    public static final String LABEL_AlbumIcon = "AlbumIcon";
    /**更新时间*/
    public static final String LABEL_updateTime = "updateTime";
    
    /** 搜索结果项  */
    private SearchResultItem searchResultItem;

	/**
	 * Podcast entry under construction between a podcast start and end element, and null outside
	 * one, so podcast child elements must arrive inside their podcast element or the setter call
	 * throws NullPointerException.
	 */
	private PodcastContentItem podcastContentItem;

    /**
     * 构造函数
     * @param mType 网络使用的类型
     * */
	public SearchResultDataHandler(XMLType mType) {
		// The type is kept only to choose which list object createData builds.
		this.mType = mType;
	}
	@Override
	protected XMLData createData(String expires) {
		// endElement casts mData to SearchResultListData, so the factory must return that class
		// for the type given to the constructor, or those casts throw ClassCastException.
		return XMLDataFactory.createNew(this.mType, expires);
	}
	@Override
	protected void startElement(String localName) throws SAXException {
		// When this guard is false no item is created, and endElement skips its work under the
		// same condition.
		if(isInSuccess() && this.mData != null){
			if (localName.equalsIgnoreCase(LABEL_list)) {
				// A new radio element simply overwrites the field, so any radio item left
				// unfinished is discarded.
				searchResultItem = new SearchResultItem();
			}else if (localName.equalsIgnoreCase(LABEL_podcast)){
				podcastContentItem = new PodcastContentItem();
			}
		}
	}
	
	@Override
	protected void endElement(String localName) throws SAXException {
		// The branches form one chain, so only the first label that matches the closing element
		// acts; a nextPage element is tied to no item and its text goes straight onto the list.
		if(isInSuccess() && this.mData != null){
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((XMLDataFactory.SearchResultListData)this.mData).addItem(searchResultItem);
				// Null marks that no radio element is open; a radio child element arriving after
				// this point would make its setter throw NullPointerException.
				searchResultItem = null;
			}else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
				((XMLDataFactory.SearchResultListData)this.mData).setNextpage(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioId)) {
				// Every radio child setter dereferences searchResultItem, so these elements must
				// lie inside a radio element.
				searchResultItem.setRadioId(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioName)) {
				String radioName = getContent();
				try {
					// URL-decoding turns escapes back into characters, for example News%20FM and
					// News+FM both become News FM; a malformed escape such as a trailing lone %
					// throws IllegalArgumentException, which this catch does not handle.
					searchResultItem.setRadioName(URLDecoder.decode(radioName, "UTF-8"));
				} catch (UnsupportedEncodingException e){
					e.printStackTrace();
					// The fallback keeps the raw, still-encoded text; UTF-8 is a charset every
					// Java platform must support, so this path is not expected to run.
					searchResultItem.setRadioName(radioName);
				}
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl)) {
				searchResultItem.setRadioUrl(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl_64)) {
				searchResultItem.setRadioUrl_64(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl_32)) {
				searchResultItem.setRadioUrl_32(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl_HD)) {
				searchResultItem.setRadioUrl_HD(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_isHD)) {
				// The HD flag is kept as raw text, with no conversion to a boolean.
				searchResultItem.setIsHD(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioImageUrl)) {
				searchResultItem.setRadioImageUrl(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioCurrentProgram)) {
				String radiocurProgram = getContent();
				try {
					searchResultItem.setRadioCurrentProgram(URLDecoder.decode(radiocurProgram, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					searchResultItem.setRadioCurrentProgram(radiocurProgram);
				}
			}else if (localName.equalsIgnoreCase(LABEL_programPresenter)) {
				String radioDj = getContent();
				try {
					searchResultItem.setProgramPresenter(URLDecoder.decode(radioDj, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					searchResultItem.setProgramPresenter(radioDj);
				}
			}
			else if (localName.equalsIgnoreCase(LABEL_isHD)) {
				searchResultItem.setIsHD(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_callSign)) {
				searchResultItem.setCallSign(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_modulation)) {
				// modulation is the only field parsed as a number: the text 2 becomes 2, while
				// empty or non-numeric text throws NumberFormatException out of endElement.
				searchResultItem.setModulation(Integer.parseInt(getContent()));
			}else if (localName.equalsIgnoreCase(LABEL_podcast)){
				((XMLDataFactory.SearchResultListData)this.mData).addItem(podcastContentItem);
				podcastContentItem = null;
			}
			else if (localName.equalsIgnoreCase(LABEL_podcastId)){
				// Podcast child setters dereference podcastContentItem, so these elements must be
				// nested inside a podcast element.
				podcastContentItem.setId(getContent());
			}
			else if (localName.equalsIgnoreCase(LABEL_podcastName)) {
				String podName = getContent();
				try {
					// Podcast, source and album names get the same UTF-8 URL-decoding as the radio
					// texts, falling back to the raw text.
					podcastContentItem.setName(URLDecoder.decode(podName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					podcastContentItem.setName(podName);
				}
			}
			else if (localName.equalsIgnoreCase(LABEL_sourceName)) {
				String sourceName = getContent();
				try {
					podcastContentItem.setSourceName(URLDecoder.decode(sourceName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					podcastContentItem.setSourceName(sourceName);
				}
			}else if (localName.equalsIgnoreCase(LABEL_playURL)){
				// URLs, IDs, times and flags from here on are stored exactly as received, without
				// decoding.
				podcastContentItem.setPlayURL(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_AlbumID)){
				podcastContentItem.setAlbumId(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_AlbumName)){
				String albumName = getContent();
				try {
					podcastContentItem.setAlbumName(URLDecoder.decode(albumName, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					podcastContentItem.setAlbumName(albumName);
				}
				
			}else if (localName.equalsIgnoreCase(LABEL_AlbumIcon)){
				podcastContentItem.setAlbumIcon(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_updateTime)){
				podcastContentItem.setUpdateTime(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_playTime)){
				podcastContentItem.setPlayTime(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_isRead)){
				podcastContentItem.setIsRead(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_canDownload)){
				podcastContentItem.setCanDownload(getContent());
			}
		}
	}

	/**
	 * 获取搜索结果项
	 * @return the searchResultItem
	 */
	public SearchResultItem getSearchResultItem() {
		// Returns the radio item currently being built; because the field is reset to null each
		// time a radio element closes, it is null after a document whose radio elements were all
		// handled.
		return searchResultItem;
	}

}
