/*
 * Turns an XML string into a Properties map by walking pull-parser events. A start tag records the
 * element name, non-blank text is stored trimmed under it, and an end tag clears it. Repeated
 * names keep only their last text.
 */
package com.quamerex.dragon.pay;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the payment server's XML answer: each element's text under the element's name, e.g.
 * &lt;code&gt;01&lt;/code&gt; gives code=01.
 */
public class ParseXML {
	private Properties props = new Properties();

	public void parse(String xml) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		String tag = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				tag = parser.getName();
				break;
			case XmlPullParser.TEXT:
				if (tag != null && !parser.isWhitespace()) {
					props.setProperty(tag, parser.getText().trim());
				}
				break;
			case XmlPullParser.END_TAG:
				// Clearing the name drops text that follows a closing child inside its parent: in
				// <a><b>1</b>2</a> only b=1 is kept.
				tag = null;
				break;
			}
			eventType = parser.next();
		}
	}

	public Properties getProps() {
		return props;
	}
}
