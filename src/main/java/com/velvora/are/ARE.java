/*
 * Holds process-wide settings loaded once from are.properties on the classpath, one shared Log,
 * and new JDBC connections chosen by a property prefix. init() must run before getProperty or
 * getDBConnection, which read the loaded properties.
 */
package com.velvora.are;

import com.velvora.are.log.Log;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * 运行环境：加载 are.properties，提供日志与数据库连接。
 */
public class ARE {
	private static Properties properties = null;
	private static Log log = new Log();

	public static synchronized void init() {
		// A failed load leaves properties null, so a later call tries again.
		if(properties != null) return;
		Properties p = new Properties();
		try{
			// A missing resource gives null, so load fails and surfaces as the RuntimeException
			// below.
			InputStream in = ARE.class.getClassLoader().getResourceAsStream("are.properties");
			try{
				p.load(in);
			}finally{
				in.close();
			}
		}catch(Exception e){
			throw new RuntimeException("无法加载are.properties", e);
		}
		properties = p;
	}

	public static String getProperty(String name) {
		return properties.getProperty(name);
	}

	public static Log getLog() {
		return log;
	}

	public static Connection getDBConnection(String name) throws Exception {
		// For name db this reads db.url, db.user and db.password; each call opens a new connection
		// the caller closes.
		return DriverManager.getConnection(getProperty(name+".url"), getProperty(name+".user"), getProperty(name+".password"));
	}
}
