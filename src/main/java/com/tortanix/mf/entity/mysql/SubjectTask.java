/*
 * Feeds the active crawl tasks held in MySQL to a shared line queue, grouped into lists keyed by
 * platform and data flag. run polls cl_task joined with cl_subject for tasks started after a
 * watermark kept in Redis db 10. It turns each row into a string map and merges it into the list
 * already stored in Redis under its lower-cased cid#####crawl_data_flag key. It then puts
 * "key@#@json" on the queue from Constants, and Tmall and Taobao tasks go under both platforms'
 * keys. loadSubjectTask separately fills the static subjectTaskMap with the same key shape from
 * the db_stat source.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.crawler.utils.JsonUtils;
import com.tortanix.mf.datasave.tools.Constants;
import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.datasave.tools.DateUtil;

import crawler.open.util.RedisUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 获取 task 信息 key 为 cid
 */
public class SubjectTask implements Runnable {
	private static Logger log = Logger.getLogger(SubjectTask.class);
	/**
	 * Filled only by loadSubjectTask, mapping a lower-cased cid#####crawl_data_flag key to the
	 * rows that share it; a static HashMap with no locking.
	 */
	public static Map<String, List<Map<String, String>>> subjectTaskMap = new HashMap<String, List<Map<String, String>>>();

	public SubjectTask() {

	}

