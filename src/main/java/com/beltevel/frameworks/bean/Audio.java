package com.beltevel.frameworks.bean;

import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.radio.data.PodcastContentItem;

import java.io.Serializable;

/**
 * Serializable bean for one program or station entry. Every field is plain data, and
 * audioToPodcastContent copies only part of it into a PodcastContentItem.
 */
public class Audio implements Serializable {
	
	/**
	 * Fixed so that serialized Audio objects stay readable after fields change. Changing this
	 * value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -293645677691383717L;
	

	/**
	 * Values for states, which defaults to SONG_STATUS_EMPTY (0). audioToPodcastContent passes
	 * them on unchanged as currentState.
	 */
	public static final int SONG_STATUS_EMPTY        = 0;//无数据
	public static final int SONG_STATUS_SDCARDFULL   = 1;//SD卡不能写入
	public static final int SONG_STATUS_DOWNLOAD     = 2;//下载完成
	public static final int SONG_STATUS_PAUSE        = 3;//添加下载点击暂停
	public static final int SONG_STATUS_TODOWNLOAD   = 4;//待下载
	public static final int SONG_STATUS_DOWNLOADING  = 5;//添加下载点击开始

	
	private int states = SONG_STATUS_EMPTY;
	private String radioId = null;//节目电台ID
	private String audioName = null;//节目电台名称
	private String audioTime = null;//节目时长
	private String audioAuthor = null;//节目作者
	private String audioUpdateTime = null;//节目更新时间
	private String audioPath = null;//节目播放地址
	private String audioUserId = null;//用户ID
	/**
	 * Defaults to "0". The setter turns null or empty into "0", and so does the getter, so
	 * getAudioCollectStatus never returns null or empty.
	 */
	private String audioCollectStatus = "0";//是否收藏
	private int audioDownPosition = 0;//下载偏移
	private int audioFileSize = 0;//文件大小
	private String audioSubjectId = null;//专辑节目ID
	private String audioType = null;//电台还是节目 1为电台 0为节目
	private String audioTag = null;//一级列表 用来区别节目的tag 最新的，最热的 最后收听的
	private String audioLocalPath = null;//本地储存路径
	private String audioSubjectName;//专辑节目名称
	private String audioSubjectIconUrl;//专辑节目图标
	private String audioSubjectSourceName;//专辑来源
	private String audioSubjectCategoryName;//专辑类别
	private String audioIsRead;//是否已经阅读
	
	
	/**
	 * 把Audio类转化为PodcastContentItem类，audio为null时返回null
	 */
	public static PodcastContentItem audioToPodcastContent(Audio ao){
		// Null in gives null out, so callers must check the result.
		if(ao==null){
			return null;
		}
		PodcastContentItem content = new PodcastContentItem();
		content.setId(ao.getRadioId());
		content.setName(ao.getAudioName());
		content.setAlbumId(ao.getAudioSubjectId());
		content.setAlbumIcon(ao.getAudioSubjectIconUrl());
		content.setAlbumName(ao.getAudioSubjectName());
		content.setSourceName(ao.getAudioSubjectSourceName());
		content.setPlayTime(ao.getAudioTime());
		content.setUpdateTime(ao.getAudioUpdateTime());
		content.setCurrentState(ao.getStates());
		// Download offset becomes currentSize and file size becomes maxSize. For example, 512000
		// of 1024000 reads as half downloaded.
		content.setCurrentSize(ao.getAudioDownPosition());
		content.setIsRead(ao.getAudioIsRead());
		content.setPlayURL(ao.getAudioPath());
		content.setLocalPlayPath(ao.getAudioLocalPath());
		content.setMaxSize(ao.getAudioFileSize());
		// Always "1" and type 0, whatever audioType holds. audioAuthor, audioUserId,
		// audioCollectStatus, audioType, audioTag and audioSubjectCategoryName are not carried
		// over.
		content.setCanDownload("1");
		content.setType(0);
		return content;
	}
	
	

