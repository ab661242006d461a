package com.tortanix.mf.entity.mysql;

import com.tortanix.mf.datasave.tools.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectTask {

	// 定义变量map
	public static Map<String, List<Map<String, String>>> subjectTaskMap = new HashMap<String, List<Map<String, String>>>();

	/*
	 * 查询表关系
	 */
	public static void loadSubjectTask() {
		subjectTaskMap.clear();
		List<Map<String, Object>> subjectTaskList = DBUtil.getInstance("db_stat").query(
				"SELECT cst.id, cst.subject_id, cst.task_id, ct.cid, ct.crawl_data_flag,cs.export_to_kafka,cs.kafka_addr,cs.go_fast_addr FROM cl_subject_task cst JOIN cl_subject cs ON (cst.subject_id = cs.id) LEFT JOIN cl_task ct ON (cst.task_id = ct.id );");
		if (subjectTaskList.size() > 0) {
			Map<String, String> value;
			String key = "";
			for (Map<String, Object> subjectTask : subjectTaskList) {
				key = subjectTask.get("cid") + "#" + "#" + "#" + "#" + "#" + subjectTask.get("crawl_data_flag");
				// 定义list
				value = new HashMap<String, String>();
				List<Map<String, String>> valueList = new ArrayList<Map<String, String>>();
				String v_subject_id = "";
				String v_go_fast_addr = "";
				String v_export_to_kafka = "";
				String v_kafka_addr = "";
				String v_task_id = "";
				String v_external_id = "";

				if (null != subjectTask.get("subject_id")) {
					v_subject_id = subjectTask.get("subject_id").toString();
				}
				if (null != subjectTask.get("go_fast_addr")) {
					v_go_fast_addr = subjectTask.get("go_fast_addr").toString();
				}
				if (null != subjectTask.get("kafka_addr")) {
					v_kafka_addr = subjectTask.get("kafka_addr").toString();
				}
				if (null != subjectTask.get("export_to_kafka")) {
					v_export_to_kafka = subjectTask.get("export_to_kafka").toString();
				}
				if (null != subjectTask.get("task_id")) {
					v_task_id = subjectTask.get("task_id").toString();
				}
				if (null != subjectTask.get("external_id")) {
					v_task_id = subjectTask.get("external_id").toString();
				}

				value.put("subject_id", v_subject_id);
				value.put("go_fast_addr", v_go_fast_addr);
				value.put("export_to_kafka", v_export_to_kafka);
				value.put("kafka_addr", v_kafka_addr);
				value.put("task_id", v_task_id);
				value.put("external_id", v_external_id);

				// 定义新的集合
				String newkey = key.toLowerCase();
				if (subjectTaskMap.containsKey(newkey)) {
					valueList = subjectTaskMap.get(newkey);
					valueList.add(value);
				} else {
					valueList.add(value);
				}
				subjectTaskMap.put(newkey, valueList);
			}
		}
	}
}
