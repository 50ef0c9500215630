/*
 * Sends a USERID-only request through SendFactory. On success it reads the verify_time field of
 * the response as a string and then prints a constant line; on failure it prints the response and
 * the templet's feedback code and message.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class query_verifyDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		try {
			SendFactory sendf = new SendFactory("新浪_查询认证信息",parameters,null);
			sendf.sendMessage();
			if(sendf.getTemplet().isSuccess()){
				sendf.getResponseMessage().getField("verify_time").getStringValue();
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
