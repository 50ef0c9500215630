/*
 * Performs one signed exchange with the payment gateway: connect reads the url property,
 * sendRequest signs the request fields, posts them as a form and turns the JSON answer into a
 * response Message, and close does nothing. logId and responseMessage from the last exchange stay
 * on the instance and feed getFeedBackCode, isSuccess and the INTERFACE_LOG row written by
 * insertLog. setProperties must precede any getProperty call.
 */
package com.velvora.message.sinapay.templet;

import com.velvora.are.ARE;
import com.velvora.are.log.Log;
import com.velvora.message.Message;
import com.velvora.message.load.MessageLoader;
import com.velvora.message.load.MessageTransaction;
import com.velvora.message.sinapay.utils.SinaPayUtils;
import com.velvora.p2p.interfaces.utils.InterfaceHelper;
import com.sina.tools.GsonUtil;
import com.sina.tools.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 新浪支付模板：签名后以表单 POST 至网关，解析 JSON 应答。
 */
public class SinaPayTemplet {

	private Log logger = ARE.getLog();
	private Properties properties = null;
	private Connection connection = null;
	private Message responseMessage = null;
	/**
	 * Starts empty and keeps its value across sendRequest calls on this instance.
	 */
	private String logId = "";
	private String url = "";

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}

	public void connect() throws Exception {
		// Must run before sendRequest; otherwise url stays '' and new URL('') throws.
		this.url = getProperty("url");
	}

	public void close() throws Exception {

	}

	public String getFeedBackCode() throws Exception {
		// 9999 means nothing was parsed; otherwise response_code, or '' when absent or empty.
		if(responseMessage == null){
			return "9999";
		}
		return (String) InterfaceHelper.getFieldValue(responseMessage, "response_code", "");
	}

	public String getFeedBackMsg() throws Exception {
		if(responseMessage == null){
			return "9999";
		}
		return (String) InterfaceHelper.getFieldValue(responseMessage, "response_message", "");
	}

	public String getLogId() {
		return logId;
	}

	public boolean isSuccess() throws Exception {
		return "APPLY_SUCCESS".equals(getFeedBackCode());
	}

	/**
	 * 按键名排序拼接 k=v&amp;k=v，encode 为 true 时值做 URL 编码
	 */
	public String createLinkString(Map<String, String> params, boolean encode) throws Exception {
		// Sorts keys in natural String order whatever the map's own order, e.g. {b=x, a=1} gives
		// a=1&b=x; an empty map gives ''.
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuffer sb = new StringBuffer();
		for(String key : keys){
			if(sb.length() > 0) sb.append("&");
			sb.append(key).append("=").append(encode ? SinaPayUtils.encode(params.get(key), "UTF-8") : params.get(key));
		}
		return sb.toString();
	}

	public void insertLog(String transName, String channelID, Message request, Message response, String merId) throws Exception {
		// Closes only a connection it opened here from dbName; one given through setConnection
		// stays open.
		Connection conn = connection != null ? connection : ARE.getDBConnection(ARE.getProperty("dbName"));
		try{
			PreparedStatement ps = conn.prepareStatement("INSERT INTO INTERFACE_LOG (LOGID, TRANSNAME, CHANNELID, MERID, REQUESTMSG, RESPONSEMSG, INPUTTIME) VALUES (?, ?, ?, ?, ?, ?, ?)");
			ps.setString(1, getLogId());
			ps.setString(2, transName);
			ps.setString(3, channelID);
			ps.setString(4, merId);
			ps.setString(5, request == null ? null : request.toString());
			ps.setString(6, response == null ? null : response.toString());
			ps.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
			ps.executeUpdate();
			ps.close();
		}finally{
			if(conn != connection) conn.close();
		}
	}

	public Message sendRequest(Message message, MessageTransaction mTransaction) throws Exception {
		logger.info("开始发送新浪支付交易，交易名["+mTransaction.getName()+"]");
		try{
			Class requestFieldClass = Class.forName(mTransaction.getRequestFieldClass());
			// LogField names a request field whose value becomes the log id.
			String logField = (String)mTransaction.getProperties().get("LogField");
			if(logField != null && !"".equals(logField)){
				logId = (String)InterfaceHelper.getFieldValue(message, logField);
			}
			// Absent isneedlogId counts as true; the id is yyyyMMdd, then partner_id, then
			// getOrderNo.
			if((logId == null || "".equals(logId)) && !"false".equalsIgnoreCase((String)mTransaction.getProperties().get("isneedlogId")))
				logId = InterfaceHelper.getToday("")+getProperty("partner_id")+SinaPayUtils.getOrderNo();

			// Used for signing, the form body and decoding the answer; missing or empty means
			// UTF-8.
			String _input_charset = (String)InterfaceHelper.getFieldValue(message, "_input_charset","UTF-8");
			String sign_type = getProperty("sign_type");
			Map<String,String> params = new HashMap<String, String>();
			// Every configured key must have a Field in the message, as SendFactory ensures, or
			// getField returns null here.
			for(String key : MessageLoader.getExecuteObjects(mTransaction.getRequest()).getFieldObjects().keySet()){
				String value = message.getField(key).getStringValue();
				// Empty values and sign_type stay out of the signed content.
				if(!"sign_type".equals(key) && InterfaceHelper.isNotNull(value)){
					params.put(key, value);
				}
			}
			// Signs the unencoded sorted string; MD5 appends md5encrypt as key, other types use
			// encrypt as a Base64 PKCS#8 private key.
			String sign = SignUtil.sign(createLinkString(params, false), sign_type, getProperty("MD5".equalsIgnoreCase(sign_type) ? "md5encrypt" : "encrypt"), _input_charset);
			InterfaceHelper.addField(message, "sign", sign, requestFieldClass);
			InterfaceHelper.addField(message, "sign_type", sign_type, requestFieldClass);
			params.put("sign", sign);
			params.put("sign_type", sign_type);
			// Encoding comes only after signing, so the receiver must decode values before
			// checking the signature.
			String param = createLinkString(params, true);
			logger.debug("发送请求报文["+url+"?"+param+"]");

			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset="+_input_charset);
			OutputStream out = http.getOutputStream();
			out.write(param.getBytes(_input_charset));
			out.close();
			// An HTTP status of 400 or above makes getInputStream throw.
			InputStream in = http.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for(int n; (n = in.read(buffer)) > 0;) body.write(buffer, 0, n);
			in.close();
			String json = body.toString(_input_charset);
			logger.debug("接收应答报文["+json+"]");

			Message response = (Message) Class.forName(mTransaction.getResponseMessageClass()).newInstance();
			Class responseFieldClass = Class.forName(mTransaction.getResponseFieldClass());
			Map<String, String> result = GsonUtil.fronJson2Map(json);
			for(Map.Entry<String, String> entry : result.entrySet()){
				InterfaceHelper.addField(response, entry.getKey(), entry.getValue(), responseFieldClass);
			}
			responseMessage = response;
		}finally{
			// Runs even when the exchange throws, logging responseMessage null or left from an
			// earlier call; absent isinsertlog counts as true.
			if(!"false".equalsIgnoreCase((String)mTransaction.getProperties().get("isinsertlog")))
				insertLog(mTransaction.getName(), getProperty("channelID"), message, responseMessage, getProperty("mer_Id"));
		}
		logger.info("发送新浪支付交易["+mTransaction.getName()+"]完成");
		return responseMessage;
	}
}
