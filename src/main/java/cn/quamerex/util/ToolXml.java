/*
 * Wraps a SAX parse of an XML string into a list of records, one map per element whose name
 * matches the tag given to the constructor. Callers set rootString, call Parse, then read the
 * result through GetList or getDetailMail. The list is null before Parse, after a parse error, and
 * after a first call with empty input.
 */
package cn.quamerex.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ToolXml {
	private ArrayList<HashMap<String, Object>> list;
	private String endTagName;
	private String xmlString;
	private boolean flag;
	public String rootString;
	/*
	 * 构造函数
	 */
	public ToolXml(String xmlStr,String endTag) {
		xmlString = xmlStr;
		this.endTagName = endTag;
	}
	/*
	 * 取得列表
	 */
	public ArrayList<HashMap<String, Object>> GetList() {
		ArrayList<HashMap<String, Object>> tempList = null;
		try {
			tempList = list;
		}catch (Exception ex) {
			ToolBaseLog.e("", ex);
			tempList = null;
		}
		return tempList;
	}
	/*
	 * 取标志
	 */
	public boolean getFlag(){
		return flag;
	}
	
	/*
	 * 得到详情
	 */
	public HashMap<String, Object> getDetailMail(){
		// Returns the first record, or null when the list is empty or Parse has produced no list.
		HashMap<String, Object> tempResult=null;
		try {
			if(list!=null)
			{
				if (list.size() > 0) {
					HashMap<String, Object> map = list.get(0);
					tempResult = map;
				}	
			}
			
		} catch (Exception ex) {
			ToolBaseLog.e("", ex);
			tempResult = null;
		}
		return tempResult;
	}

	public void Parse() {
		// Null or empty input returns early and keeps the list from any earlier call.
		if(xmlString==null||xmlString.length()==0)
		{
			return;
		}
		try {
			list = new ArrayList<HashMap<String, Object>>();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// 不加载外部实体
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// 解析器不支持这些特性
			}
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			
			XmlContentHandler contentHandler = new XmlContentHandler();
			// Both names are copied into the handler at this point, so rootString must be set
			// before Parse to have any effect.
			contentHandler.endTagName = endTagName;
			contentHandler.rootNameString = rootString;
			reader.setContentHandler(contentHandler);
			// 直接解析XML字符串形式
			reader.parse(new InputSource(new StringReader(xmlString)));

			// If parsing throws, this is skipped and list is set back to null below.
			list = contentHandler.getList();

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
	}
	

}
