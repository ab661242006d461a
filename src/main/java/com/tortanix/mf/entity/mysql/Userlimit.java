/*
 * Caches OCR and translation flags per user id from cl_user_config in a static map, which
 * SubjectTaskdelone reads by create_user_id. loaduser clears and refills the map.
 */
package com.tortanix.mf.entity.mysql;

import com.tortanix.mf.datasave.tools.DBUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Userlimit {
    /**
     * key: user_id，value: is_ocr；is_trans
     */
    public static Map<String, Object> subjectuserlimit = new HashMap<>();


    /**
     * A flag is 1 when the permission text contains ocr or translation anywhere; for example,
     * "ocr,translation" gives 1 and 1. Values are stored as Integers, and a repeated user_id keeps
     * its last row.
     */
    public static  void loaduser(){
        subjectuserlimit.clear();
        List<Map<String, Object>> userlimit = DBUtil.getInstance("db_stat_alltask").query("SELECT user_id,permission FROM `cl_user_config`");
        if (userlimit.size() > 0) {
            for (Map<String, Object> subjectuser :userlimit){
                int is_ocr=0;
                int is_trans=0;
                {
                String userid=(String) subjectuser.get("user_id");
                    if (subjectuser.containsKey("permission")&&subjectuser.get("permission").toString().contains("ocr")){
                        is_ocr=1;
                    }
                    if (subjectuser.containsKey("permission")&&subjectuser.get("permission").toString().contains("translation")){
                        is_trans=1;
                    }
                    Map<String, Object> value = new HashMap<>();
                    value.put("is_ocr",is_ocr);
                    value.put("is_trans",is_trans);
                    subjectuserlimit.put(userid,value);
                }
            }

        }
    }

}
