/*
 * Builds a list of app entries from an XML response. Each app element starts a MoreAppsItem, child
 * elements such as appName and appDownloadUrl set its fields as they close, and the closing app
 * tag appends the item to the MoreAppsListData in mData. A nextPage element is stored on the list
 * itself rather than on an item. Nothing is recorded unless isInSuccess() is true and createData
 * has supplied mData.
 */
package com.beltevel.radio.xmlhandler;

import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLDataFactory;
import com.beltevel.frameworks.xmldata.XMLHandler;
import com.beltevel.frameworks.xmldata.XMLType;
import com.beltevel.radio.data.MoreAppsItem;

import org.xml.sax.SAXException;

public class MoreAppsDataHandler extends XMLHandler {
	public static final String LABEL_app = "app";
	public static final String LABEL_NEXTPAGE = "nextPage";
	public static final String LABEL_appPackageName = "appPackageName";
	public static final String LABEL_appDownloadUrl = "appDownloadUrl";
	public static final String LABEL_appIconUrl = "appIconUrl";
	public static final String LABEL_appName = "appName";
	public static final String LABEL_appVersion = "appVersion";
	public static final String LABEL_appUpdateContent = "appUpdateContent";
	public static final String LABEL_appId = "appId";
    /**
     * Passed to XMLDataFactory.createNew; the casts to MoreAppsListData in endElement depend on
     * this type producing that class.
     */
    private final XMLType mType;
	public MoreAppsDataHandler(XMLType type) {
		mType = type;
	}
	
	@Override
	protected XMLData createData(String expires) {
		return XMLDataFactory.createNew(mType, expires);
	}
       
	/**
	 * Holds the app entry currently open, and is null before the first app element and after each
	 * one closes.
	 */
	private MoreAppsItem moreAppsItem;
    @Override
    protected void startElement(String localName) throws SAXException {
		// 检查 Message 是否处理成功
		if (!isInSuccess()) {
			return;
		}
        if (mData == null) {
			return;
		}
        
        // Matching ignores case. An app element that opens before the previous one closes replaces
        // the previous item, which is then lost without being added.
        if (localName.equalsIgnoreCase(LABEL_app)) {
        	moreAppsItem = new MoreAppsItem();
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

        // Example: for <app><appName>A</appName><appId>3</appId></app>, the two child end tags set
        // the name "A" and the id "3", then the end of app adds the item and resets the field to
        // null.
        if (localName.equalsIgnoreCase(LABEL_app)) {
            ((XMLDataFactory.MoreAppsListData)mData).addItem(moreAppsItem);
            moreAppsItem = null;
		} else if (localName.equalsIgnoreCase(LABEL_NEXTPAGE)) {
            ((XMLDataFactory.MoreAppsListData)mData).setNextpage(getContent());
		}else if (localName.equalsIgnoreCase(LABEL_appPackageName)) {
            moreAppsItem.setAppPackageName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_appDownloadUrl)) {
			moreAppsItem.setAppDownloadUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_appIconUrl)) {
			moreAppsItem.setAppIconUrl(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_appName)) {
			moreAppsItem.setAppName(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_appVersion)) {
			moreAppsItem.setAppVersion(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_appUpdateContent)) {
			moreAppsItem.setAppUpdateContent(getContent());
		} else if (localName.equalsIgnoreCase(LABEL_appId)) {
			moreAppsItem.setAppId(getContent());
		}
    }
    
    /**
     * Returns the in-progress item, which is null whenever no app element is open.
     */
    public MoreAppsItem getMoreAppsItem() {
    	return moreAppsItem;
    }
    
}
