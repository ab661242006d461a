package com.tortanix.mf.common;

import java.net.InetAddress;

import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.TransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;
import org.springframework.stereotype.Component;

@Component
public class ExternalConnCache {
    private final static String hosts = System.getProperty("mf.es.hosts", "172.18.1.148");
    private static final Integer port = 9303;
    private static final String clusterName = "SQ_Mini_new";
    private static TransportClient transportClient;

    /**
     * One static client is shared by all callers, built on the first call and then kept. If
     * construction throws, the exception is thrown on and the next call tries again.
     */
    public static synchronized TransportClient getTransportClient() {
        if (transportClient == null) {
            try {
                // With sniffing off, only the address added below is used.
                Settings.Builder builder = Settings.builder().put("cluster.name", clusterName).put("client.transport.sniff", false);
                Settings esSettings = builder.build();

                TransportAddress address = new TransportAddress(InetAddress.getByName(hosts), port);
                transportClient = new PreBuiltTransportClient(esSettings);
                transportClient.addTransportAddress(address);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new RuntimeException(ex);
            }
        }
        return transportClient;
    }
}
