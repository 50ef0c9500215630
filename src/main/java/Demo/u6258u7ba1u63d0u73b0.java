/*
 * Sends a four-entry map through SendFactory, with AMOUNT as an Integer rather than a string. It
 * prints a constant line on success, or the response and the templet's feedback code and message
 * otherwise.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class u6258u7ba1u63d0u73b0 {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		parameters.put("CARDID", "111111111111");
		// The literal 122 is autoboxed to an Integer, so this value reaches SendFactory as a
		// number, not as text.
		parameters.put("AMOUNT", 122);
		parameters.put("BANK_CODE", "ICBC");
		try {
			SendFactory sendf = new SendFactory("新浪_托管提现",parameters,null);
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
