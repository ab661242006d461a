/*
 * Keeps a static lookup from lowercased cid#####crawl_data_flag to the crawl time ranges of each
 * subject with active tasks, which SubjectTaskdelone reads when it assembles task values. Both
 * loaders clear the map and refill it from grouped cl_task rows, storing one list under both keys
 * for the two paired cid values. escapeSql prepares strings that this class and SubjectTaskdelone
 * concatenate into quoted SQL literals.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.mf.datasave.tools.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tasklimit {
       /**
         * key: cid#####crawl_data_flag，value: 各专题的起止时间
         */
    public static Map<String, List<Map<String, String>>> subjectTasktimelimit = new HashMap<>();
        /**
         按 cid#####crawl_data_flag 加载每个专题任务的起止时间
         */
    public static  void loadTask(){
        // Until the loop below finishes, readers see a partly filled map. If the query throws, the
        // map stays empty.
        subjectTasktimelimit.clear();
        // Returns one row per crawl_data_flag, cid, subject_id and app_id, with the earliest start
        // and latest end among active, undeleted tasks. One fixed cid and empty cids are left out.
        // app_id is not stored, so one subject with two app_ids gives two entries with the same
        // subject_id.
        List<Map<String, Object>> tasktimelimit = DBUtil.getInstance("db_stat").query("SELECT  MIN(crawl_start_time) crawl_start_time ,MAX(crawl_end_time) crawl_end_time  ,crawl_data_flag" +
                " ,subject_id ,cid ,app_id from cl_task   where  cid!='MUZX2WNM84L3ARXNSYN3'and del=0 and (crawl_status=1) and cid!=\"\" GROUP BY   crawl_data_flag,cid,subject_id,app_id;");

        System.out.println(tasktimelimit.size() + "时间排序Tasktimelimiit");
        if (tasktimelimit.size() > 0) {
            String newkey = "";
            for (Map<String, Object> subjectTask : tasktimelimit) {
                String keytwo = "";
                Map<String, String> value = new HashMap<>();
                List<Map<String, String>> valueList = new ArrayList<>();

                if (subjectTask.get("cid").equals("Tmall")) {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    keytwo = "Taobao#####" + subjectTask.get("crawl_data_flag");
                } else if (subjectTask.get("cid").equals("Taobao")) {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    keytwo = "Tmall#####" + subjectTask.get("crawl_data_flag");
                } else {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                }
                String max_time = "";
                String min_time = "";
                String subject_id="";
                newkey = newkey.toLowerCase();
                subject_id=subjectTask.get("subject_id").toString();
                // A null crawl_end_time makes toString throw, and the row is still stored with
                // max_time "". crawl_start_time is read outside this catch, so a null start ends
                // loadTask with the map partly filled.
                try {
                    max_time = subjectTask.get("crawl_end_time").toString();
                }catch (Exception e){
                    System.out.println(subjectTask);
                    e.printStackTrace();
                }
                value.put("max_time", max_time);
                min_time = subjectTask.get("crawl_start_time").toString();

                value.put("min_time", min_time);
                value.put("subject_id", subject_id);
                // An existing list is appended to and the fresh one is dropped. Because paired
                // keys share a list, rows for either cid land in it. Example: a row for one paired
                // cid with flag f and subject 1, then a row for its partner with flag f and
                // subject 2, leave both lowercased keys pointing to one two-entry list.
                if (subjectTasktimelimit.containsKey(newkey)) {
                    //valueList为已存在的value
                    valueList = subjectTasktimelimit.get(newkey);

                    valueList.add(value);
                }  else {
                    valueList.add(value);
                }
                if (keytwo.length() > 0) {
                    String tmallnewkey = keytwo.toLowerCase();
                    subjectTasktimelimit.put(tmallnewkey, valueList);
                }
                subjectTasktimelimit.put(newkey, valueList);
            }
        }
    }
    /**
     * Builds the same layout as loadTask, but the map ends up holding only ranges for the given
     * crawl_data_flag under cids other than the given one. The fixed-cid and empty-cid filters do
     * not apply here.
     */
    public static  void loaderrTask(String cid,String crawl_data_flag){
        subjectTasktimelimit.clear();
        // Grouped like loadTask: one row per crawl_data_flag, cid, subject_id and app_id, and no
        // row when nothing matches.
        List<Map<String, Object>> tasktimelimit = DBUtil.getInstance("db_stat").query("SELECT  MIN(crawl_start_time) crawl_start_time ,MAX(crawl_end_time) crawl_end_time  ,crawl_data_flag" +
                " ,subject_id ,cid ,app_id from cl_task   where  del=0 and (crawl_status=1) and cid!='" + escapeSql(cid) + "' and crawl_data_flag='" + escapeSql(crawl_data_flag) + "' GROUP BY   crawl_data_flag,cid,subject_id,app_id;");

        System.out.println(tasktimelimit.size() + "时间排序Tasktimelimiit");
        if (tasktimelimit.size() > 0) {
            String newkey = "";
            for (Map<String, Object> subjectTask : tasktimelimit) {
                String keytwo = "";
                Map<String, String> value = new HashMap<>();
                List<Map<String, String>> valueList = new ArrayList<>();

                if (subjectTask.get("cid").equals("Tmall")) {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    keytwo = "Taobao#####" + subjectTask.get("crawl_data_flag");
                } else if (subjectTask.get("cid").equals("Taobao")) {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                    keytwo = "Tmall#####" + subjectTask.get("crawl_data_flag");
                } else {
                    newkey = subjectTask.get("cid") + "#####" + subjectTask.get("crawl_data_flag");
                }
                String max_time = "";
                String min_time = "";
                String subject_id="";
                newkey = newkey.toLowerCase();
                subject_id=subjectTask.get("subject_id").toString();
                // Unlike in loadTask, a null crawl_end_time throws out of this method.
                max_time = subjectTask.get("crawl_end_time").toString();
                value.put("max_time", max_time);
                min_time = subjectTask.get("crawl_start_time").toString();

                value.put("min_time", min_time);
                value.put("subject_id", subject_id);
                if (subjectTasktimelimit.containsKey(newkey)) {
                    //valueList为已存在的value
                    valueList = subjectTasktimelimit.get(newkey);

                    valueList.add(value);
                } else {
                    valueList.add(value);
                }
                if (keytwo.length() > 0) {
                    String tmallnewkey = keytwo.toLowerCase();
                    subjectTasktimelimit.put(tmallnewkey, valueList);
                }
                subjectTasktimelimit.put(newkey, valueList);
            }
        }
    }

    /**
     * 转义拼入 SQL 单引号字符串中的值，null 原样返回
     */
    static String escapeSql(String value) {
        // A null comes back unchanged, and concatenating it into the query yields the text null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes and single quotes are doubled; for example, a'b\c becomes a''b\\c.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