	/**
	 * @return the states
	 */
	public int getStates() {
		return states;
	}

	/**
	 * @param states the states to set
	 */
	public void setStates(int states) {
		this.states = states;
	}

	public Audio(){}

	/**
	 * Download offset and file size are not parameters, so they stay 0 here. audioCollectStatus is
	 * assigned directly and skips the setter's mapping of empty to "0".
	 */
	public Audio(int states, String radioId, String audioName,
			String audioTime, String audioAuthor, String audioUpdateTime,
			String audioPath, String audioUserId, String audioCollectStatus,
			String audioSubjectId, String audioSubjectName,
			String audioSubjectIconUrl, String audioSubjectSourceName,
			String audioSubjectCategoryName, String audioIsRead,String audioType
				,String audioTag, String audioLocalPath) {
		super();
		this.states = states;
		this.radioId = radioId;
		this.audioName = audioName;
		this.audioTime = audioTime;
		this.audioAuthor = audioAuthor;
		this.audioUpdateTime = audioUpdateTime;
		this.audioPath = audioPath;
		this.audioUserId = audioUserId;
		this.audioCollectStatus = audioCollectStatus;
		this.audioSubjectId = audioSubjectId;
		this.audioSubjectName = audioSubjectName;
		this.audioSubjectIconUrl = audioSubjectIconUrl;
		this.audioSubjectSourceName = audioSubjectSourceName;
		this.audioSubjectCategoryName = audioSubjectCategoryName;
		this.audioIsRead = audioIsRead;
		this.audioType = audioType;
		this.audioTag = audioTag;
		this.audioLocalPath = audioLocalPath;
	}

	/**
	 * @return the radioId
	 */
	public String getRadioId() {
		return radioId;
	}

	/**
	 * @param radioId the radioId to set
	 */
	public void setRadioId(String radioId) {
		this.radioId = radioId;
	}

	/**
	 * @return the radioName
	 */
	public String getAudioName() {
		return audioName;
	}

	/**
	 * @param radioName the radioName to set
	 */
	public void setAudioName(String radioName) {
		this.audioName = radioName;
	}

	/**
	 * @return the radioTime
	 */
	public String getAudioTime() {
		return audioTime;
	}

	/**
	 * @param radioTime the radioTime to set
	 */
	public void setAudioTime(String radioTime) {
		this.audioTime = radioTime;
	}

	/**
	 * @return the radioAuthor
	 */
	public String getAudioAuthor() {
		return audioAuthor;
	}

	/**
	 * @param radioAuthor the radioAuthor to set
	 */
	public void setAudioAuthor(String radioAuthor) {
		this.audioAuthor = radioAuthor;
	}

	/**
	 * @return the radioUpdateTime
	 */
	public String getAudioUpdateTime() {
		return audioUpdateTime;
	}

	/**
	 * @param radioUpdateTime the radioUpdateTime to set
	 */
	public void setAudioUpdateTime(String radioUpdateTime) {
		this.audioUpdateTime = radioUpdateTime;
	}

	/**
	 * @return the radioPath
	 */
	public String getAudioPath() {
		return audioPath;
	}

	/**
	 * @param radioPath the radioPath to set
	 */
	public void setAudioPath(String radioPath) {
		this.audioPath = radioPath;
	}

	/**
	 * @return the audioUserId
	 */
	public String getAudioUserId() {
		return audioUserId;
	}

	/**
	 * @param audioUserId the audioUserId to set
	 */
	public void setAudioUserId(String audioUserId) {
		this.audioUserId = audioUserId;
	}

	/**
	 * @return the audioCollectStatus
	 */
	public String getAudioCollectStatus() {
		// The constructor can store null or empty, so the fallback to "0" is applied again on
		// read.
		if(StringUtil.isEmpty(this.audioCollectStatus)){
			 
			return "0";
		}
		return audioCollectStatus;
	}

