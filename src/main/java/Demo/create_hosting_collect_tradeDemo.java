/*
 * Builds an eight-entry map of fixed sample values, sends it through SendFactory under one
 * template name, and prints a constant line on success or the response plus the templet's feedback
 * code and message on failure.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class create_hosting_collect_tradeDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		parameters.put("PHONENO", "13113113113");
		parameters.put("BANK_CODE", "ABC");
		parameters.put("PROVINCE", "上海");
		parameters.put("CITY", "上海");
		parameters.put("ACCOUNT_NO", "370101190001010354");
		parameters.put("ACCOUNT_NAME","您好");
		parameters.put("TRANSSERIALNO", "20150109112034");
		// Exceptions from building the factory through reading the templet are caught together and
		// only printed, so main returns normally either way.
		try {
			SendFactory sendf = new SendFactory("新浪_创建托管代收交易",parameters,null);
			sendf.sendMessage();
			if(sendf.getTemplet().isSuccess()){
				System.out.println("11111111111111111111");
			}else{
				System.out.println(sendf.getResponseMessage());
				
				System.out.println(sendf.getTemplet().getFeedBackCode());
				System.out.println(sendf.getTemplet().getFeedBackMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
