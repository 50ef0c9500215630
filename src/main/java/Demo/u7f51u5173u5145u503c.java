/*
 * Sends a three-entry map, with AMOUNT as an Integer, through SendFactory after ARE.init() has
 * run. It prints a constant line on success, or the response plus the templet's feedback code and
 * message on failure.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class u7f51u5173u5145u503c {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		parameters.put("AMOUNT", 122);
		parameters.put("BANK_CODE", "TESTBANK");
		try {
			SendFactory sendf = new SendFactory("新浪_网关充值托管充值",parameters,null);
			sendf.sendMessage();
			// The outcome is judged only by the templet's isSuccess flag.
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
