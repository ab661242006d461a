/*
 * Builds two lists of cid#####crawl_data_flag keys from cl_task. One holds tasks whose
 * crawl_data_flag matches a fixed keyword pattern, and the other holds status-1 tasks updated on
 * one fixed day. It then deletes from Redis database 10 each key of the first list that is missing
 * from the second and present in Redis. The lists are static and never cleared, so each call to
 * loadTask appends to what earlier calls left.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.mf.datasave.tools.DBUtil;

import crawler.open.util.RedisUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class cl_task {

    private static Logger log = Logger.getLogger(cl_task.class);
    /**
     * 按关键词查询到的任务的key
     */
   public static List<String> subtaskstatuslimit = new ArrayList<>();
    /**
     *  状态为1的任务的key
     */
    public static List<String> subtaskstatuslimit3 = new ArrayList<>();



    public static  void loadTask(){
        // Grouping gives one row per crawl_data_flag and cid pair.
        List<Map<String, Object>> tasktimelimit = DBUtil.getInstance("db_stat_alltask").query("SELECT crawl_data_flag,cid FROM `cl_task`   WHERE crawl_data_flag  like '%keyword:张三%' GROUP BY   crawl_data_flag,cid;");
        if (tasktimelimit.size() > 0) {
            String newkey = "";
            for (Map<String, Object> subjectTask : tasktimelimit) {
                String keytwo = "";
                if (subjectTask.get("cid").equals("Tmall")) {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    keytwo = "Taobao#####" + subjectTask.get("crawl_data_flag");
                } else if (subjectTask.get("cid").equals("Taobao")) {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    keytwo = "Tmall#####" + subjectTask.get("crawl_data_flag");
                } else {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                }
                // Keys keep their database case. The comparison below between the two lists is
                // case-sensitive, and only the Redis lookup uses the lowercased key.
                subtaskstatuslimit.add(newkey);
            }
        }
        System.out.println(subtaskstatuslimit.size() + "Tasktimelimiit");
        List<Map<String, Object>> tasktimelimit1 = DBUtil.getInstance("db_stat_alltask").query("SELECT crawl_data_flag ,cid FROM `cl_task`   WHERE crawl_status=1 and update_time like '%2021-07-14%' GROUP BY   crawl_data_flag,cid;");
        if (tasktimelimit1.size() > 0) {
            String newkey = "";
            for (Map<String, Object> subjectTask1 : tasktimelimit1) {
                String keytwo = "";
                if (subjectTask1.get("cid").equals("Tmall")) {
                    newkey = subjectTask1.get("cid") + "#####" + subjectTask1.get("crawl_data_flag");
                    keytwo = "Taobao#####" + subjectTask1.get("crawl_data_flag");
                } else if (subjectTask1.get("cid").equals("Taobao")) {
                    newkey = subjectTask1.get("cid") + "#####" + subjectTask1.get("crawl_data_flag");
                    keytwo = "Tmall#####" + subjectTask1.get("crawl_data_flag");
                } else {
                    newkey = subjectTask1.get("cid") + "#####" + subjectTask1.get("crawl_data_flag");
                }
                subtaskstatuslimit3.add(newkey);
            }
        }


            int i = 1;
            for (String value : subtaskstatuslimit) {
                // contains scans the whole second list for each key. A key in both lists is kept,
                // and a key only in the first is deleted when Redis has it. When Redis lacks the
                // key, the else branch only logs, and nothing is deleted.
                if (!subtaskstatuslimit3.contains(value)) {
                    String newkey = value;
                    //判断 该 crawldataflag 是否存在
                    newkey = newkey.toLowerCase();
                    if (RedisUtil.exists(newkey, 10)) {
                        log.info("需要删除的任务是" + newkey);
                        System.out.println("需要删除的任务是" + newkey);
                        RedisUtil.del(newkey, 10);
                    } else {
                        log.info("这个任务的状态有为1的,不需要删除" + newkey);
                    }

                }
            }
        System.out.println(i);

        System.out.println(subtaskstatuslimit3.size() + "Tasktimelimiit");
    }
}
