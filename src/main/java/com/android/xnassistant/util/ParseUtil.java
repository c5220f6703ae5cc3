/*
 * Helpers for server JSON: they read the msg and code fields and map a whole response onto a class
 * with Gson. They also write a job list to CacheDB in the same code, msg, obj layout, so the
 * cached text can be read back like a response.
 */
package com.android.xnassistant.util;

import android.content.Context;

import com.android.xnassistant.dbtools.CacheDB;
import com.android.xnassistant.entity.PageJobEntity;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtil {

	public static String parseMessage(String result) {
		// Stays null when result is not a JSON object or has no msg field; the exception is only
		// printed.
		String message = null;
		try {
			JSONObject object = new JSONObject(result);
			message = object.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	public static int parseCode(String result) {
		// -1 is returned when parsing fails or code is missing, so callers cannot tell a failed
		// parse from a server code of -1.
		int code = -1;
		try {
			JSONObject object = new JSONObject(result);
			code = object.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}

	/*
	 * 解析结果存放至实体类Bean
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object parseResultObj(String result, Class cls) {
		Object bean = null;
		try {
			// A null class or any exception from Gson yields null.
			if (cls != null) {
				Gson gson = new Gson();
				bean = gson.fromJson(result, cls);
				return bean;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	// 添加缓存
	public static void ChangeArrayListToJson(List<PageJobEntity> arraylist,
			Context context, String cachename) {
		JSONObject jsonobj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			// code is stored as the string 0 with msg SUCCESS, following the response layout.
			jsonobj.put("code", "0");
			jsonobj.put("msg", "SUCCESS");
			for (int i = 0; i < arraylist.size(); i++) {
				JSONObject jsonobj1 = new JSONObject();
				PageJobEntity PageJobEntity = arraylist.get(i);
				jsonobj1.put("sortid", PageJobEntity.getSortid());
				jsonobj1.put("salarymax", PageJobEntity.getSalarymax());
				jsonobj1.put("salarymin", PageJobEntity.getSalarymin());
				jsonobj1.put("name", PageJobEntity.getName());
				jsonobj1.put("logoimg", PageJobEntity.getLogoimg());
				jsonobj1.put("positionid", PageJobEntity.getPositionid());
				jsonobj1.put("recruitnumbers",
						PageJobEntity.getRecruitnumbers());
				arr.put(jsonobj1);
			}
			jsonobj.put("obj", arr);
			// Only the seven listed job fields reach the cache; the record is saved or updated
			// under cachename with CacheDB.time_advertisement.
			new CacheDB(context).cacheSavaOrUpdate(cachename,
					jsonobj.toString(), CacheDB.time_advertisement);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
