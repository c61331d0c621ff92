/*
 * Collects version-upgrade fields and message fields from a SAX parse into one UpdateVerisonItem.
 * startDocument creates a new item for each document, endElement stores the raw text of each
 * recognised element as it closes, and getUpdateVerisonItem returns the item after parsing.
 * createData returns null, so no XMLData object is supplied.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.radio.data.UpdateVerisonItem;

import org.xml.sax.SAXException;

/**
 * 版本升级信息返回数据处理
 * 同时解析消息节点
 * */
public class UpdateVerisonDataHandler extends XMLHandler {

	/**---------------升级节点-----------------**/
    public static final String LABEL_updateInfo = "updateInfo";
    /**
     * Labels are compared case-insensitively, so UpdateVersion and updateversion are treated
     * alike.
     */
    public static final String LABEL_updateVersion = "updateVersion";
    public static final String LABEL_updateUrl = "updateUrl";
    /**---------------消息节点----------------**/
    public static final String LABEL_MessageID = "MessageID";
    public static final String LABEL_MessageContent = "MessageContent";
    public static final String LABEL_MessageType = "MessageType";
    
    /**版本升级信息项*/
    private UpdateVerisonItem updateVerisonItem;

    /**
     * 构造函数
     * */
	public UpdateVerisonDataHandler() {
	
	}
	@Override
	protected XMLData createData(String expires) {
		return null; //不进行数据的保存
	}
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new item for each document means values from an earlier parse never carry over.
		updateVerisonItem = new UpdateVerisonItem();
	}
	@Override
	protected void startElement(String localName) throws SAXException {
	}
	@Override
	protected void endElement(String localName) throws SAXException {
		// Each close overwrites its field, so when an element appears more than once the last
		// occurrence wins.
		if (localName.equalsIgnoreCase(LABEL_updateVersion)) {
			updateVerisonItem.setUpdateVersion(getContent());
		}
		else if (localName.equalsIgnoreCase(LABEL_updateInfo)) {
			// The text of updateInfo is stored as given, with no decoding.
			updateVerisonItem.setUpdateInfo(getContent());
		}
		else if (localName.equalsIgnoreCase(LABEL_updateUrl)) {
			updateVerisonItem.setUpdateUrl(getContent());
		}
		else if (localName.equalsIgnoreCase(LABEL_MessageID)) {
			updateVerisonItem.setMessageID(getContent());
		}
		else if (localName.equalsIgnoreCase(LABEL_MessageContent)) {
			updateVerisonItem.setMessageContent(getContent());
		}
		else if (localName.equalsIgnoreCase(LABEL_MessageType)) {
			updateVerisonItem.setMessageType(getContent());
		}
	}

	/**
	 * 获取版本升级信息项
	 * @return the updateVerisonItem
	 */
	public UpdateVerisonItem getUpdateVerisonItem() {
		// Returns the item from the latest parse, or null if startDocument has never run.
		return updateVerisonItem;
	}
}
