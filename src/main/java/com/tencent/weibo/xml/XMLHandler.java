/*
 * Base SAX handler that buffers character data and passes start and end events to subclasses by
 * local name alone. The buffer is cleared after each end tag, so getContent inside a subclass's
 * endElement returns the trimmed text since the previous end tag.
 */
package com.tencent.weibo.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 用来处理 XML 文档响应数据的基类
 */
public abstract class XMLHandler extends DefaultHandler {
    private final StringBuffer mBuffer = new StringBuffer();

    protected void initialize() {
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one element's text in several chunks, so each chunk is appended rather
        // than stored.
        mBuffer.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startDocument() throws SAXException {
        this.initialize();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        this.startElement(localName);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        this.endElement(localName);
        mBuffer.setLength(0);
    }

    protected String getContent() {
        return mBuffer.toString().trim();
    }

    protected abstract void startElement(String localName) throws SAXException;

    protected abstract void endElement(String localName) throws SAXException;

}
