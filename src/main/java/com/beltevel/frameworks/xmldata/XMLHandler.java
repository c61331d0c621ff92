/*
 * Parses a SAX stream whose root element is HashMap (case ignored) into an XMLData made by the
 * subclass, and records an XMLError with code 900 when the response holds no data. startDocument
 * resets the state, and the root start tag creates the data object. Every other element inside the
 * root is passed by tag name to the subclass's startElement(String) and endElement(String). Text
 * is gathered across characters callbacks, read through getContent and cleared at each end tag.
 */
package com.beltevel.frameworks.xmldata;

import com.beltevel.frameworks.utility.StringUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLHandler extends DefaultHandler
{

    protected XMLData mData;

    private boolean mInRoot;

    private boolean mInError;

    private boolean mInSuccess;

    private XMLError mError;

    /**
     * Holds the text gathered since the previous end tag, because a parser may deliver one text
     * node in several characters calls.
     */
    private final StringBuffer mBuffer = new StringBuffer();

    protected void initialize()
    {
        mData = null;
        mInRoot = true;
        mInError = false;
        mInSuccess = false;
        mError = null;
    }

    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        mBuffer.append(ch, start, length);
    }

    public void startDocument()
            throws SAXException
    {
        initialize();
    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes)
            throws SAXException
    {
        // Only a HashMap tag seen while outside the root opens the data object; other tags before
        // it are ignored.
        if (mInRoot && "HashMap".equalsIgnoreCase(localName))
        {
            mInRoot = false;
            mData = createData("0");
        }
        else if (!mInRoot && !mInError)
        {
            mInSuccess = true;
            startElement(localName);
        }
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        if (!mInRoot && "HashMap".equalsIgnoreCase(localName))
        {
            mInRoot = true;
            mInError = false;
            // Either no child element ran or a zero count cleared the flag, so an empty response
            // becomes error 900.
            if (!mInSuccess)
            {
                mError = new XMLError(0L);
                mError.mCode = 900;
                mError.setMessage("没有数据！");
            }
            mInSuccess = false;
        }
        else if ("count".equalsIgnoreCase(localName) && getContent().equalsIgnoreCase("0"))
        {
            // A count element holding 0 marks the result empty and sets mInError, so later start
            // tags in this root are no longer passed to the subclass.
            mError = new XMLError(0L);
            mError.mCode = 900;
            mError.setMessage("没有数据！");
            this.mInError = true;
            this.mInSuccess = false;
        }
        else
        {
            endElement(localName);
        }
        // Cleared after every end tag so the next getContent call does not include this element's
        // text.
        mBuffer.setLength(0);
    }

    public void endDocument()
            throws SAXException
    {

    }

    protected abstract XMLData createData(String method);

    /**
     * 每一个方法都有自己的标签
     *
     * @param tag
     * @throws SAXException
     */
    protected abstract void startElement(String tag)
            throws SAXException;

    protected abstract void endElement(String tag)
            throws SAXException;

    protected String getContent()
    {
        return StringUtil.strip(mBuffer.toString());
    }

    protected final boolean isInSuccess()
    {
        return mInSuccess;
    }

    public final XMLData getXMLData()
    {
        return mData;
    }

    public final XMLError getXMLError()
    {
        return mError;
    }

}
