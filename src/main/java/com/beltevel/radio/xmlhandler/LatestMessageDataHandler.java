/*
 * Turns an XML response into a list of message entries. Each radio element opens a fresh
 * LatestMessagesItem, and the title, uptime, id and icon elements fill it as they close. Closing
 * radio appends the item to the LatestMessagesListData held in the inherited mData, which
 * createData obtains from XMLDataFactory using the type passed to the constructor. Both element
 * hooks do nothing unless isInSuccess() is true and mData is non-null.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.LatestMessagesItem;

import org.xml.sax.SAXException;

public class LatestMessageDataHandler extends XMLHandler {
	public static final String LABEL_list = "radio";
	public static final String LABEL_count = "count";
	public static final String LABEL_messageTitle = "messageTitle";
	public static final String LABEL_messageUptime = "messageUptime";
	public static final String LABEL_messageId = "messageId";
	public static final String LABEL_messageIcon = "messageIcon";
    /**
     * Picks the list class that createData builds; the casts in endElement will only work if this
     * type yields LatestMessagesListData.
     */
    private final XMLType mType;
	public LatestMessageDataHandler(XMLType type) {
		mType = type;
	}
	
	@Override
	protected XMLData createData(String expires) {
		return XMLDataFactory.createNew(mType, expires);
	}
       
	/**
	 * Item being filled between an opening and closing radio tag, and null outside one. A field
	 * element that appears outside any radio element therefore makes its setter call throw
	 * NullPointerException.
	 */
	private LatestMessagesItem latestMessagesItem;
    @Override
    protected void startElement(String localName) throws SAXException {
		// 检查 Message 是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}
        
        // Matching ignores case, so Radio and RADIO open an item just as radio does; a second
        // radio that opens before the first closes replaces the first without adding it.
        if (localName.equalsIgnoreCase(LABEL_list)) {
        	latestMessagesItem = new LatestMessagesItem();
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

        // Example: for <radio><messageId>7</messageId></radio>, the end of messageId stores "7" on
        // the open item, then the end of radio appends that item to the list and clears the field.
        if (localName.equalsIgnoreCase(LABEL_list)) {
            ((XMLDataFactory.LatestMessagesListData)mData).addItem(latestMessagesItem);
            latestMessagesItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_count)) {
            ((XMLDataFactory.LatestMessagesListData)mData).setCount(getContent());
            // Closing count also discards any half-built item, so field elements that follow count
            // without a new radio element find the field null.
            latestMessagesItem = null;
		}else if (localName.equalsIgnoreCase(LABEL_messageTitle)) {
            latestMessagesItem.setMessageTitle(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_messageUptime)) {
			latestMessagesItem.setMessageUptime(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_messageId)) {
			latestMessagesItem.setMessageId(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_messageIcon)) {
			latestMessagesItem.setMessageIcon(getContent());
		}
    }
    
    /**
     * Gives the item currently being built; this is null before the first radio element and after
     * each one closes.
     */
    public LatestMessagesItem getLatestMessagesItem() {
    	return latestMessagesItem;
    }
    
}
