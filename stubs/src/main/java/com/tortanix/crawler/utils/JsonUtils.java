package com.tortanix.crawler.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * members the program calls, on fastjson.
 */
public class JsonUtils {

	public static Map<String, Object> parseObject(String json) {
		return JSON.parseObject(json);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseArray(String json) {
		return (List<T>) JSON.parseArray(json);
	}

	public static String toJSONString(Object object) {
		return JSON.toJSONString(object);
	}
}
