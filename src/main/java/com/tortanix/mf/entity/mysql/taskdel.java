/*
 * Polls the db_stat database every five seconds for tasks marked deleted whose update time falls
 * within the last fifteen seconds. Each such task is removed from a JSON list kept in Redis
 * database 10. The Redis key is built from the task's cid and crawl_data_flag, then lowercased,
 * and disposeCrawldataflag first checks that the key holds a non-empty value. The list is read and
 * filtered, then either written back or, when nothing is left, deleted. The loop in run never
 * ends, so its thread lives as long as the process.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.crawler.utils.JsonUtils;
import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.datasave.tools.DateUtil;

import crawler.open.util.RedisUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 轮询最近删除的任务，并将其从 Redis 任务列表中移除
 */
public class taskdel implements Runnable {

    private static Logger log = Logger.getLogger(taskdel.class);

    @Override
    public void run() {
        // Each pass queries, handles every row, then sleeps; any unchecked exception thrown
        // outside the inner try blocks ends the loop and the thread.
        while (true) {
            System.out.println("==========");
            // Cutoff in epoch seconds, fifteen seconds before now: at 1000000 the query keeps rows
            // updated after 999985. With the five-second sleep the windows overlap, so a deleted
            // task is usually seen on about three passes. Later passes find no matching entry and
            // write the remaining list back, or skip a key that is already gone.
            long updatetime = new Date().getTime()/1000-15;
            // Joins each task to its subject row and keeps only rows with del=1 and a non-empty
            // cid other than one fixed value. In SQL a NULL cid also fails the != test, so cid is
            // never null below, which the equals calls rely on. The cutoff is concatenated into
            // the statement as a quoted string.
            List<Map<String, Object>> subjectTaskendList = DBUtil.getInstance("db_stat").query("select ct.crawl_content_key,ct.create_user_id,ct.app_id,cs.del,ct.crawl_start_time,ct.crawl_end_time," +
                                                                                                  "ct.external_id, ct.subject_id, ct.id, ct.cid, ct.crawl_data_flag," +
                                                                                                  "cs.kafka_switch,cs.kafka_addr,cs.go_fast_addr,cs.kafka_topic," +
                                                                                                  "cs.go_fast_switch from cl_subject cs Join  cl_task ct on(ct.subject_id=cs.id) " +
                                                                                                  "where  ct.del=1 and ct.cid!=\"\"  and ct.cid!='MUZX2WNM84L3ARXNSYN3' " +
                                                                                                  " and unix_timestamp(ct.update_time)>'" + updatetime +"' ;");
            if (subjectTaskendList.size() > 0) {
                System.out.println(subjectTaskendList);
                System.out.println(subjectTaskendList.size()+"任务的大小");
                for (Map<String, Object> subjectTask : subjectTaskendList) {
                    String key = "";
                    String keytwo = "";
                    // The key format is cid, five '#', then crawl_data_flag: cid Tmall with flag
                    // ab gives Tmall#####ab. A null flag is concatenated as the text null.
                    if (subjectTask.get("cid").equals("Tmall")) {
                        key = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                        keytwo = "Taobao#####" + subjectTask.get("crawl_data_flag");
                    } else if (subjectTask.get("cid").equals("Taobao")) {
                        key = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                        keytwo = "Tmall#####" + subjectTask.get("crawl_data_flag");
                    } else {
                        key = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    }

                    Map<String, String> value = new HashMap<>();
                    String v_subject_id = "";
                    String v_go_fast_addr = "";
                    String v_kafka_switch = "";
                    String v_kafka_addr = "";
                    String v_task_id = "";
                    String v_external_id = "";
                    String v_go_fast_switch = "";
                    String v_kafka_topic = "";
                    String v_del = "";
                    String v_create_user_id = "";
                    String v_crawl_content_key="";
                    String appid="";

                    // Missing columns fall back to empty strings. v_subject_id and v_task_id are
                    // what the Redis entries are matched against below, so a null task id matches
                    // only entries whose task_id is empty.
                    if (null != subjectTask.get("subject_id")) {
                        v_subject_id = subjectTask.get("subject_id").toString();
                    }

                    if (null != subjectTask.get("crawl_content_key")) {
                        v_crawl_content_key = subjectTask.get("crawl_content_key").toString();
                    }

                    if (null != subjectTask.get("go_fast_addr")) {
                        v_go_fast_addr = subjectTask.get("go_fast_addr").toString();
                    }

                    if (null != subjectTask.get("kafka_addr")) {
                        v_kafka_addr = subjectTask.get("kafka_addr").toString();
                    }
                    //kafka开关

                    if (null != subjectTask.get("kafka_switch")) {
                        v_kafka_switch = subjectTask.get("kafka_switch").toString();
                    }

                    if (null != subjectTask.get("id")) {
                        v_task_id = subjectTask.get("id").toString();
                    }
                    if (null != subjectTask.get("external_id")) {
                        v_external_id = subjectTask.get("external_id").toString();
                    }
                    if (null != subjectTask.get("go_fast_switch")) {
                        v_go_fast_switch = subjectTask.get("go_fast_switch").toString();
                    }
                    if (null != subjectTask.get("kafka_topic")) {
                        v_kafka_topic = subjectTask.get("kafka_topic").toString();
                    }
                    if (null != subjectTask.get("del")) {
                        v_del = subjectTask.get("del").toString();
                    }
                    if (null != subjectTask.get("create_user_id")) {
                        v_create_user_id = subjectTask.get("create_user_id").toString();
                    }
                    if (null != subjectTask.get("app_id")) {
                        appid = subjectTask.get("app_id").toString();
                    }

                    value.put("appid", appid);
                    value.put("subject_id", v_subject_id);
                    value.put("go_fast_addr", v_go_fast_addr);
                    value.put("export_to_kafka", v_kafka_switch);
                    value.put("kafka_addr", v_kafka_addr);
                    value.put("external_id", v_external_id);
                    value.put("go_fast_switch", v_go_fast_switch);
                    value.put("kafka_topic", v_kafka_topic);
                    value.put("del", v_del);
                    value.put("crawl_content_key", v_crawl_content_key);
                    value.put("maxtime", String.valueOf(subjectTask.get("crawl_end_time")));
                    value.put("mintime", String.valueOf(subjectTask.get("crawl_start_time")));

                    // The Redis key must be lowercase to match: Tmall#####AB becomes tmall#####ab.
                    String newkey = key.toLowerCase();
                    // Only keys that exist with a non-empty value are processed; otherwise Redis
                    // is left unchanged for this task.
                    if (disposeCrawldataflag(newkey)) {
                        String getsubjectList = RedisUtil.get(newkey, 10);
                        try {
                            // The value must be a JSON array of objects with subject_id, appid and
                            // task_id. A parse error, or an entry lacking one of these so that
                            // toString throws, lands in the outer catch, which logs the raw value
                            // and leaves the key as it was.
                            List<Map<String, String>> subjectList = JsonUtils.parseArray(getsubjectList);
                            List<Map<String, String>> redistList = new ArrayList<>();
                            for (Map<String, String> redissubjectTask : subjectList) {
                                String resubject_id = redissubjectTask.get("subject_id").toString();
                                String reappid = redissubjectTask.get("appid").toString();
                                String taskid = redissubjectTask.get("task_id").toString();
                                // appid is set to the fixed SI_1 for each entry, so an entry is
                                // dropped only when its appid is SI_1, whatever app_id the
                                // database row had. All other entries are kept in their original
                                // order.
                                appid="SI_1";

                                // 跳过已删除的任务，其余保留
                                if (resubject_id.equals(v_subject_id) && reappid.equals(appid)&& v_task_id.equals(taskid)) {
                                    continue;
                                }
                                redistList.add(redissubjectTask);
                            }
                            // Example: three entries with one match writes the other two back; a
                            // single matching entry leaves an empty list, so the key is deleted
                            // instead of holding [].
                            if (redistList.size() > 0) {
                               try {
                                   System.out.println(newkey+"写入redis是"+ JsonUtils.toJSONString(redistList));
                                   RedisUtil.set(newkey, JsonUtils.toJSONString(redistList), 10);

                               } catch (Exception e) {
                                   // A failed write is only printed; a later pass whose time
                                   // window still covers the task may try again.
                                   e.printStackTrace();
                               }
                            }else {
                                System.out.println("删除redis是"+newkey);
                                RedisUtil.del(newkey, 10);
                            }

                        } catch (Exception e) {
                            log.error("获取redis中的任务失败" + getsubjectList);
                        }
                    }

                    System.out.println(System.currentTimeMillis() + "任务组装结束的时间");
                    log.info("结束时间" + DateUtil.getcurr());
                    // The count logged is the size of the whole query result, not of this key's
                    // list.
                    log.info("当天任务的数量" + key + " ; data = " + subjectTaskendList.size());
                }
            }
            try {
                // An interrupt is printed and swallowed, so polling continues.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 判断 crawldataflag 在 Redis 中是否存在且值不为空
     *
     * @param crawldataflag
     */
    private boolean disposeCrawldataflag(String crawldataflag) {
        // Any exception, for example from Redis, returns false, so the caller skips the task
        // instead of failing.
        try {

            // A missing key is logged as an error; a key holding null or an empty string returns
            // false without logging.
            if (RedisUtil.exists(crawldataflag, 10)) {
                String value = RedisUtil.get(crawldataflag, 10);
                if (null == value || "".equals(value)) {
                    return false;
                } else {
                    return true;
                }
            } else {
                log.error("[datasave] exec >>> 灌数：该 crwaldataflag 在 Redis 中不存在！！！ keys = "
                        + crawldataflag + " ; dbindex = " + 10);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
