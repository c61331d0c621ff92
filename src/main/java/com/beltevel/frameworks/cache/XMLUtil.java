/*
 * Parses cached XML files with SAX into XMLData and supplies fallback data per resource type. One
 * namespace-aware SAXParserFactory is set up once and shared. Each getXMLData call builds its own
 * parser and handler from that factory, so calls share no parse state.
 */
package com.beltevel.frameworks.cache;

import com.beltevel.frameworks.xmldata.BasicXMLDataHandler;
import com.beltevel.frameworks.xmldata.XMLData;

import java.io.File;
import java.io.FileInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * @ClassName: XMLUtil
 * @Description: 缓存XML文件解析及默认数据
 */
public class XMLUtil implements CacheConstants {

	private static final SAXParserFactory saxParserFactory;

	static {
		saxParserFactory = SAXParserFactory.newInstance();
		saxParserFactory.setNamespaceAware(true);
		// 禁止解析外部实体
		try {
			// If the parser rejects either feature, the exception is swallowed and the factory
			// keeps its default entity handling.
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性
		}
	}

	/**
	 * 解析缓存文件，无数据时返回错误信息
	 * 
	 * @param file
	 * @return 解析失败时为 null
	 */
	static XMLData getXMLData(File file) {
		XMLData xmlData = null;
		// 装载XML
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			InputSource input = new InputSource(inputStream);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			XMLReader reader = saxParser.getXMLReader();
			BasicXMLDataHandler babyInfolistHandler = new BasicXMLDataHandler();
			reader.setContentHandler(babyInfolistHandler);
			reader.parse(input);
			xmlData = babyInfolistHandler.getXMLData();
			// When the handler collected no data, its error object is returned instead. A file
			// that parses but yields nothing still gives a non-null result.
			if (xmlData == null) {
				xmlData = babyInfolistHandler.getXMLError();
			}
		} catch (Exception e) {
			// 解析失败时忽略异常
		} finally {
			// Any exception while opening or parsing leaves the result null. The stream is closed
			// here whether or not parsing succeeded, and a failing close is ignored.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		return xmlData;
	}

	/**
	 * 按资源类型取默认数据
	 * 
	 * @param resType
	 * @return
	 */
	static XMLData getDefault(ResType resType) {
		XMLData xmlData;
		switch (resType) {
		case xml:
			xmlData = DEF_FOR_XML;
			break;
		case image:
			xmlData = DEF_FOR_IMG;
			break;
		// Every type other than xml and image gets the raw default.
		default:
			xmlData = DEF_FOR_RAW;
			break;
		}
		return xmlData;
	}
}
