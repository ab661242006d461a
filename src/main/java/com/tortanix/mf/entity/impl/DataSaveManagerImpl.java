/*
 * Remote RMI object that controls the Kafka-to-Elasticsearch import listeners held in
 * ListenTaskManager's shared static map, and counts the documents stored for an index name.
 */
package com.tortanix.mf.entity.impl;

import com.tortanix.crawler.elasti.ElatiIndexManager;
import com.tortanix.crawler.kafka7.KfkConsumer;
import com.tortanix.mf.datasave.listen.ListenKafkaManager;
import com.tortanix.mf.datasave.listen.ListenTaskManager;
import com.tortanix.mf.entity.DataSaveManager;
import com.tortanix.mf.entity.FieldNormaliz;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DataSaveManagerImpl extends UnicastRemoteObject implements DataSaveManager {

	private static final long serialVersionUID = 1L;

	public DataSaveManagerImpl() throws RemoteException {
		// The UnicastRemoteObject constructor exports this object for remote calls when it is
		// created, which is why it can throw RemoteException.
		super();
	}

	// 添加kafka数据入es
	public void addTaskName(FieldNormaliz fieldNormaliz) throws RemoteException {
		ListenTaskManager.addKafkaTopicListen(fieldNormaliz);
	}

	public void stopImprotTask(int kafkaSerName, String kafkaName) throws RemoteException {
		// An empty listener map makes this method do nothing.
		if (ListenTaskManager.listenKafkaManagers.size() > 0) {
			// Consumer threads are stopped first; the listener is then switched off and dropped
			// from the map under the key "serverName#topic", for example 1#news.
			KfkConsumer.stopKfkConsumerThreads(kafkaSerName, kafkaName);
			// 停止kfaka入es程序
			ListenKafkaManager listenKafkaManager = ListenTaskManager.listenKafkaManagers.get(kafkaSerName + "#" + kafkaName);
			listenKafkaManager.setSwitch(false);
			ListenTaskManager.listenKafkaManagers.remove(kafkaSerName + "#" + kafkaName);
		}
	}

	public void startImprotTask(String kafkaName) throws RemoteException {
		if (ListenTaskManager.listenKafkaManagers.size() > 0) {
			System.out.println("kafkaName : " + kafkaName);
			// 启动kfaka入es程序
			ListenKafkaManager listenKafkaManager = ListenTaskManager.listenKafkaManagers.get(kafkaName);
			listenKafkaManager.setSwitch(true);
		}
	}

	public int getNowKafkaNum() throws RemoteException {
		return 0;
	}

	public long getNowImportEsNum(Map<String, Object> param) throws RemoteException {
		long esNum = 0L;
		try {
			// A missing or non-numeric esServerName throws, is caught below, and the method
			// returns 0.
			int esServerName = Integer.valueOf(param.get("esServerName").toString());
			if (param.containsKey("indexName")) {
				String indexName = param.get("indexName").toString();
				if (StringUtils.isNotBlank(indexName)) {
					// 查询索引类文章
					ElatiIndexManager elatiIndexManager = ElatiIndexManager.getInstance(esServerName);
					// For indexName "news" the total is the count of news_content plus the count
					// of news_comment.
					esNum = esNum + elatiIndexManager.getindexNum(indexName + "_content");
					// 查询索引类评论
					esNum = esNum + elatiIndexManager.getindexNum(indexName + "_comment");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return esNum;
	}
}
