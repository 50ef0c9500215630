/*
 * One named string value of a message; getStringValue turns null into '', while getDoubleValue
 * throws on null or non-numeric text.
 */
package com.velvora.message;

public class Field {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getStringValue() {
		return value == null ? "" : value;
	}

	public double getDoubleValue() {
		return Double.parseDouble(value);
	}
}
