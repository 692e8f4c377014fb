/*
 * SAX callbacks that build records. A start tag matching endTagName opens a map, each leaf element
 * inside it adds its trimmed text under its tag name, and the matching end tag adds the map to the
 * list. For example, with endTagName item, <item><id>7</id><name> a </name></item> yields one map
 * with id 7 and name a. Text outside an open record is dropped, and a repeated child tag keeps
 * only its last value.
 */
package cn.quamerex.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlContentHandler extends DefaultHandler {

	/** 存储解析的内容 */
	private ArrayList<HashMap<String, Object>> list;
	private StringBuffer sbBuffer;
	private String preTag;
	private HashMap<String, Object> hashMap;
	public String endTagName;
	public String rootNameString;

	/** 获得解析后的数据 */
	public ArrayList<HashMap<String, Object>> getList() {
		return list;
	}

	/**
	 * 开始元素调用
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Matched case-sensitively here and in endElement, but case-insensitively when text is
		// filtered.
		if (localName.equals(endTagName)) {
			hashMap = new HashMap<String, Object>();
		}
		preTag = localName;
		// The buffer is reset for every element, so a parent's text before its first child is
		// discarded.
		sbBuffer = new StringBuffer();

	}

	/**
	 * 内容包含调用
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (preTag != null && preTag.length() > 0) {
			Pattern p = Pattern.compile("[a-zA-Z0-9]{1,}",
					Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(preTag);
			if (m.matches()) {
				// Text is kept only for plain alphanumeric tag names other than the record and
				// root tags. Each chunk is appended as is; the whole text is trimmed at the end tag.
				if ((!preTag.equalsIgnoreCase(endTagName))
						&& (!preTag.equalsIgnoreCase(rootNameString))
						&& ch.length >= length) {
					String data = new String(ch, start, length);
					if (data != null && data.length() > 0) {
						sbBuffer.append(data);
					}

				}
			}
		}
	}

	/**
	 * 结束元素调用
	 */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// After a child ends, both the tag and the buffer are null, so an enclosing element that
		// had children stores nothing. Only leaf elements reach the map.
		if (sbBuffer != null && hashMap != null) {
			hashMap.put(preTag, sbBuffer.toString().trim());

		}
		if (localName.equals(endTagName)) {
			if (hashMap != null) {
				list.add(hashMap);
				hashMap = null;
			}
		}
		preTag = null;
		sbBuffer = null;
	}

	/**
	 * 文档开始调用
	 */
	public void startDocument() throws SAXException {
		System.out.println("````````begin````````");
		// Created again for each document, so a handler reused for another parse starts with an
		// empty list.
		list = new ArrayList<HashMap<String, Object>>();
	}

	/**
	 * 文档结束调用
	 */
	public void endDocument() throws SAXException {

		System.out.println("````````end````````");
	}

}
