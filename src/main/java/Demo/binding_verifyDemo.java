/*
 * Sends one request holding only a USERID and a PHONENO through SendFactory, then prints either a
 * constant line on success or the response and the templet's feedback code and message on failure.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class binding_verifyDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		parameters.put("PHONENO", "13113113113");
		try {
			SendFactory sendf = new SendFactory("新浪_绑定认证信息",parameters,null);
			sendf.sendMessage();
			if(sendf.getTemplet().isSuccess()){
				System.out.println("11111111111111111111");
			}else{
				System.out.println(sendf.getResponseMessage());
				
				System.out.println(sendf.getTemplet().getFeedBackCode());
				System.out.println(sendf.getTemplet().getFeedBackMsg());
			}
		} catch (Exception e) {
			// Any failure is only printed here, not rethrown.
			e.printStackTrace();
		}
		
	}

}
