/*
 * Static helpers for the message code: field lookups with defaults, date stamps, reflective field
 * creation and a database-backed counter.
 */
package com.velvora.p2p.interfaces.utils;

import com.velvora.are.ARE;
import com.velvora.message.Field;
import com.velvora.message.Message;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InterfaceHelper {

	public static Object getFieldValue(Message message, String name) {
		// null only when the field is absent; a field holding null gives '' through
		// getStringValue.
		Field field = message.getField(name);
		return field == null ? null : field.getStringValue();
	}

	public static Object getFieldValue(Message message, String name, Object defaultValue) {
		Object value = getFieldValue(message, name);
		return (value == null || "".equals(value)) ? defaultValue : value;
	}

	public static String getToday(String separator) {
		return new SimpleDateFormat("yyyy"+separator+"MM"+separator+"dd").format(new Date());
	}

	public static boolean isNotNull(String value) {
		return value != null && !"".equals(value);
	}

	public static void addField(Message message, String name, String value, Class fieldClass) throws Exception {
		// fieldClass needs a public no-argument constructor and must extend Field; a same-named
		// field is replaced.
		Field field = (Field) fieldClass.newInstance();
		field.setName(name);
		field.setValue(value);
		message.addField(field);
	}

	/**
	 * 取序列 name 的下一个值（INTERFACE_SEQ），左补 fill 至 length 位
	 */
	public static synchronized String getSequence(String name, int length, String fill) throws Exception {
		// Synchronized only within this JVM; opens and closes its own connection from dbName.
		Connection conn = ARE.getDBConnection(ARE.getProperty("dbName"));
		try{
			PreparedStatement ps = conn.prepareStatement("UPDATE INTERFACE_SEQ SET SEQVALUE = SEQVALUE + 1 WHERE SEQNAME = ?");
			ps.setString(1, name);
			// No row updated means a new sequence, which starts at 1.
			if(ps.executeUpdate() == 0){
				ps = conn.prepareStatement("INSERT INTO INTERFACE_SEQ (SEQNAME, SEQVALUE) VALUES (?, 1)");
				ps.setString(1, name);
				ps.executeUpdate();
			}
			ps = conn.prepareStatement("SELECT SEQVALUE FROM INTERFACE_SEQ WHERE SEQNAME = ?");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			rs.next();
			StringBuffer sb = new StringBuffer(String.valueOf(rs.getLong(1)));
			while(sb.length() < length) sb.insert(0, fill);
			return sb.toString();
		}finally{
			conn.close();
		}
	}
}
