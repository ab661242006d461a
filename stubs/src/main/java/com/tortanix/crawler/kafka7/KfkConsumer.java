package com.tortanix.crawler.kafka7;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * members the program calls, on kafka-clients. Each thread is one consumer of the group that puts
 * every message's value on the queue; a new group starts at the earliest offset.
 */
public class KfkConsumer {

	private static final Map<String, List<Reader>> readers = new ConcurrentHashMap<String, List<Reader>>();

	public static void startReadThread(BlockingQueue<String> queue, String topic, int threadNums, String groupId,
			int kafkaServerName) {
		String brokers = KfkProducer.brokers(kafkaServerName);
		List<Reader> list = readers.computeIfAbsent(kafkaServerName + "#" + topic, k -> new CopyOnWriteArrayList<Reader>());
		for (int i = 0; i < threadNums; i++) {
			Reader reader = new Reader(queue, topic, groupId, brokers);
			list.add(reader);
			Thread thread = new Thread(reader, "kfk-" + topic + "-" + i);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public static void stopKfkConsumerThreads() {
		for (String key : readers.keySet()) {
			stop(key);
		}
	}

	public static void stopKfkConsumerThreads(int kafkaServerName, String topic) {
		stop(kafkaServerName + "#" + topic);
	}

	private static void stop(String key) {
		List<Reader> list = readers.remove(key);
		if (list != null) {
			for (Reader reader : list) {
				reader.running = false;
			}
		}
	}

	private static class Reader implements Runnable {
		private final BlockingQueue<String> queue;
		private final String topic;
		private final Properties props = new Properties();
		private volatile boolean running = true;

		Reader(BlockingQueue<String> queue, String topic, String groupId, String brokers) {
			this.queue = queue;
			this.topic = topic;
			props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, brokers);
			props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
			props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
			props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
			props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
		}

		@Override
		public void run() {
			try (KafkaConsumer<String, String> consumer = new KafkaConsumer<String, String>(props)) {
				consumer.subscribe(Collections.singletonList(topic));
				while (running) {
					for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
						queue.put(record.value());
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
