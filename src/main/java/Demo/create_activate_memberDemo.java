/*
 * Sends a request carrying just a USERID entry through SendFactory, after ARE.init() has run in
 * the static initializer, and prints the templet's verdict.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.util.HashMap;

public class create_activate_memberDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		try {
			SendFactory sendf = new SendFactory("新浪_创建激活用户",parameters,null);
			sendf.sendMessage();
			if(sendf.getTemplet().isSuccess()){
				System.out.println("11111111111111111111");
			}else{
				// On failure the whole response message is printed first, then the feedback code
				// and message.
				System.out.println(sendf.getResponseMessage());
				
				System.out.println(sendf.getTemplet().getFeedBackCode());
				System.out.println(sendf.getTemplet().getFeedBackMsg());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
