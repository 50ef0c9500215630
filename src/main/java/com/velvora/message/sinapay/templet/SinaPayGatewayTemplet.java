/*
 * Builds a signed Sina Pay gateway URL rather than sending an HTTP request. sendRequest signs the
 * configured request fields, writes sign and sign_type back onto the request, and returns a
 * response it builds itself, holding the URL and the code APPLY_SUCCESS. The request, response and
 * log ID stay in instance fields, so the feedback getters, isSuccess and getLogId report on the
 * last sendRequest call. connect must run first, since it loads the url that prefixes the result.
 */
package com.velvora.message.sinapay.templet;

import com.velvora.are.ARE;
import com.velvora.are.log.Log;
import com.velvora.message.Field;
import com.velvora.message.Message;
import com.velvora.message.load.MessageExecuteObject;
import com.velvora.message.load.MessageLoader;
import com.velvora.message.load.MessageTransaction;
import com.velvora.message.sinapay.utils.SinaPayUtils;
import com.velvora.p2p.interfaces.utils.InterfaceHelper;
import com.sina.tools.SignUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SinaPayGatewayTemplet extends SinaPayTemplet {
	
	private Log logger =  ARE.getLog();
	private Message responseMessage = null;
	private Message requestMessage = null;
	private String logId = "";
	private String url = "";

	@Override
	public void close() throws Exception {
		
	}

	@Override
	public void connect() throws Exception {
		this.url = getProperty("url");
	}

	@Override
	public String getFeedBackCode() throws Exception {
		// Before any response exists, both the code and the message fall back to "9999", so
		// isSuccess is false.
		if(responseMessage == null){
			return "9999";
		}
		return (String) InterfaceHelper.getFieldValue(responseMessage, "response_code", "");
	}

	@Override
	public String getFeedBackMsg() throws Exception {
		if(responseMessage == null){
			return "9999";
		}
		return (String) InterfaceHelper.getFieldValue(responseMessage, "response_message", "");
	}

	@Override
	public String getLogId() {
		return logId;
	}

	@Override
	public boolean isSuccess() throws Exception {
		// Only a response_code of APPLY_SUCCESS counts, and sendRequest sets that code itself once
		// the URL is built.
		return "APPLY_SUCCESS".equals(getFeedBackCode());
	}

	@Override
	public Message sendRequest(Message message, MessageTransaction mTransaction)
			throws Exception {
		
		requestMessage = message;
		logger.info("开始发送新浪支付交易，交易名["+mTransaction.getName()+"]");
		try{
			//加载请求字段类
			Class requestFieldClass = Class.forName(mTransaction.getRequestFieldClass());
			
			//设置记录日志ID
			String logField = (String)mTransaction.getProperties().get("LogField");
			// If a LogField is configured, the log ID comes from that request field. If it is
			// missing or empty, the ID is made from today's date, partner_id and a 10-digit
			// SINAPAY_SEQ number, unless isneedlogId is "false".
			if(logField != null && !"".equals(logField)){
				logId = (String)InterfaceHelper.getFieldValue(requestMessage, logField);
			}
			if((logId == null || "".equals(logId)) && !"false".equalsIgnoreCase((String)mTransaction.getProperties().get("isneedlogId")))
				logId = InterfaceHelper.getToday("")+getProperty("partner_id")+SinaPayUtils.getOrderNo();
			
			String _input_charset = (String)InterfaceHelper.getFieldValue(message, "_input_charset","UTF-8");
			String sign_type = getProperty("sign_type");
			
			//收集参与签名的字段
			Map<String,String> params = new HashMap<String, String>();
			String requestMessageName = mTransaction.getRequest();
			MessageExecuteObject requestConfig =  MessageLoader.getExecuteObjects(requestMessageName);
			Iterator fieldKeys = requestConfig.getFieldObjects().keySet().iterator();
			// Only fields declared in the request's configuration take part in signing. sign_type
			// and any value that fails isNotNull are left out of the signed map.
			while(fieldKeys.hasNext()){ //遍历请求接口对应的字段
				String key = (String)fieldKeys.next();
				Field field = requestMessage.getField(key);
				
				// 获得字段值
				String value = field.getStringValue();
				logger.debug(key+"\t"+value);
				
				//生成签名字符串时，剔除签名类型及空值字段
				if(!"sign_type".equals(key) && InterfaceHelper.isNotNull(value)){
					params.put(key, value);
				}
			}
			// The same map is joined twice: here with false to make the string to sign, and later
			// with true, after sign and sign_type are added, to make the URL query.
			String cTempSign = createLinkString(params, false);
			logger.debug("准备生成签名字符，签名字符["+cTempSign+"]");
			
			//生成签名报文串
			String sign = "";
			//签名类型为MD5时使用md5encrypt密钥，否则使用encrypt密钥
			if("MD5".equalsIgnoreCase(sign_type)){
				// MD5 signs with the md5encrypt key and any other sign_type uses encrypt. Both use
				// the request's _input_charset, which defaults to UTF-8.
				sign = SignUtil.sign(cTempSign,sign_type,this.getProperty("md5encrypt"),_input_charset);
			}else{
				sign = SignUtil.sign(cTempSign,sign_type,this.getProperty("encrypt"),_input_charset);
			}
			logger.debug("生成签名字符完成，生成签名串["+sign+"]");
			
			InterfaceHelper.addField(requestMessage, "sign", sign, requestFieldClass);
			InterfaceHelper.addField(requestMessage, "sign_type", sign_type, requestFieldClass);
			
			//生成完整的请求URL地址
			params.put("sign", sign);
			params.put("sign_type", sign_type);
			String param = createLinkString(params, true);
			logger.debug("开始拼接发送串，发送请求报文为["+url+"?"+param+"]");
			
			// The response is not received but created from the transaction's configured class,
			// and the full URL is stored in its URL field.
			responseMessage = (Message) Class.forName(mTransaction.getResponseMessageClass()).newInstance();
			Class responseFieldClass = Class.forName(mTransaction.getResponseFieldClass());
			
			//拼接网关充值URL
			InterfaceHelper.addField(responseMessage, "URL", url+"?"+param, responseFieldClass);
			InterfaceHelper.addField(responseMessage, "response_code", "APPLY_SUCCESS", responseFieldClass);
			logger.debug("拼接网关充值URL完成！");
		}finally{
			// This runs even when a step above throws, so failed attempts are logged too, unless
			// isinsertlog is "false".
			if(!"false".equalsIgnoreCase((String)mTransaction.getProperties().get("isinsertlog")))
			  insertLog(mTransaction.getName(),
					     getProperty("channelID"),
					     requestMessage,
					     responseMessage,
					     getProperty("mer_Id"));
		}
		
		logger.info("发送新浪支付交易["+mTransaction.getName()+"]完成");
		// 返回响应报文对象
		return responseMessage;
	}

}
