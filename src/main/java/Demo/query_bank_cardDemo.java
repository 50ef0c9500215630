/*
 * Sends a request holding only a USERID through SendFactory, then prints a constant line on
 * success, or the response and the templet's feedback code and message otherwise.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class query_bank_cardDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		try {
			SendFactory sendf = new SendFactory("新浪_查询银行卡",parameters,null);
			sendf.sendMessage();
			// isSuccess is read from the templet only after sendMessage has run.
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
