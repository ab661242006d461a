package com.tortanix.crawler.elasti;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.elasticsearch.action.support.IndicesOptions;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.TransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * members the program calls, on the Elasticsearch 6.8 transport client. Server n is
 * es.cluster.name and es.hosts (host:port,...) of ../etc/n_es.properties.
 */
public class ElatiIndexManager {

	private static final Map<Integer, TransportClient> clients = new ConcurrentHashMap<Integer, TransportClient>();

	private final TransportClient client;

	private ElatiIndexManager(TransportClient client) {
		this.client = client;
	}

	static TransportClient client(int esServerName) {
		return clients.computeIfAbsent(esServerName, n -> {
			String path = "../etc/" + n + "_es.properties";
			Properties props = new Properties();
			try (InputStream in = new FileInputStream(path)) {
				props.load(in);
				TransportClient client = new PreBuiltTransportClient(Settings.builder()
						.put("cluster.name", props.getProperty("es.cluster.name").trim())
						.put("client.transport.sniff", false).build());
				for (String host : props.getProperty("es.hosts").trim().split(",")) {
					String[] hostPort = host.trim().split(":");
					client.addTransportAddress(
							new TransportAddress(InetAddress.getByName(hostPort[0]), Integer.parseInt(hostPort[1])));
				}
				return client;
			} catch (IOException e) {
				throw new IllegalStateException("cannot connect es server " + n + " from " + path, e);
			}
		});
	}

	public static ElatiIndexManager getInstance(int esServerName) {
		return new ElatiIndexManager(client(esServerName));
	}

	/**
	 * @return the number of documents in the index; a missing index holds none
	 */
	public long getindexNum(String indexName) {
		return client.prepareSearch(indexName).setIndicesOptions(IndicesOptions.lenientExpandOpen()).setSize(0).get()
				.getHits().getTotalHits();
	}
}
