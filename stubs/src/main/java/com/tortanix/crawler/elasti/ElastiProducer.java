package com.tortanix.crawler.elasti;

import com.alibaba.fastjson.JSON;

import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.xcontent.XContentType;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * members the program calls, on the Elasticsearch 6.8 transport client (server n as in
 * ElatiIndexManager). Each document is indexed with its docId as id, so a second send replaces the
 * first.
 */
public class ElastiProducer {

	private final TransportClient client;
	private final String indexName;
	private final String indexType;

	private ElastiProducer(TransportClient client, String indexName, String indexType) {
		this.client = client;
		this.indexName = indexName;
		this.indexType = indexType;
	}

	public static ElastiProducer getInstance(int bussinessType, int esNum, String indexName, String indexType) {
		return new ElastiProducer(ElatiIndexManager.client(esNum), indexName, indexType);
	}

	public void sendMessageToEs(String json) {
		String docId = JSON.parseObject(json).getString("docId");
		client.prepareIndex(indexName, indexType, docId).setSource(json, XContentType.JSON).get();
	}
}
