/*
 * Finds deleted, unfinished tasks of one fixed subject and removes the Redis entry in database 10
 * stored under each task's lowercased cid#####crawl_data_flag key. It then rebuilds that entry
 * from the active tasks that other subjects still run under the same key. Userlimit.loaduser and
 * Tasklimit.loadTask must run before the rebuild, because each task value takes its OCR and
 * translation flags and its time range from their static maps. The rebuilt lists collect in
 * subjectTaskMap, are merged with any list still stored in Redis, and go to the queue from
 * Constants.getLineQueue as key@#@JSON-array strings.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.crawler.utils.JsonUtils;
import com.tortanix.mf.datasave.tools.Constants;
import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.datasave.tools.DateUtil;

import crawler.open.util.RedisUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 每小时清理已删除任务对应的 Redis 缓存，并用同 cid、crawl_data_flag 下仍在进行中的任务重新组装后放入队列
 */

public class SubjectTaskdelone implements Runnable {
    private static Logger log = Logger.getLogger(SubjectTaskdelone.class);
    /**
     * key: cid#####crawl_data_flag
     */
    public static Map<String, List<Map<String, String>>> subjectTaskMap = new HashMap<>();

    /**
     * Returns only when the thread is interrupted. Each pass reloads the user and time-range
     * caches, rebuilds entries for deleted tasks, then sleeps one hour. An exception ends the
     * current pass, and the next pass starts after a pause of 5 seconds.
     */
    @Override
    public void run() {

        while (true) {
            try {
                Userlimit.loaduser();
                Tasklimit.loadTask();

                // Each row is a deleted task (del=1, crawl_status 0, non-empty cid) of the fixed
                // subject_id. Only its cid and crawl_data_flag are used, to name the key to clear
                // and rebuild.
                List<Map<String, Object>> delsubjectTaskendList = DBUtil.getInstance("db_stat_alltask").query("select ct.crawl_content_key,ct.create_user_id,ct.app_id,cs.del,ct.external_id, ct.subject_id, ct.id, ct.cid, ct.crawl_data_flag,cs.kafka_switch,cs.kafka_addr,cs.go_fast_addr,cs.kafka_topic,cs.go_fast_switch from cl_subject cs Join  cl_task ct on(ct.subject_id=cs.id) where (ct.crawl_status=0 ) and ct.del=1 and ct.cid!=\"\"  and ct.subject_id=302896 and ct.del=1 and ct.crawl_status =0;");
                for (Map<String, Object> delsubjectTask : delsubjectTaskendList) {
                    String cid = (String) delsubjectTask.get("cid");
                    String crawl_data_flag = (String) delsubjectTask.get("crawl_data_flag");

                    // Selects active, undeleted tasks of any other subject with the same cid and
                    // flag. Both values pass through Tasklimit.escapeSql because they are
                    // concatenated into quoted SQL literals.
                    List<Map<String, Object>> subjectTaskendList = DBUtil.getInstance("db_stat_alltask").query("select ct.crawl_content_key,ct.create_user_id,ct.app_id,cs.del,ct.external_id, ct.subject_id, ct.id, ct.cid, ct.crawl_data_flag,cs.kafka_switch,cs.kafka_addr,cs.go_fast_addr,cs.kafka_topic,cs.go_fast_switch from cl_subject cs Join  cl_task ct on(ct.subject_id=cs.id) where (ct.crawl_status=1) and ct.del=0 and ct.cid='" + Tasklimit.escapeSql(cid) + "' and ct.subject_id!=302896  and ct.crawl_data_flag='" + Tasklimit.escapeSql(crawl_data_flag) + "';");
                    System.out.println(System.currentTimeMillis() + "执行mysql任务结束的时间");
                    // Emptying the map here means the messages queued for this row carry only keys
                    // built from this row's active tasks, not keys left from earlier rows.
                    subjectTaskMap.clear();
                    // Both branches delete the key and pause 5 seconds. A new value is assembled
                    // only when active tasks remain, so a key with no remaining active task simply
                    // stays deleted.
                    if (subjectTaskendList.size() > 0) {
                        String delkey = cid + "#####" + crawl_data_flag;
                        log.info(delkey.toLowerCase() + "====del");
                        RedisUtil.del(delkey.toLowerCase(), 10);
                        Thread.sleep(5000);
                        System.out.println(subjectTaskendList.size() + "任务的大小");
                        for (Map<String, Object> subjectTask : subjectTaskendList) {

                            String key = "";
                            String keytwo = "";
                            // For the two paired cid values, keytwo is the partner cid with the
                            // same flag, so the assembled list is stored under both keys. Any
                            // other cid leaves keytwo empty.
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
                            List<Map<String, String>> valueList = new ArrayList<>();

                            // A column that is missing or null in the row becomes an empty string.
                            // is_ocr and is_trans default to "0" for users without a config entry.
                            String v_subject_id = "", v_go_fast_addr = "", v_kafka_switch = "", v_kafka_addr = "", v_task_id = "", v_external_id = "", v_go_fast_switch = "", v_kafka_topic = "", v_del = "", v_create_user_id = "";
                            String v_ocr = "0", v_trans = "0", v_crawl_content_key = "";
                            String appid = "";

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
                            // The kafka_switch column is written under the name export_to_kafka.
                            value.put("export_to_kafka", v_kafka_switch);
                            value.put("kafka_addr", v_kafka_addr);
                            value.put("external_id", v_external_id);
                            value.put("go_fast_switch", v_go_fast_switch);
                            value.put("kafka_topic", v_kafka_topic);
                            value.put("del", v_del);
                            value.put("crawl_content_key",v_crawl_content_key);
                            // All lookups below, in Tasklimit, Redis and subjectTaskMap, use this
                            // lowercased form, which matches how those maps and keys are written.
                            String newkey = key.toLowerCase();
                            String userkey = newkey;
                            try {
                                // A miss triggers a full reload of Tasklimit. If the key is still
                                // absent, get returns null, the size call throws, and the catch
                                // below sets the default range.
                                if (!Tasklimit.subjectTasktimelimit.containsKey(userkey)) {
                                    Tasklimit.loadTask();
                                }

                                List<Map<String, String>> timelist = Tasklimit.subjectTasktimelimit.get(userkey);
                                // With one entry, its range is used whatever its subject_id. With
                                // several, only an entry whose subject_id equals this task's is
                                // used, and the last match wins. With no match, maxtime and
                                // mintime are left out of the value.
                                if (timelist.size() == 1) {
                                    for (Map<String, String> subjectTasktime : timelist) {
                                        value.put("maxtime", subjectTasktime.get("max_time").toString());

                                        value.put("mintime", subjectTasktime.get("min_time").toString());

                                    }
                                } else {
                                    for (Map<String, String> subjectTasktime : timelist) {
                                        String subject_id = subjectTasktime.get("subject_id").toString();
                                        if (v_subject_id.equals(subject_id)) {
                                            value.put("maxtime", subjectTasktime.get("max_time").toString());

                                            value.put("mintime", subjectTasktime.get("min_time").toString());


                                        }
                                    }
                                }

                            } catch (Exception e) {
                                // The fallback range sets maxtime to the current time in
                                // milliseconds and mintime to "0", so it covers everything up to
                                // now.
                                System.out.print("获取时间失败了" + subjectTask.get("crawl_data_flag"));
                                value.put("maxtime", String.valueOf(System.currentTimeMillis()));
                                value.put("mintime", "0");
                                e.printStackTrace();
                            }
                            // Userlimit stores an Integer 0 or 1 for each flag, so toString yields
                            // "0" or "1".
                            if (Userlimit.subjectuserlimit.containsKey(v_create_user_id)) {
                                Map<String, Object> permission = (Map<String, Object>) Userlimit.subjectuserlimit.get(v_create_user_id);
                                v_ocr = permission.get("is_ocr").toString();
                                v_trans = permission.get("is_trans").toString();
                            }
                            value.put("is_ocr", v_ocr);
                            value.put("is_trans", v_trans);
                            Set keysSet = new HashSet<>();
                            // valueList here is the same list stored in the map, so appending task
                            // ids changes the entries already held under this key and its partner
                            // key. Example: an entry with task_id "11" and a new task 12 give
                            // "11,12" on that entry and on the new value. A third task 13 then
                            // turns every entry, and the new value, into "11,12,13".
                            if (subjectTaskMap.containsKey(newkey)) {
                                //valueList为已存在的value
                                valueList = subjectTaskMap.get(newkey);
                                for (Map<String, String> valuetask : valueList) {
                                    //把最新进来的任务id追加到已有的task_id中
                                    String task = valuetask.get("task_id") + "," + v_task_id;
                                    valuetask.put("task_id", task);
                                    value.put("task_id", task);
                                }
                                valueList.add(value);
                            } else {
                                value.put("task_id", v_task_id);
                                valueList.add(value);
                            }
                            //查看redis是否已存在该key，如果存在则合并其中原有的value
                            if (disposeCrawldataflag(newkey)) {
                                String getsubjectList = RedisUtil.get(newkey, 10);

                                try {
                                    // A parse failure or an entry without subject_id is only
                                    // logged. Entries already appended to valueList before the
                                    // failure stay in it.
                                    List<Map<String, String>> subjectList = JsonUtils.parseArray(getsubjectList);
                                    List<Map<String, String>> redistList = new ArrayList<>();
                                    // keysSet is created fresh for each task, so it only removes
                                    // repeats of this subject's subject_id plus maxtime within
                                    // this merge.
                                    // Entries of other subjects are collected in redistList
                                    // and appended once after the loop.
                                    for (Map<String, String> redissubjectTask : subjectList) {
                                        String resubject_id = redissubjectTask.get("subject_id").toString();
                                        String maxtime = "";
                                        if (redissubjectTask.containsKey("maxtime")) {
                                            maxtime = redissubjectTask.get("maxtime").toString();
                                        }
                                        if (!resubject_id.equals(v_subject_id)) {

                                            redistList.add(redissubjectTask);
                                        } else {
                                            String keys = resubject_id + maxtime;
                                            int beforeSize = keysSet.size();
                                            keysSet.add(keys);
                                            int afterSize = keysSet.size();
                                            if (afterSize == beforeSize + 1) {
                                                valueList.add(redissubjectTask);
                                            }
                                        }
                                    }

                                    valueList.addAll(redistList);
                                } catch (Exception e) {
                                    log.error("获取redis中的任务失败" + getsubjectList);
                                }

                            }
                            if (keytwo.length() > 0) {
                                String tmallnewkey = keytwo.toLowerCase();
                                subjectTaskMap.put(tmallnewkey, valueList);
                            }

                            subjectTaskMap.put(newkey, valueList);
                            Set keysSets = new HashSet<>();
                            // Every key in the map is queued again, not only the current one, so
                            // with n active tasks under one key, that key is sent n times, each
                            // time with a longer list. keysSets is shared across keys, but the key
                            // is part of each string, so only entries repeating subject_id and
                            // appid under the same key are dropped, and the first is kept.
                            // Example: two entries with subject_id 5 and appid 7 under one key
                            // yield one queued entry.
                            for (String newkeya : subjectTaskMap.keySet()) {
                                List<Map<String, String>> newkeyvalue = subjectTaskMap.get(newkeya);
                                List<Map<String, String>> setkeyvalue = new ArrayList<>();
                                for (Map<String, String> redissubjectTask : newkeyvalue) {
                                    String resubject_id = redissubjectTask.get("subject_id").toString();
                                    String reappid = redissubjectTask.get("appid").toString();
                                    String keys = resubject_id + reappid + newkeya;
                                    int beforeSize = keysSets.size();
                                    keysSets.add(keys);
                                    int afterSize = keysSets.size();
                                    if (afterSize == beforeSize + 1) {
                                        setkeyvalue.add(redissubjectTask);
                                    }
                                }
                                // The message is the key, then @#@, then the JSON array of the
                                // kept entries.
                                String redis = newkeya + "@#@" + JsonUtils.toJSONString(setkeyvalue);
                                System.out.println(redis);
                                try {
                                    // An interrupt while putting is only printed, so it does not
                                    // end run the way an interrupted sleep does.
                                    Constants.getLineQueue().put(redis);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            System.out.println(System.currentTimeMillis() + "任务组装结束的时间");
                            log.info("结束时间" + DateUtil.getcurr());

                            log.info("当天任务的数量" + key + " ; data = " + subjectTaskMap.size());
                        }
                    } else {
                        String delkey = cid + "#####" + crawl_data_flag;
                        log.info(delkey.toLowerCase() + "====del");
                        RedisUtil.del(delkey.toLowerCase(), 10);
                        Thread.sleep(5000);
                    }
                }
                // The hour is counted from the end of the last deleted row, so a pass with many
                // rows, each with its 5-second pause, stretches the cycle.
                Thread.sleep(1000 * 60 * 60);

            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e1) {
                    return;
                }
            }
        }
    }

    /**
     * Returns true only when the key exists in Redis database 10 and holds a non-null, non-empty
     * value. A missing key is logged as an error, and any exception from Redis is printed and
     * yields false.
     */
    private boolean disposeCrawldataflag(String crawldataflag) {
        try {
            //判断 该 crawldataflag 是否存在
            if (RedisUtil.exists(crawldataflag, 10)) {
                String value = RedisUtil.get(crawldataflag, 10);
                if (null != value && !"".equals(value)) {
                    return true;
                }
            } else {
                log.error("[datasave] exec >>> 灌数：该 crwaldataflag 在 Redis 中不存在！！！ keys = " + crawldataflag + " ; dbindex = " + 10);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Prints the current Unix time in seconds minus 30, then the current Unix time in seconds. It
     * uses no other member of the class.
     */
    public static void main(String[] args) {
        long updatetime = new Date().getTime() / 1000 - 30;

        System.out.println(updatetime);
        System.out.println(new Date().getTime() / 1000);
    }
}
