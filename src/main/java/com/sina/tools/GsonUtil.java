package com.sina.tools;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * sina pay gson tool
 * some fields of transaction entity object are underscore style, thus the gson instance here maps java field names to lower case with underscores, and some useful gson create method are defined here
 * 
 */
public class GsonUtil {
	private static Gson gson = null;
	static{
		// One shared instance is used for every call. Java field names map to snake case, for
		// example trxCode becomes trx_code.
		gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	}
	
	public static <T> T  fromJsonUnderScoreStyle(String json, Class<T> classOfT){
		return gson.fromJson(json, classOfT);
	}
	
	/**
	 * The result is always a Map of String to String, and T is inferred from the caller's
	 * assignment.
	 */
	public static <T> T fronJson2Map(String json){
		return gson.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
	}
	
	public static String toJson(Object src){
		return gson.toJson(src);
	}




}
