/*
 * Parses message.xml once, on the first public lookup, indexing Templet and Message elements by id
 * and building a MessageTransaction per Transaction element keyed by name. Each lookup throws an
 * exception naming an unknown id. Messages and templets may name a parent: getExecuteObjects
 * merges field definitions parent first, and getTemplet chains Properties defaults so a child
 * overrides its ancestors.
 */
package com.velvora.message.load;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 首次使用时读取 classpath 上的 message.xml：模板、报文与交易。
 */
public class MessageLoader {
	private static HashMap<String, Element> templets = null;
	private static HashMap<String, Element> messages = null;
	private static HashMap<String, MessageTransaction> transactions = null;

	private static synchronized void load() throws Exception {
		// transactions is assigned last and serves as the loaded flag; if loading throws it stays
		// null and the next call reloads.
		if(transactions != null) return;
		InputStream in = MessageLoader.class.getClassLoader().getResourceAsStream("message.xml");
		Document doc;
		try{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}finally{
			in.close();
		}
		// A repeated id keeps the later element; an element without the attribute is keyed under
		// ''.
		templets = byAttribute(doc.getElementsByTagName("Templet"), "id");
		messages = byAttribute(doc.getElementsByTagName("Message"), "id");
		HashMap<String, MessageTransaction> trans = new HashMap<String, MessageTransaction>();
		NodeList list = doc.getElementsByTagName("Transaction");
		for(int i = 0; i < list.getLength(); i++){
			MessageTransaction t = new MessageTransaction((Element)list.item(i));
			trans.put(t.getName(), t);
		}
		transactions = trans;
	}

	private static HashMap<String, Element> byAttribute(NodeList list, String name) {
		HashMap<String, Element> map = new HashMap<String, Element>();
		for(int i = 0; i < list.getLength(); i++){
			Element e = (Element)list.item(i);
			map.put(e.getAttribute(name), e);
		}
		return map;
	}

	/**
	 * Takes every Property descendant, not only direct children; a repeated name keeps the later
	 * value.
	 */
	static Properties readProperties(Element element, Properties properties) {
		NodeList list = element.getElementsByTagName("Property");
		for(int i = 0; i < list.getLength(); i++){
			Element e = (Element)list.item(i);
			properties.setProperty(e.getAttribute("name"), e.getAttribute("value"));
		}
		return properties;
	}

	public static MessageTransaction getTransaction(String name) throws Exception {
		load();
		MessageTransaction t = transactions.get(name);
		if(t == null) throw new Exception("未定义的交易["+name+"]");
		return t;
	}

	public static MessageExecuteObject getExecuteObjects(String id) throws Exception {
		load();
		Element message = messages.get(id);
		if(message == null) throw new Exception("未定义的报文["+id+"]");
		// Parent fields go in first, so a child field with the same name replaces the element but
		// keeps the parent's position.
		MessageExecuteObject executeObject = "".equals(message.getAttribute("parent")) ? new MessageExecuteObject() : getExecuteObjects(message.getAttribute("parent"));
		NodeList list = message.getElementsByTagName("Field");
		for(int i = 0; i < list.getLength(); i++){
			Element field = (Element)list.item(i);
			executeObject.getFieldObjects().put(field.getAttribute("name"), field);
		}
		return executeObject;
	}

	public static Properties getTemplet(String id) throws Exception {
		load();
		Element templet = templets.get(id);
		if(templet == null) throw new Exception("未定义的模板["+id+"]");
		// Parent properties become defaults: getProperty falls back up the chain, while
		// Properties.get sees only this templet's entries.
		Properties properties = new Properties("".equals(templet.getAttribute("parent")) ? null : getTemplet(templet.getAttribute("parent")));
		// An empty class attribute lets class be inherited through those defaults.
		if(!"".equals(templet.getAttribute("class"))) properties.setProperty("class", templet.getAttribute("class"));
		return readProperties(templet, properties);
	}
}