	/**
	 * @param audioCollectStatus the audioCollectStatus to set
	 */
	public void setAudioCollectStatus(String audioCollectStatus) {
		// Null or empty is stored as "0", which keeps this in step with the field default.
		if(StringUtil.isEmpty(audioCollectStatus)){
			this.audioCollectStatus = "0";
		}else{
			this.audioCollectStatus = audioCollectStatus;
		}
	}

	/**
	 * @return the audioType
	 */
	public String getAudioType() {
		return audioType;
	}

	/**
	 * @param audioType the audioType to set
	 */
	public void setAudioType(String audioType) {
		this.audioType = audioType;
	}

	/**
	 * @return the audioTag
	 */
	public String getAudioTag() {
		return audioTag;
	}

	/**
	 * @param audioTag the audioTag to set
	 */
	public void setAudioTag(String audioTag) {
		this.audioTag = audioTag;
	}

	/**
	 * @return the audioLocalPath
	 */
	public String getAudioLocalPath() {
		return audioLocalPath;
	}

	/**
	 * @param audioLocalPath the audioLocalPath to set
	 */
	public void setAudioLocalPath(String audioLocalPath) {
		this.audioLocalPath = audioLocalPath;
	}

	/**
	 * @return the audioSubjectId
	 */
	public String getAudioSubjectId() {
		return audioSubjectId;
	}

	/**
	 * @param audioSubjectId the audioSubjectId to set
	 */
	public void setAudioSubjectId(String audioSubjectId) {
		this.audioSubjectId = audioSubjectId;
	}

	/**
	 * @return the audioSubjectName
	 */
	public String getAudioSubjectName() {
		return audioSubjectName;
	}

	/**
	 * @param audioSubjectName the audioSubjectName to set
	 */
	public void setAudioSubjectName(String audioSubjectName) {
		this.audioSubjectName = audioSubjectName;
	}

	/**
	 * @return the audioSubjectIconUrl
	 */
	public String getAudioSubjectIconUrl() {
		return audioSubjectIconUrl;
	}

	/**
	 * @param audioSubjectIconUrl the audioSubjectIconUrl to set
	 */
	public void setAudioSubjectIconUrl(String audioSubjectIconUrl) {
		this.audioSubjectIconUrl = audioSubjectIconUrl;
	}

	/**
	 * @return the audioSubjectSourceName
	 */
	public String getAudioSubjectSourceName() {
		return audioSubjectSourceName;
	}

	/**
	 * @param audioSubjectSourceName the audioSubjectSourceName to set
	 */
	public void setAudioSubjectSourceName(String audioSubjectSourceName) {
		this.audioSubjectSourceName = audioSubjectSourceName;
	}

	/**
	 * @return the audioSubjectCategoryName
	 */
	public String getAudioSubjectCategoryName() {
		return audioSubjectCategoryName;
	}

	/**
	 * @param audioSubjectCategoryName the audioSubjectCategoryName to set
	 */
	public void setAudioSubjectCategoryName(String audioSubjectCategoryName) {
		this.audioSubjectCategoryName = audioSubjectCategoryName;
	}

	/**
	 * @return the audioIsRead
	 */
	public String getAudioIsRead() {
		return audioIsRead;
	}

	/**
	 * @param audioIsRead the audioIsRead to set
	 */
	public void setAudioIsRead(String audioIsRead) {
		this.audioIsRead = audioIsRead;
	}


	/**
	 * @return the audioDownPosition
	 */
	public int getAudioDownPosition() {
		return audioDownPosition;
	}

	/**
	 * @param audioDownPosition the audioDownPosition to set
	 */
	public void setAudioDownPosition(int audioDownPosition) {
		this.audioDownPosition = audioDownPosition;
	}

	/**
	 * @return the audioFileSize
	 */
	public int getAudioFileSize() {
		return audioFileSize;
	}

	/**
	 * @param audioFileSize the audioFileSize to set
	 */
	public void setAudioFileSize(int audioFileSize) {
		this.audioFileSize = audioFileSize;
	}

}
