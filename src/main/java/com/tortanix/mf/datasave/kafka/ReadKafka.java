/*
 * Adapts IKafka to the KfkConsumer and KfkProducer helpers. Each read variant hands the
 * caller-built queue, a topic, the thread count, a consumer group and the int server number to
 * KfkConsumer.startReadThread. ListenKafkaManager and ListenfastTaskManager poll that same queue.
 * write goes through KfkProducer, and stop through a static KfkConsumer call.
 */
package com.tortanix.mf.datasave.kafka;

import com.tortanix.crawler.kafka7.KfkConsumer;
import com.tortanix.crawler.kafka7.KfkProducer;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Kafka读取接口实现 读取kafka数据，列队构造由上层构造
 *
 */
public class ReadKafka implements IKafka {

	private static Log LOG = LogFactory.getLog(ReadKafka.class);

	private BlockingQueue<String> queue;
	private String defaultReadTopicName;
	private int threadNums;
	private String groupId;
	private int kafkaServerName;
	private int esSerName;

	/**
	 * 构造方法
	 * 
	 * @param queue
	 *            添加任务的列队
	 * @param topicName
	 *            kafka的topic名称
	 * @param threadNums
	 *            kafka读取任务时的线程数
	 * @param groupId
	 *            kafka的消费组名称
	 */
	public ReadKafka(BlockingQueue<String> queue, String topicName, int threadNums, String groupId, int kafkaServerName,
			int esSerName) {
		this.queue = queue;
		this.defaultReadTopicName = topicName;
		this.threadNums = threadNums;
		this.groupId = groupId;
		this.kafkaServerName = kafkaServerName;
		this.esSerName = esSerName;
	}

	@Override
	public void read() {
		KfkConsumer.startReadThread(queue, defaultReadTopicName, threadNums, this.groupId, kafkaServerName);
	}

	@Override
	public void read(String readTopicName) {
		KfkConsumer.startReadThread(queue, readTopicName, threadNums, this.groupId, kafkaServerName);
	}

	@Override
	public void read(String readTopicName, String groupId) {
		// The group given here is used for this call only; the stored groupId stays as it was.
		KfkConsumer.startReadThread(queue, readTopicName, threadNums, groupId, kafkaServerName);
	}

	@Override
	public void write(List<String> data, String writeTopicName) {
		// The whole list goes out in one send call to the topic named here, not to the default
		// read topic.
		KfkProducer.getInstance(kafkaServerName, "").send(writeTopicName, data);
	}

	@Override
	public void stop() {
		LOG.info("ending:kfk consumer:stopping...");
		// The call takes nothing from this instance, so what it stops is not limited to this
		// object's readers.
		KfkConsumer.stopKfkConsumerThreads();
		LOG.info("ending:kfk consumer:closed");
	}
}
