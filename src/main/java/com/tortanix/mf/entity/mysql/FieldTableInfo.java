/*
 * Loads the column names and types recorded for business type 1 from the db_stat database into the
 * shared static tableInfoMap under key 1.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.mf.datasave.tools.DBUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldTableInfo {
	// 表相关信息
	public static Map<Integer,Map<String, String>> tableInfoMap = new HashMap<Integer,Map<String, String>>();
	
	/**
	 * 查询表字段信息
	 */
	public static void loadTableInfo() {
		List<Map<String, Object>> tableInfoList1 = DBUtil.getInstance("db_stat").query("select * from mf_field_table_info where bussiness_type = 1");
		// With no rows, nothing is stored and any earlier entry under key 1 stays.
		if(tableInfoList1.size()>0){
			Map<String, String> tablefieldValue = new HashMap<String, String>();
			for(Map<String, Object> tableInfo : tableInfoList1){
				// A repeated col_name keeps the last row's col_type.
				tablefieldValue.put(tableInfo.get("col_name").toString(), tableInfo.get("col_type").toString());
			}
			tableInfoMap.put(1, tablefieldValue);
		}
	}
}