	/*
	 * 查询表关系
	 */
	public static void loadSubjectTask() {
		// Clearing first drops rows that have left the tables; a reader during the reload can see
		// the map partly filled.
		subjectTaskMap.clear();
		List<Map<String, Object>> subjectTaskList = DBUtil.getInstance("db_stat").query(
				"SELECT cst.id, cst.subject_id, cst.task_id, ct.cid, ct.crawl_data_flag,cs.export_to_kafka,cs.kafka_addr,cs.go_fast_addr FROM cl_subject_task cst JOIN cl_subject cs ON (cst.subject_id = cs.id) LEFT JOIN cl_task ct ON (cst.task_id = ct.id );");
		if (subjectTaskList.size() > 0) {
			Map<String, String> value;
			String key = "";
			for (Map<String, Object> subjectTask : subjectTaskList) {
				// Same five-'#' shape as the keys built in run, e.g. cid Tmall and flag 1 give
				// Tmall#####1, stored as tmall#####1; a null column becomes the text null.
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
				// Rows whose keys match after lower-casing pile up in one list in query order; the
				// fresh list made above is only kept for the first such row.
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

	@Override
	public void run() {
		while (true) {
			try {
			Userlimit.loaduser();
			Tasklimit.loadTask();
			//获取当前时间
			long updatetime = new Date().getTime()/1000-15;
			SimpleDateFormat datetime = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
			String now=datetime.format(Calendar.getInstance().getTime());
			System.out.println(updatetime+now);
			//开始的时间
			long starttime =0;
			// Used only when no watermark is stored yet, looking back 20 seconds.
			starttime = new Date().getTime()/1000-20;
			//如果增量标记为true,那么就只去两个时间的任务
			if (disposeCrawldataflag("Tasktimelimiit")) {
					// Redis db 10 holds the watermark as epoch seconds. A non-numeric value
					// throws, and the outer catch pauses before the next cycle.
					starttime=Long.parseLong(RedisUtil.get("Tasktimelimiit", 10));
					// Going 5 seconds below the stored mark makes cycles overlap: with 985 stored,
					// the next query takes start_time after 980, so a task is often seen twice and
					// merged again.
					starttime=starttime-5;
					
			}else{//否则就记录当前的时间
					System.out.println("第一次写入");
					// The first cycle only stores the mark and keeps the 20-second look-back for
					// its own query.
					RedisUtil.set("Tasktimelimiit", String.valueOf(updatetime), 10);
			}
			System.out.println(System.currentTimeMillis()+"开始mysql执行的时间");
			//只加载正常的任务
			List<Map<String, Object>> subjectTaskendList = DBUtil.getInstance("db_stat_alltask")
					.query("select ct.crawl_content_key,ct.create_user_id,ct.app_id,cs.del,ct.crawl_start_time,ct.crawl_end_time,ct.external_id, ct.subject_id, ct.id, ct.cid, ct.crawl_data_flag,cs.kafka_switch,cs.kafka_addr,cs.go_fast_addr,cs.kafka_topic,cs.go_fast_switch from cl_subject cs Join  cl_task ct on(ct.subject_id=cs.id) where (ct.crawl_status=1 ) and ct.del=0 and ct.cid!=\"\"  and unix_timestamp(ct.start_time)>'"+starttime+"';");
			System.out.println(System.currentTimeMillis()+"执行mysql任务结束的时间");
			if(subjectTaskendList.size()>0){
			   System.out.println(subjectTaskendList.size()+"任务的大小");
			}else{
				// The thread only pauses when nothing matched. A non-empty batch is followed at
				// once by the next query. The watermark stays, so the next query covers the same
				// window again.
				Thread.sleep(5000);
				continue;
			}		
			for (Map<String, Object> subjectTask : subjectTaskendList) {
				// 获得唯一任务key，
				String key = "";//如果是天猫需要系留淘宝
				String keytwo="";
				// Tmall and Taobao share one list, so keytwo names the other platform: Taobao with
				// flag 1 gives key Taobao#####1 and keytwo taobao's twin tmall#####1 after
				// lower-casing. The query's cid != "" also leaves out NULL cids, so equals here
				// always has a value.
				if(subjectTask.get("cid").equals("Tmall")){
		           key=subjectTask.get("cid")+"#####"+subjectTask.get("crawl_data_flag");
		           keytwo ="Taobao"+"#####"+subjectTask.get("crawl_data_flag");
				}else if(subjectTask.get("cid").equals("Taobao")){
			       key=subjectTask.get("cid")+"#####"+subjectTask.get("crawl_data_flag");
		           keytwo ="Tmall"+"#####"+subjectTask.get("crawl_data_flag");
				}else{
				   key = subjectTask.get("cid")+"#####"+subjectTask.get("crawl_data_flag");
				}
				// value 保存具体 subject_task 信息；
				Map<String, String> value =new HashMap<String, String>();
				List<Map<String, String>> valueList =new ArrayList<Map<String, String>>();
                String v_subject_id="";
                String v_go_fast_addr="";
                String v_kafka_switch="";
                String v_kafka_addr="";
                String v_task_id="";
                String v_external_id="";
                String v_go_fast_switch="";
                String v_kafka_topic="";
                String v_del="";
                String v_create_user_id="";
                String v_ocr="0";
                String v_trans ="0";
                String v_crawl_content_key="";
                String appid="";
                if(null != subjectTask.get("subject_id")){
				 v_subject_id=subjectTask.get("subject_id").toString();
                }
                if(null != subjectTask.get("crawl_content_key")){
                 v_crawl_content_key=subjectTask.get("crawl_content_key").toString();
                }
                if(null != subjectTask.get("go_fast_addr")){
				 v_go_fast_addr=subjectTask.get("go_fast_addr").toString();
                }
                if(null != subjectTask.get("kafka_addr")){
                 v_kafka_addr=subjectTask.get("kafka_addr").toString();
                 }
                if(null != subjectTask.get("kafka_switch")){
                 v_kafka_switch=subjectTask.get("kafka_switch").toString();
                }
                if(null != subjectTask.get("id")){
                 v_task_id=subjectTask.get("id").toString();
                 }
                if(null != subjectTask.get("external_id")){
                 v_external_id=subjectTask.get("external_id").toString();
                }
                if(null != subjectTask.get("go_fast_switch")){
                 v_go_fast_switch=subjectTask.get("go_fast_switch").toString();
                 }
                if(null != subjectTask.get("kafka_topic")){
                 v_kafka_topic=subjectTask.get("kafka_topic").toString();
                 }
                if(null != subjectTask.get("del")){
                 v_del=subjectTask.get("del").toString();
                 }
                if(null != subjectTask.get("create_user_id")){
                 v_create_user_id=subjectTask.get("create_user_id").toString();
                 }
                if(null != subjectTask.get("app_id")){
                 appid=subjectTask.get("app_id").toString();
                 }
	            value.put("appid", appid);
				value.put("subject_id",v_subject_id);
				value.put("go_fast_addr",v_go_fast_addr);
				// The kafka_switch column is published under the name export_to_kafka, the name
				// loadSubjectTask also uses.
				value.put("export_to_kafka",v_kafka_switch);
				value.put("kafka_addr", v_kafka_addr);
				value.put("external_id", v_external_id);
				value.put("go_fast_switch", v_go_fast_switch);
				value.put("kafka_topic", v_kafka_topic);
				value.put("del", v_del);
				value.put("crawl_content_key", v_crawl_content_key);
				// A task without a crawl time window is skipped, and the rest of the batch goes on.
				if (null == subjectTask.get("crawl_end_time") || null == subjectTask.get("crawl_start_time")) {
					continue;
				}
				value.put("maxtime", subjectTask.get("crawl_end_time").toString());
			    value.put("mintime", subjectTask.get("crawl_start_time").toString());
			    String newkey=key.toLowerCase();
			    // Creators missing from Userlimit.subjectuserlimit keep is_ocr and is_trans at 0;
			    // a listed creator whose permission map lacks either key throws, and the outer
			    // catch abandons the rest of the batch.
			    if(Userlimit.subjectuserlimit.containsKey(v_create_user_id)){
	            	Map<String, Object> permission= (Map) Userlimit.subjectuserlimit.get(v_create_user_id);
	            	 v_ocr=permission.get("is_ocr").toString();
		             v_trans=permission.get("is_trans").toString();
	            }
	                value.put("is_ocr", v_ocr);
	                value.put("is_trans", v_trans);
	                value.put("task_id", v_task_id);
	                valueList.add(value);
				// When the key already holds a non-empty list in Redis it is merged, otherwise the
				// queued list holds only this task.
				if(disposeCrawldataflag(newkey)){//新的增量逻辑
					String getsubjectList=RedisUtil.get(newkey,10);
					try{
					List<Map<String,String>> subjectList =JsonUtils.parseArray(getsubjectList);
					List<Map<String,String>> redistList =new ArrayList<Map<String, String>>();
					for(Map<String,String> redissubjectTask:subjectList){
						// A stored entry missing subject_id, appid or task_id matches no task and
						// is kept.
						String resubject_id=String.valueOf(redissubjectTask.get("subject_id"));
						String reappid=String.valueOf(redissubjectTask.get("appid"));
						String taskid=String.valueOf(redissubjectTask.get("task_id"));//doubt 有风险
						// An entry with the same subject_id, appid and task_id is the old copy of
						// this task and is dropped, so the fresh value, first in valueList,
						// replaces it while other tasks keep their stored order.
						if(resubject_id.equals(v_subject_id)&&reappid.equals(appid)&&v_task_id.equals(taskid)){
						}else{
							redistList.add(redissubjectTask);
						}
					}
					//如果存在该SubjectId就用新的代替否则,添加新的
					valueList.addAll(redistList);
			        String redis = newkey + "@#@" + JsonUtils.toJSONString(valueList);//redis
					try {
						System.out.println("写入redis是"+redis);
						// An interrupted put loses this message; the loop goes on with the next
						// task.
						Constants.getLineQueue().put(redis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The twin key gets the same merged list, so the Tmall and Taobao entries end
					// up equal; the twin's own stored list is never read.
					if(keytwo.length()>0){
			            	String tmallnewkey=keytwo.toLowerCase();
			            	String redis2 = tmallnewkey + "@#@" + JsonUtils.toJSONString(valueList);//redis
			        		try{
			            		Constants.getLineQueue().put(redis2);
			            	}catch(InterruptedException e){
			            		e.printStackTrace();
			            	}
			            }
					}catch (Exception e) {
					   // A stored value that fails to parse or convert lands here: nothing is
					   // queued for this task under either key, and the watermark still advances
					   // after the loop.
					   log.error("获取redis中的任务失败"+getsubjectList, e);
					}
				}else{//更新的逻辑
					// With no usable stored list the message carries a one-element list for this
					// task.
					String redis = newkey + "@#@" + JsonUtils.toJSONString(valueList);//redis
					System.out.println(redis+"不存在");
					try {	
						Constants.getLineQueue().put(redis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(keytwo.length()>0){
		            	String tmallnewkey=keytwo.toLowerCase();
		            	String redis2 = tmallnewkey + "@#@" + JsonUtils.toJSONString(valueList);//redis
		        		try {
		            		Constants.getLineQueue().put(redis2);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
		            	
		            }
				}	
				System.out.println(System.currentTimeMillis()+"任务组装结束的时间");
				log.info("结束时间" + DateUtil.getcurr());
				// subjectTaskendList.size() is the whole batch size, logged again for each task.
				log.info("当天任务的数量" + key + " ; data = "
						+ subjectTaskendList.size());
			}
			// The watermark moves on only once the whole batch has been queued, so a failed
			// query or batch is fetched again by the next cycle.
			RedisUtil.set("Tasktimelimiit", String.valueOf(updatetime), 10);
			}catch(Exception e) {
				e.printStackTrace();
				// A failed cycle pauses like an empty one before the next try.
				DateUtil.sleep(5);
			}
		}
	}
	/**
	 * True only when the key exists in Redis db 10 with a non-empty value; a missing key is
	 * logged, and any Redis error is printed and also gives false. run uses it for the watermark
	 * key and for every task key.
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
	/**
	 * Standalone check of the merge match rule: task ids 12 and 13 differ, so the entry counts as
	 * another task and 11 is printed.
	 */
	public static void main(String[] args) {
		String resubject_id="1";
		String v_subject_id="1";
		String reappid="12";
		String appid="12";
		String v_task_id="12";
		String taskid="13";
		if(resubject_id.equals(v_subject_id)&&reappid.equals(appid)&&v_task_id.equals(taskid)){
		}else{
			System.out.println("11");
		}
	}
}
