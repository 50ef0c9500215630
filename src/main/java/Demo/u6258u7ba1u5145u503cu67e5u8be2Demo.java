/*
 * Sends a nine-entry map of fixed sample values, with a LOGID alongside TRANSSERIALNO, through
 * SendFactory. It prints a constant line on success, or the response with the templet's feedback
 * code and message on failure.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class u6258u7ba1u5145u503cu67e5u8be2Demo {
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
		// LOGID is added last, after the eight entries above, so the map holds nine keys when it
		// is sent.
		parameters.put("LOGID", "20150109112034");
		try {
			SendFactory sendf = new SendFactory("新浪_托管充值查询",parameters,null);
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
