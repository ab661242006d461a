/*
 * Reads running, undeleted tasks of three create_user patterns from intelligent_crawl.cl_task and
 * prints one all_task.cl_task update per row, with the id taken from the external_id suffix.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.mf.datasave.tools.DBUtil;

import java.util.List;
import java.util.Map;

/**
 * 根据 external_id 生成 all_task.cl_task 的更新语句并打印
 */
public class si implements Runnable {

    @Override
    public void run() {
        System.out.println("aaa");
        // The Java literal yields LIKE '%t\_%', so the escaped underscore matches a literal "t_"
        // rather than "t" followed by any character.
        List<Map<String, Object>> subjectTaskendList = DBUtil.getInstance("db_stat_alltask").query("SELECT create_user,id,external_id from intelligent_crawl.cl_task ct WHERE  (create_user like '%SocialInsightPro%' or create_user like '%SocialInsightTe%' or create_user like '%si-osint%') and crawl_status =1 and del =0 and external_id like '%t\\_%'");
       System.out.println(subjectTaskendList.size());
        if (subjectTaskendList.size() > 0) {
            for (Map<String, Object> subjectendtTask : subjectTaskendList) {
                // The LIKE filter excludes null external_id, so the substring step below receives
                // a non-null value.
                String external_id = (String) subjectendtTask.get("external_id");
                String create_user = (String) subjectendtTask.get("create_user");
                long idin = (Long) subjectendtTask.get("id");
                // The text after the last "t_" of external_id becomes the new id, e.g.
                // "abc_t_42" gives 42.
                int id = Integer.parseInt(external_id.substring(external_id.lastIndexOf("t_") + 2));

                    // These statements are only printed, never executed here.
                    String sql = "update all_task.cl_task set external_id='" + external_id + "',id='" + id + "' where create_user='" + create_user + "'and id='" + idin + "';";
                    System.out.println(sql);



            }
        }
    }
}
