/*
 * Sends an eight-entry parameter map through SendFactory. On success it reads one numeric field
 * from the response before printing a constant line; on failure it prints the response and the
 * templet's feedback code and message.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class query_balanceDemo {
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
		try {
			SendFactory sendf = new SendFactory("新浪_查询余额基金份额",parameters,null);
			sendf.sendMessage();
			if(sendf.getTemplet().isSuccess()){
				// Only the success branch reads available_balance, and it prints that field as a
				// double ahead of the constant line.
				System.out.println(sendf.getResponseMessage().getField("available_balance").getDoubleValue());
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
