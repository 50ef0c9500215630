/*
 * Sends a request holding only a USERID through SendFactory. It prints a constant line if the
 * templet reports success, otherwise the response message, feedback code and feedback message.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class unbinding_verifyDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		try {
			SendFactory sendf = new SendFactory("新浪_解绑认证信息",parameters,null);
			sendf.sendMessage();
			if(sendf.getTemplet().isSuccess()){
				System.out.println("11111111111111111111");
			}else{
				System.out.println(sendf.getResponseMessage());
				
				System.out.println(sendf.getTemplet().getFeedBackCode());
				System.out.println(sendf.getTemplet().getFeedBackMsg());
			}
		} catch (Exception e) {
			// Errors from any step are printed and not rethrown.
			e.printStackTrace();
		}
		
	}

}
