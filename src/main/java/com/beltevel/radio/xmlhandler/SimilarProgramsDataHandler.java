/*
 * Builds a paged list of program items from a SAX parse. startElement creates a
 * SimilarProgramsItem when a program element opens, and endElement copies the text of each child
 * element into it as the child closes. When the program element closes, the item is appended to
 * the SimilarProgramsListData in mData and the field is cleared. All of this is skipped unless
 * isInSuccess() is true and mData is non-null, and a nextPage element sets the list's next-page
 * value rather than an item field.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.SimilarProgramsItem;

import org.xml.sax.SAXException;

/**
 * 相似节目或热播推荐数据Handler
 * */
public class SimilarProgramsDataHandler extends XMLHandler {
	/**
	 * 网络类型
	 * */
	private final XMLType mType;
	
	/**
	 * 下一页，非节点，此参数由目的节点获得内容所得
	 * */
	public static final String LABEL_NEXTPAGE = "nextPage";
	/** 列表节点，一个选项对应一项  */
    public static final String LABEL_list = "program";
    /** 列表子节点，节目ID  */
    public static final String LABEL_programId = "programId";
    /** 列表子节点，节目名称  */
    public static final String LABEL_programName = "programName";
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
    /** 列表子节点，频率  */
    public static final String LABEL_callSign = "callSign";
    /** 列表子节点，波段  */
    public static final String LABEL_modulation = "modulation";
    
    /**节目项对象*/
    private SimilarProgramsItem similarProgramsItem;

    /**
     * 构造函数
     * @param mType 网络使用的类型
     * */
	public SimilarProgramsDataHandler(XMLType mType) {
		// The type is kept only to choose which list object createData builds.
		this.mType = mType;
	}
	@Override
	protected XMLData createData(String expires) {
		// endElement casts mData to SimilarProgramsListData, so the factory must return that class
		// for this type, or the casts throw ClassCastException.
		return XMLDataFactory.createNew(this.mType, expires);
	}
	@Override
	protected void startElement(String localName) throws SAXException {
		if(isInSuccess() && this.mData != null){
			if (localName.equalsIgnoreCase(LABEL_list)) {
				// Opening a new program element overwrites the field, so any item left unfinished
				// is discarded.
				similarProgramsItem = new SimilarProgramsItem();
			}
		}
	}
	
	@Override
	protected void endElement(String localName) throws SAXException {
		if(isInSuccess() && this.mData != null){
			// Only the first matching label in the chain acts, and names are compared
			// case-insensitively.
			if (localName.equalsIgnoreCase(LABEL_list)) {
				((XMLDataFactory.SimilarProgramsListData)this.mData).addItem(similarProgramsItem);
				// Null marks that no program element is open; a child element arriving after this
				// point would make its setter throw NullPointerException.
				similarProgramsItem = null;
			}else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
				((XMLDataFactory.SimilarProgramsListData)this.mData).setNextpage(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_programId)) {
				// Every field, including radio name and modulation, is stored as raw text, with no
				// URL-decoding or number parsing.
				similarProgramsItem.setProgramId(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_programName)) {
				similarProgramsItem.setProgramName(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioId)) {
				similarProgramsItem.setRadioId(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl)) {
				similarProgramsItem.setRadioUrl(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl_64)) {
				similarProgramsItem.setRadioUrl_64(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl_32)) {
				similarProgramsItem.setRadioUrl_32(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioUrl_HD)) {
				similarProgramsItem.setRadioUrl_HD(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_radioName)) {
				similarProgramsItem.setRadioName(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_callSign)) {
				similarProgramsItem.setCallSign(getContent());
			}else if (localName.equalsIgnoreCase(LABEL_modulation)) {
				similarProgramsItem.setModulation(getContent());
			}
		}
	}

	/**
	 * 获取节目项
	 * @return the SimilarProgramsItem
	 */
	public SimilarProgramsItem getSimilarProgramsItem() {
		// Returns the item still being built, which is null once every program element has closed.
		return similarProgramsItem;
	}
}
