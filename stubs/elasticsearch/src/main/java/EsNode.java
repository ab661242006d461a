import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.transport.Netty4Plugin;

/**
 * Starts one real Elasticsearch 6.8.23 node for the program: cluster SQ_Mini_new, transport
 * 127.0.0.1:9303, http 127.0.0.1:9200, data under the folder given (default: this one). The node's
 * threads are daemons, so main then waits.
 */
public class EsNode extends Node {

	private EsNode(Settings settings) {
		super(InternalSettingsPreparer.prepareEnvironment(settings, null), Collections.singletonList(Netty4Plugin.class), true);
	}

	@Override
	protected void registerDerivedNodeNameWithLogger(String nodeName) {
	}

	public static void main(String[] args) throws Exception {
		Path home = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath();
		Settings settings = Settings.builder()
				.put("cluster.name", "SQ_Mini_new")
				.put("node.name", "mf-node")
				.put("path.home", home.toString())
				.put("path.data", home.resolve("data").toString())
				.put("network.host", "127.0.0.1")
				.put("http.port", 9200)
				.put("transport.tcp.port", 9303)
				.put("discovery.type", "single-node")
				.put("transport.type", "netty4")
				.put("http.type", "netty4")
				.build();
		new EsNode(settings).start();
		System.out.println("elasticsearch node started: transport 127.0.0.1:9303, http 127.0.0.1:9200");
		Thread.currentThread().join();
	}
}
