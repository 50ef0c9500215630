/*
 * Keeps fields by name in insertion order; a field with an existing name replaces the old one in
 * its position, and toString writes one name=value line per field.
 */
package com.velvora.message;

import java.util.LinkedHashMap;

public class Message {
	private LinkedHashMap<String, Field> fields = new LinkedHashMap<String, Field>();

	public Field getField(String name) {
		return fields.get(name);
	}

	public void addField(Field field) {
		fields.put(field.getName(), field);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for(Field field : fields.values()){
			sb.append(field.getName()).append("=").append(field.getStringValue()).append("\n");
		}
		return sb.toString();
	}
}
