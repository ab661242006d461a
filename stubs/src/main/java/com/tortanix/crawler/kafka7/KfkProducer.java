package com.tortanix.crawler.kafka7;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * members the program calls, on kafka-clients. Server n's brokers are the key
 * crawl.kfk.metadata.broker.list of ../etc/n_kafka.properties.
 */
public class KfkProducer {

	private static final Map<Integer, KfkProducer> instances = new ConcurrentHashMap<Integer, KfkProducer>();

	private final KafkaProducer<String, String> producer;

	private KfkProducer(int kafkaServerName) {
		Properties props = new Properties();
		props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, brokers(kafkaServerName));
		props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
		props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
		producer = new KafkaProducer<String, String>(props);
	}

	static String brokers(int kafkaServerName) {
		String path = "../etc/" + kafkaServerName + "_kafka.properties";
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + path, e);
		}
		return props.getProperty("crawl.kfk.metadata.broker.list").trim();
	}

	/**
	 * One producer per server; the topic is given again to each send.
	 */
	public static KfkProducer getInstance(int kafkaServerName, String topic) {
		return instances.computeIfAbsent(kafkaServerName, KfkProducer::new);
	}

	public void send(String topic, String data) {
		producer.send(new ProducerRecord<String, String>(topic, data));
	}

	public void send(String topic, List<String> data) {
		for (String line : data) {
			send(topic, line);
		}
	}
}
