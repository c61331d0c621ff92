/*
 * Collects account details from an XML response into one Account object as SAX parsing proceeds.
 * The base class gathers element text. On each end tag whose name matches one of the labels below,
 * ignoring case, the trimmed text goes to the matching Account setter. Nesting is not checked, so
 * a matching element anywhere in the document counts, and a later one overwrites an earlier value.
 * Read the result with getAccount after parsing ends.
 */
package com.tencent.weibo.xml;

import com.tencent.weibo.beans.Account;

import org.xml.sax.SAXException;

/**
 * SAX 用来处理 XML 文档响应数据
 */
public class AuthAccountHandler extends XMLHandler {

    private final String LABEL_ACCOUNT_NAME = "name";
    private final String LABEL_ACCOUNT_NICK = "nick";
    private final String LABEL_ACCOUNT_HEAD = "head";
    private final String LABEL_ACCOUNT_ISVIP = "isvip";
    private final String LABEL_ACCOUNT_SEX = "sex";
    private final String LABEL_ACCOUNT_FANSNUM = "fansnum";
    private final String LABEL_ACCOUNT_IDOLNUM = "idolnum";
    private final String LABEL_ACCOUNT_TWEETNUM = "tweetnum";

    /**
     * One handler fills one Account, so running a second document through the same handler mixes
     * both documents' values.
     */
    private Account mAccount;

    public AuthAccountHandler() {
        mAccount = new Account();
    }

    public Account getAccount() {
        return mAccount;
    }

    @Override
    protected void startElement(String localName) throws SAXException {
    }

    @Override
    protected void endElement(String localName) throws SAXException {
        // 用户账号
        if (localName.equalsIgnoreCase(LABEL_ACCOUNT_NAME))
            mAccount.setName(getContent());
            // 昵称
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_NICK))
            mAccount.setNick(getContent());
            // 头像
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_HEAD))
            mAccount.setHead(getContent());
            // 是否是认证帐号
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_ISVIP))
            mAccount.setIsvip(getContent());
            // 性别
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_SEX))
            mAccount.setSex(getContent());
            // 听众数量
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_FANSNUM))
            mAccount.setFansnum(getContent());
            // 偶像数量
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_IDOLNUM))
            mAccount.setIdolnum(getContent());
            // 发表的微博数量
        else if (localName.equalsIgnoreCase(LABEL_ACCOUNT_TWEETNUM))
            mAccount.setTweetnum(getContent());
    }
}
