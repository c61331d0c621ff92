/*
 * Reads an update count and update text from a SAX parse into a single SubscribeUpdateInfo.
 * startDocument creates a fresh object for each parse, endElement fills it as count and updateText
 * elements close, and getInfoItem hands it to the caller afterwards. createData returns null, so
 * the handler supplies no XMLData object.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.utility.StringUtil;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.radio.data.SubscribeUpdateInfo;

import org.xml.sax.SAXException;

/**
 * 订阅更新信息的Handler
 * */
public class SubscribeUpdateDataHandler extends XMLHandler {

    /**节点，更新信息*/
    public static final String LABEL_updateInfo = "updateInfo";
    /**节点，更新内容*/
    public static final String LABEL_updateText = "updateText";
    /**节点，更新条数*/
    public static final String LABEL_count = "count";
    
    /**更新信息项*/
    private SubscribeUpdateInfo item;

    /**
     * 构造函数
     * */
	public SubscribeUpdateDataHandler() {
		
	}
	@Override
	protected XMLData createData(String expires) {
		return null; //不进行数据的保存
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// The item is created after the base setup so each document starts from an empty object;
		// endElement relies on it being non-null.
		item = new SubscribeUpdateInfo();
	}
	@Override
	protected void startElement(String localName) throws SAXException {
	}
	
	@Override
	protected void endElement(String localName) throws SAXException {
		if (localName.equalsIgnoreCase(LABEL_count)) {
			String szCount = getContent();
			// Empty count text is skipped, and text such as 3 sets the count to 3; non-numeric
			// text is caught and only printed, which leaves the count unchanged.
			if(!StringUtil.isEmpty(szCount)){
				try{
					item.setUpdateCount(Integer.parseInt(szCount));	
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if (localName.equalsIgnoreCase(LABEL_updateText)) {
			// The update text is stored as received; if the element occurs more than once, the
			// last occurrence wins.
			item.setUpdateText(getContent());
		}
	}

	/**
	 * 获取更新信息项
	 * @return the item
	 */
	public SubscribeUpdateInfo getInfoItem() {
		return item;
	}
}
