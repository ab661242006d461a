/*
 * Starts one thread named taskdel0 running taskdel, after a static initializer has loaded log4j,
 * database and Redis settings from paths relative to the working directory; main then returns
 * while that looping thread keeps the process alive.
 */
package com.tortanix.mf.runstart;

import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.entity.mysql.taskdel;

import crawler.open.util.RedisUtil;

import org.apache.log4j.PropertyConfigurator;

public class DelRunStartDataSave {
    private static String log4jPath = "../etc/log4j.properties";
    private static String dbPath = "../etc/db.properties";
    private static String redisPath = "../etc/145redis.properties";

    static {
        /** ~ 初始化 log4j 日志 */
        PropertyConfigurator.configureAndWatch(log4jPath);
        DBUtil.init(dbPath);
        RedisUtil.init(redisPath);
    }



    public static void main(String[] args){
        System.out.println("asdasdad");
        //从sql获取已经删除的任务
        for (int i=0;i<1;i++){

            taskdel taskdel1 = new taskdel();

            Thread del = new Thread(taskdel1,"taskdel"+i);
            del.start();

        }


    }



}
