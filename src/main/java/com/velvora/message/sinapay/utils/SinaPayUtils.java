/*
 * Static helpers for Sina Pay messages: URL-encoding and RSA public-key encryption of values,
 * order numbers from the SINAPAY_SEQ sequence, a fixed transfer-list string, and parsers that turn
 * a "^"-separated record into a TranscationQueryResult. Each parser rejects empty input, splits
 * the record, checks a minimum field count and copies fields by position. It uses the return code
 * as both code and message and sets serial number 0.
 */
package com.velvora.message.sinapay.utils;

import com.velvora.p2p.interfaces.utils.InterfaceHelper;
import com.velvora.transcation.entity.TranscationQueryResult;
import com.sina.tools.Base64;
import com.sina.tools.RSA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class SinaPayUtils {
	//编码
	public static String encode(String str, String charset) throws Exception {
		// A null value gives an empty string instead of reaching URLEncoder.
		if(str == null ) return "";
		return URLEncoder.encode(str, charset);
	}	
	
	//公钥加密
	public static String encryptByPublicKey(String value, String encrypt) throws UnsupportedEncodingException, Exception {
		if(value == null ) return "";
		// The text is taken as UTF-8 bytes, RSA-encrypted with the given key and returned
		// Base64-encoded; null gives an empty string.
		return Base64.encode(RSA.encryptByPublicKey(value.getBytes("utf-8"), encrypt));
	}
	
	//公钥加密
	public static String encodeByPublicKey(String str, String encrypt, String charset) throws Exception {
		// It prints the stack trace before rethrowing, so the caller still gets the original
		// exception.
		try {
			return encryptByPublicKey(str,encrypt);
		} catch (Exception e) {
		     e.printStackTrace();
		     throw e;
		}
	}
	
	/**
	 * 获取指定长度的流水号
	 * @param len
	 * @return
	 * @throws Exception
	 */
	public static String getOrderNo(int len)throws Exception{
		return InterfaceHelper.getSequence("SINAPAY_SEQ", len, "0");
	}
	
	/**
	 * 获取10位流水号
	 * @return
	 * @throws Exception
	 */
	public static String getOrderNo()throws Exception{
		return InterfaceHelper.getSequence("SINAPAY_SEQ", 10, "0");
	}
	
	/**
	 * 获取满标企业转账的转账清单
	 * @param serialNo
	 * @param connection
	 * @return
	 * @throws Exception
	 */
	public static String getHostPayTradeList(String serialNo,Connection connection)throws Exception{
					
		String sSql = "select * from xxxx where serialno=?";
		PreparedStatement psQuery = null;

		StringBuffer sb = new StringBuffer();
		try {
			// Builds exactly two records of eight "~"-separated fields, with "$" before every
			// record after the first. The loop index is appended to the request number, so the
			// records end in 0 and 1, giving "...0~...~$...1~...~".
			for(int index = 0 ; index < 2;index++){
				if(index > 0){
					sb.append("$");
				}
				
				sb.append("2011010101330111"+index); //原交易请求号 ORIGINAL_REQUEST_NO
				sb.append("~111111111111331");		//收款交易的商户订单号 ACCOUNTS_PAYEE_CODE
				sb.append("~UID");					//收款方用户ID   ACCOUNTS_PAYEE_UID
				sb.append("~BASIC");				//收款方子账户类型  SUBACCOUNTS_TYPE_IN
				sb.append("~100.0");				//转账资金 Amouts
				sb.append("~");						//收款交易退回密码  Password
				sb.append("~代收投资金");				//转账摘要 Memo
				sb.append("~");						//备注 Remark
			}	
		} finally {
			if (psQuery != null)
				psQuery.close();
		}
		return sb.toString();
	}
	
	public static TranscationQueryResult getParseWithdrawList(String withDrawList)throws Exception{
		if(withDrawList == null || "".equals(withDrawList))
			throw new Exception("提现列表清单为空，无法完成解析动作！");
		
		// The "^" is escaped because split takes a regex. split drops trailing empty fields, so
		// "T1^5.0^OK^^" yields three parts and is rejected; fields past the fifth are ignored.
		String[] withDrawListArray = withDrawList.split("\\^");
		if(withDrawListArray.length < 5){
			throw new Exception("无效的提现列表清单["+withDrawList+"]");
		}
		TranscationQueryResult rqr = new TranscationQueryResult();
		rqr.setTrxCode(withDrawListArray[0]); 		// 交易流水号
		rqr.setSnId(0);				// 返回序号
		rqr.setSubmitTime(withDrawListArray[3]);		// 申请提交日期
		rqr.setFinishDate(withDrawListArray[4]);		// 交易完成日期
		// For "T1^100.00^OK^d1^d2" this gives trade code T1, amount 100.0, code and message OK,
		// submit time d1 and finish date d2. A non-numeric amount throws NumberFormatException.
		rqr.setAmount(Double.parseDouble(withDrawListArray[1]));			// 申请金额
		rqr.setRtnCode(withDrawListArray[2]);			// 回执代码
		rqr.setRtnMsg(withDrawListArray[2]);			// 回执消息
		return rqr;
	}
	
	public static TranscationQueryResult getParseDepositList(String depositList)throws Exception{
		if(depositList == null || "".equals(depositList))
			throw new Exception("充值清单为空，无法完成解析动作！");
		
		// Same layout as a withdraw record: code, amount, return code, submit time, finish date.
		String[] depositListArray = depositList.split("\\^");
		if(depositListArray.length < 5){
			throw new Exception("无效的充值列表清单["+depositList+"]");
		}
		
		TranscationQueryResult rqr = new TranscationQueryResult();
		rqr.setTrxCode(depositListArray[0]); 			// 交易流水号
		rqr.setSnId(0);				// 返回序号
		rqr.setSubmitTime(depositListArray[3]);		// 客户申请提交日期
		rqr.setFinishDate(depositListArray[4]);		// 交易完成日期
		rqr.setAmount(Double.parseDouble(depositListArray[1]));			// 申请金额
		rqr.setRtnCode(depositListArray[2]);			// 回执编码
		rqr.setRtnMsg(depositListArray[2]);			// 回执消息
		return rqr;
	}
	
	public static TranscationQueryResult getParseHostTrade(String trade_list)throws Exception{
		if(trade_list == null || "".equals(trade_list))
			throw new Exception("充值清单为空，无法完成解析动作！");
		
		String[] array = trade_list.split("\\^");
		// Host trade records need six fields. Position 1 is skipped, and amount, return code,
		// submit time and finish date each sit one place later than in the other two lists.
		if(array.length < 6){
			throw new Exception("无效的交易条目参数["+trade_list+"]");
		}
						
		TranscationQueryResult rqr = new TranscationQueryResult();
		rqr.setTrxCode(array[0]); 				// 交易流水号
		rqr.setSnId(0);				// 返回序号
		rqr.setSubmitTime(array[4]);		// 客户申请提交日期
		rqr.setFinishDate(array[5]);		// 交易完成日期
		rqr.setAmount(Double.parseDouble(array[2]));			// 申请金额
		rqr.setRtnCode(array[3]);			// 回执编码
		rqr.setRtnMsg(array[3]);			// 回执消息
		return rqr;
	}
}
