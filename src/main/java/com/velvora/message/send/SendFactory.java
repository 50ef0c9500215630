/*
 * Builds a request Message for a named transaction from its request message's field definitions,
 * then instantiates the templet class named by the transaction's templet and gives it those
 * properties and the connection. sendMessage runs connect, sendRequest and close in that order and
 * keeps the response, which is null until a send succeeds.
 */
package com.velvora.message.send;

import com.velvora.message.Message;
import com.velvora.message.load.MessageLoader;
import com.velvora.message.load.MessageTransaction;
import com.velvora.message.sinapay.templet.SinaPayTemplet;
import com.velvora.p2p.interfaces.utils.InterfaceHelper;

import org.w3c.dom.Element;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 按交易名组装请求报文，交给交易配置的模板发送。
 */
public class SendFactory {
	private MessageTransaction transaction;
	private Message requestMessage = new Message();
	private Message responseMessage = null;
	private SinaPayTemplet templet;

	public SendFactory(String transName, HashMap<String, Object> parameters, Connection conn) throws Exception {
		transaction = MessageLoader.getTransaction(transName);
		Class fieldClass = Class.forName(transaction.getRequestFieldClass());
		for(Map.Entry<String, Element> entry : MessageLoader.getExecuteObjects(transaction.getRequest()).getFieldObjects().entrySet()){
			InterfaceHelper.addField(requestMessage, entry.getKey(), getValue(entry.getValue(), parameters), fieldClass);
		}
		Properties properties = MessageLoader.getTemplet(transaction.getTemplet());
		// The class property must name a SinaPayTemplet with a public no-argument constructor; a
		// missing property makes Class.forName throw.
		templet = (SinaPayTemplet) Class.forName(properties.getProperty("class")).newInstance();
		templet.setProperties(properties);
		templet.setConnection(conn);
	}

	private String getValue(Element field, HashMap<String, Object> parameters) throws Exception {
		// Order: a non-null caller parameter named by param, then a fixed value, then the current
		// time in format's pattern, then today's yyyyMMdd plus a 10-digit counter such as
		// 0000000042, else ''.
		Object param = parameters.get(field.getAttribute("param"));
		if(param != null) return String.valueOf(param);
		if(field.hasAttribute("value")) return field.getAttribute("value");
		if(field.hasAttribute("format")) return new SimpleDateFormat(field.getAttribute("format")).format(new Date());
		if(field.hasAttribute("sequence")) return InterfaceHelper.getToday("")+InterfaceHelper.getSequence(field.getAttribute("sequence"), 10, "0");
		return "";
	}

	public void sendMessage() throws Exception {
		try{
			templet.connect();
			responseMessage = templet.sendRequest(requestMessage, transaction);
		}finally{
			templet.close();
		}
	}

	public SinaPayTemplet getTemplet() {
		return templet;
	}

	public Message getResponseMessage() {
		return responseMessage;
	}
}
