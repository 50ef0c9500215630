/*
 * Wraps one Transaction element: its Property descendants are copied once in the constructor,
 * while name, templet, request and the class attributes are read from the element on each call.
 */
package com.velvora.message.load;

import org.w3c.dom.Element;

import java.util.Properties;

public class MessageTransaction {
	private Element element;
	private Properties properties;

	public MessageTransaction(Element element) {
		this.element = element;
		this.properties = MessageLoader.readProperties(element, new Properties());
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public String getTemplet() {
		return element.getAttribute("templet");
	}

	public String getRequest() {
		return element.getAttribute("request");
	}

	public Properties getProperties() {
		return properties;
	}

	public String getRequestFieldClass() {
		return attribute("requestFieldClass", "com.velvora.message.Field");
	}

	public String getResponseMessageClass() {
		return attribute("responseMessageClass", "com.velvora.message.Message");
	}

	public String getResponseFieldClass() {
		return attribute("responseFieldClass", "com.velvora.message.Field");
	}

	/**
	 * An absent attribute also reads as '' in DOM, so absent and empty both give the default.
	 */
	private String attribute(String name, String defaultValue) {
		String value = element.getAttribute(name);
		return "".equals(value) ? defaultValue : value;
	}
}
