/*
 * Meant to turn a list-style XML response into MyPodcastItem objects. startElement creates a new
 * item each time a list element opens, but only after isInSuccess() holds and createData has
 * supplied mData through XMLDataFactory. The current item is exposed through getItem.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.MyPodcastItem;

import org.xml.sax.SAXException;

public class MyPodcastDataHandler extends XMLHandler {
	public static final String LABEL_list = "list";
	public static final String LABEL_podcastSubjectIconUrl = "podcastSubjectIconUrl";
	public static final String LABEL_podcastSubjectId = "podcastSubjectId";
	public static final String LABEL_podcastSubjectName = "podcastSubjectName";
	public static final String LABEL_podcastNums = "podcastNums";
	public static final String LABEL_podcastOwner = "podcastOwner";
    /**
     * Determines which XMLData subclass createData asks XMLDataFactory to build.
     */
    private final XMLType mType;
	public MyPodcastDataHandler(XMLType type) {
		mType = type;
	}
	
	@Override
	protected XMLData createData(String expires) {
		return XMLDataFactory.createNew(mType, expires);
	}
       
	/**
	 * Replaced at every list element, so getItem returns the item from the most recent list
	 * element, or null before any has been seen.
	 */
	private MyPodcastItem item;
    @Override
    protected void startElement(String localName) throws SAXException {
		// 检查 Message 是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}
        // Matching ignores case, so List or LIST also starts a new item.
        if (localName.equalsIgnoreCase(LABEL_list)) {
        	item = new MyPodcastItem();
		}

	}


	@Override
	protected void endElement(String localName) throws SAXException {
		// 再一次检查是否处理成功
		if (isInSuccess()) {
		}
    }
    
    public MyPodcastItem getItem() {
    	return item;
    }
    
}
