/*
 * Returns its map itself rather than a copy, so MessageLoader fills it in place while walking
 * parent messages.
 */
package com.velvora.message.load;

import org.w3c.dom.Element;

import java.util.LinkedHashMap;

/**
 * 报文的字段配置：字段名 -> &lt;Field&gt; 元素，父报文的字段在前。
 */
public class MessageExecuteObject {
	private LinkedHashMap<String, Element> fieldObjects = new LinkedHashMap<String, Element>();

	public LinkedHashMap<String, Element> getFieldObjects() {
		return fieldObjects;
	}
}
