/*
 * Keeps the text of the ret element from an XML response. If none appears, getSzResultString
 * returns the "4" set in the constructor, and if several appear the last one wins.
 */
package com.tencent.weibo.xml;

import org.xml.sax.SAXException;

/**
 * SAX 用来处理 XML 文档响应数据
 */
public class RequestContentHandler extends XMLHandler {

    private final String LABEL_RET = "ret";

    private String szResultString;

    public RequestContentHandler() {
        szResultString = "4";
    }

    public String getSzResultString() {
        return szResultString;
    }

    @Override
    protected void startElement(String localName) throws SAXException {
    }

    @Override
    protected void endElement(String localName) throws SAXException {
        if (localName.equalsIgnoreCase(LABEL_RET)) {
            szResultString = getContent();
        }
    }

}
