/*
 * Starts at most one pair of listeners for each Kafka server number and topic: a
 * ListenKafkaManager on the topic and a ListenfastTaskManager on the topic with fast appended,
 * each on its own thread. Later calls with the same pair do nothing, and only the first manager of
 * each pair is kept in listenKafkaManagers.
 */
package com.tortanix.mf.datasave.listen;

import com.tortanix.mf.entity.FieldNormaliz;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 监听管理
 * @ClassName: ListenTaskManager
 */
public class ListenTaskManager {
    /**
     * Keys are the server number, a #, then the topic, e.g. 3#news, so the same topic on two
     * servers gets two pairs.
     */
    private static  Set<String> listenkafkaTopicThreadObj = new TreeSet<String>();
    public static Map<String,ListenKafkaManager> listenKafkaManagers = new HashMap<String, ListenKafkaManager>();

    //添加对kafka监听task
    public static void addKafkaTopicListen(FieldNormaliz fieldNormaliz){
        String kafkaTopicName = fieldNormaliz.getKafkaName();

        int kafkaServerName = fieldNormaliz.getKafkaSerName();

        //如果不包含这个topicName，创建一个监听
        if(!listenkafkaTopicThreadObj.contains(kafkaServerName + "#" + kafkaTopicName)){
            //Set中添加这个topicName
            listenkafkaTopicThreadObj.add(kafkaServerName + "#" + kafkaTopicName);
            //构造监听
            ListenKafkaManager listenKafkaManager = new ListenKafkaManager(fieldNormaliz);
            //开启线程
            new Thread(listenKafkaManager).start();
            //将管理添加到map中
            listenKafkaManagers.put(kafkaServerName + "#" + kafkaTopicName,listenKafkaManager);
            //快速通道的 监听
            ListenfastTaskManager listenfastTaskManager = new ListenfastTaskManager(fieldNormaliz);
            new Thread(listenfastTaskManager).start();
        }

    }
}
