/*
 * Plain mutable bean holding one type string and two string lists, whose getters and setters store
 * and return the references directly, without copying or null checks.
 */
package com.tortanix.mf.entity;

import java.util.List;

public class FieldInfo {

	private String kafka_type;
	/**
	 * Both lists stay null until their setters run, since no default is created.
	 */
	private List<String> kafkaJsonString;
	private List<String> kafkaJsonArray;

	public String getKafka_type() {
		return kafka_type;
	}

	public void setKafka_type(String kafka_type) {
		this.kafka_type = kafka_type;
	}

	public List<String> getKafkaJsonString() {
		return kafkaJsonString;
	}

	public void setKafkaJsonString(List<String> kafkaJsonString) {
		this.kafkaJsonString = kafkaJsonString;
	}


	public List<String> getKafkaJsonArray() {
		return kafkaJsonArray;
	}

	public void setKafkaJsonArray(List<String> kafkaJsonArray) {
		this.kafkaJsonArray = kafkaJsonArray;
	}
}
