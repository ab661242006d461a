package com.tortanix.mf.datasave.kafka;

import java.util.List;

/**
 * Kafka读取接口
 */
public interface IKafka {

	/**
	 * 从默认topic读取
	 */
	void read();

	/**
	 * 从指定topic读取
	 * 
	 * @param topicName
	 */
	void read(String topicName);

	/**
	 * 从指定topic读取
	 * 
	 * @param topicName
	 * @param groupId
	 */

	void read(String topicName, String groupId);

	/**
	 * 写数据
	 * 
	 * @param topicName
	 *            写数据的topic
	 * @param taskNames
	 *            需要写入的数据
	 */
	void write(List<String> taskNames, String topicName);

	/**
	 * 停止读取
	 */
	void stop();

}
