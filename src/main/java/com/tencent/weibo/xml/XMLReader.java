/*
 * Parses XML response streams with SAX, with one method for each kind of response. Each method
 * builds a fresh parser from a shared factory, runs the matching handler over the stream and
 * returns what the handler collected. Any setup, parse or read error is printed and yields null,
 * and once parsing is reached the stream is closed in the finally block.
 */
package com.tencent.weibo.xml;

import com.tencent.weibo.beans.Account;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * XML 文档读取类
 */
public class XMLReader {

    /**
     * Configured once in the static block below, so every parser made from it is namespace aware.
     */
    private static SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

    static {
        // Android's parser fills localName either way; the JVM's only when namespace aware.
        saxParserFactory.setNamespaceAware(true);
        // 禁止解析外部实体
        disableFeature("http://xml.org/sax/features/external-general-entities");
        disableFeature("http://xml.org/sax/features/external-parameter-entities");
    }

    /**
     * An unsupported feature makes setFeature throw, and catching it lets class loading continue
     * with that feature left at its default.
     */
    private static void disableFeature(String feature) {
        try {
            saxParserFactory.setFeature(feature, false);
        } catch (Exception e) {
            // 解析器不支持该特性时保持默认设置
        }
    }

    public static String readOpeateResult(InputStream is) {
        String result = null;
        SAXParser sp;
        try {
            sp = saxParserFactory.newSAXParser();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            return result;
        } catch (SAXException e1) {
            e1.printStackTrace();
            return result;
        }

        RequestContentHandler requestHandler = new RequestContentHandler();
        try {
            sp.parse(is, requestHandler);
            is.close();
            // Reached only when the parse completes without an exception, so a failed parse leaves
            // result null.
            result = requestHandler.getSzResultString();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Account readAccountInfo(InputStream is) {
        Account account = null;
        SAXParser sp;
        try {
            sp = saxParserFactory.newSAXParser();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            return account;
        } catch (SAXException e1) {
            e1.printStackTrace();
            return account;
        }

        AuthAccountHandler requestHandler = new AuthAccountHandler();
        try {
            sp.parse(is, requestHandler);
            is.close();
            // Also reached only after a full parse; on failure account stays null even if the
            // handler already holds some fields.
            account = requestHandler.getAccount();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return account;
    }
}
