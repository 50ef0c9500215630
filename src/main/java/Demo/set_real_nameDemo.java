/*
 * Before sending, prints the jar location the Base64 class was loaded from and the database
 * product name reached through ARE for the dbName property. It then sends a three-entry map
 * through SendFactory and prints the templet's outcome.
 */
package Demo;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.commons.codec.binary.Base64;

public class set_real_nameDemo {
	static{ARE.init();}
	public static void main(String[] args) {
		// shows which jar the Base64 class was loaded from
		System.out.println(Base64.class.getProtectionDomain().getCodeSource().getLocation());
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("USERID", "20150109112029");
		parameters.put("USERNAME", "张三哥");
		parameters.put("CERTID", "370101190001010354");
		try {
			// The connection is opened only to print the product name and is closed before the
			// send. Both steps share one try, so an exception here skips the send entirely.
			Connection connection = ARE.getDBConnection(ARE.getProperty("dbName"));
			System.out.println(connection.getMetaData().getDatabaseProductName());
			connection.close();
			SendFactory sendf = new SendFactory("新浪_设置实名信息",parameters,null);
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
