/*
 * Once a day, takes tasks flagged del=1 in cl_task out of the per-key task lists stored in Redis
 * db 10. For each deleted task it builds the lower-cased cid#####crawl_data_flag key. It filters
 * the stored JSON list of entries matching the task's subject_id, appid and task_id. The rest goes
 * as "key@#@json" on the shared queue from Constants, the message shape SubjectTask produces.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.crawler.utils.JsonUtils;
import com.tortanix.mf.datasave.tools.Constants;
import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.datasave.tools.DateUtil;

import crawler.open.util.RedisUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 获取 task 信息 key 为 cid
 */
public class SubjectTaskdele implements Runnable {
	private static Logger log = Logger.getLogger(SubjectTask.class);
	public static Map<String, List<Map<String, String>>> subjectTaskMap = new HashMap<String, List<Map<String, String>>>();

	public SubjectTaskdele() {

	}

	@Override
	public void run() {
		while (true) {
			try {
			//只加载删除的任务的
			List<Map<String, Object>> subjectTaskendList = DBUtil.getInstance("db_stat_alltask").query("select ct.crawl_content_key,ct.create_user_id,ct.app_id,cs.del,ct.crawl_start_time,ct.crawl_end_time,ct.external_id, ct.subject_id, ct.id, ct.cid, ct.crawl_data_flag,cs.kafka_switch,cs.kafka_addr,cs.go_fast_addr,cs.kafka_topic,cs.go_fast_switch from cl_subject cs Join  cl_task ct on(ct.subject_id=cs.id) where  ct.del=1 and ct.cid!=\"\" ;");		
			// Every task ever marked deleted comes back each day; for one already removed the
			// filtered list equals the stored one and is queued unchanged.
			if(subjectTaskendList.size()>0){
			for (Map<String, Object> subjectendtTask : subjectTaskendList) {
				// 获得唯一任务key，
                String v_subject_id="";
                 String v_task_id="";
                 String appid="";
                 if(null != subjectendtTask.get("subject_id")){
 				 v_subject_id=subjectendtTask.get("subject_id").toString();
                 }
                 if(null != subjectendtTask.get("id")){
                  v_task_id=subjectendtTask.get("id").toString();
                 }
                 if(null != subjectendtTask.get("app_id")){
                  appid=subjectendtTask.get("app_id").toString();
                 }
                 if(subjectTaskendList.size()>0){
				   String key = "";
				   // Same key as SubjectTask builds, e.g. cid Tmall and flag 1 give tmall#####1;
				   // only this key is filtered, with no Tmall/Taobao twin.
				   key=subjectendtTask.get("cid")+"#####"+subjectendtTask.get("crawl_data_flag");
				   key=key.toLowerCase();
				   System.out.println(key);
				   key=key.toLowerCase();
					if(disposeCrawldataflag(key)){//新的增量逻辑
						String getsubjectList=RedisUtil.get(key,10);
						// A parse failure or an entry missing an id throws to the outer catch.
						// That ends the pass, and the next one starts after a pause.
						List<Map<String,String>> subjectList =JsonUtils.parseArray(getsubjectList);
						List<Map<String,String>> redistList =new ArrayList<Map<String, String>>();
						for(Map<String,String> redissubjectTask:subjectList){
							String resubject_id=redissubjectTask.get("subject_id").toString();
							String reappid=redissubjectTask.get("appid").toString();
							String taskid=redissubjectTask.get("task_id").toString();//doubt 有风险
							// A match is the deleted task and is left out; every other entry is
							// written back in stored order.
							if(resubject_id.equals(v_subject_id)&&reappid.equals(appid)&&v_task_id.equals(taskid)){
								
							}else{
								redistList.add(redissubjectTask);
							}
						}
						//去掉已删除的任务后写回
				        String redis = key + "@#@" + JsonUtils.toJSONString(redistList);//redis
					try {
						Constants.getLineQueue().put(redis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					}
                 }
			}
			}
			//休息一天
			Thread.sleep(86400000);
			}catch(Exception e) {
				// A failed pass waits DateUtil.sleep(5) instead of a full day before the whole
				// query runs again.
				e.printStackTrace();
				DateUtil.sleep(5);
			}
			}
			
		}
	

	/**
	 * Same check as in SubjectTask: true only for a key present in db 10 with a non-empty value; a
	 * missing key is logged and a Redis error reads as false.
	 */
	private boolean disposeCrawldataflag(String crawldataflag) {
		try {		
			if (RedisUtil.exists(crawldataflag, 10)) {
				String value = RedisUtil.get(crawldataflag, 10);
				if (null == value || "".equals(value)) {
					return false;
				}
			} else {
				log.error("[datasave] exec >>> 灌数：该 crwaldataflag 在 Redis 中不存在！！！ keys = " + crawldataflag + " ; dbindex = " + 10);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
