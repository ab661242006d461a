/*
 * Gives the integration tests one set of helpers that reach the real local services: JDBC
 * statements on the db_stat database, plain HTTP calls to Elasticsearch on 9200, a producer and a
 * throwaway consumer for Kafka on 9092, and a polling wait. The SQL and Kafka helpers open and
 * close their own connection on each call, so the only shared state is the static HttpClient and
 * the serverStarted flag. Checked failures are rethrown as IllegalStateException carrying the SQL,
 * URL or topic, so a test fails at the call that broke. startDataSaveServer starts the server's
 * main at most once per JVM, then blocks until its RMI name can be looked up.
 */
package com.tortanix.mf;

import static org.junit.jupiter.api.Assertions.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortanix.mf.entity.DataSaveManager;
import com.tortanix.mf.runstart.RunStartDataSave;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.rmi.registry.LocateRegistry;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;

/**
 * Shared test plumbing: the local MariaDB (db_stat), Elasticsearch over http, Kafka, waiting, and
 * the data-save server started the way its main starts it. Tests run in target/, like the programs.
 */
public final class Fixture {

	private static final HttpClient HTTP = HttpClient.newHttpClient();
	private static boolean serverStarted;

	private Fixture() {
	}

	/** a number no earlier run used, for ids, topics and keys */
	public static long unique() {
		// Seconds since the epoch modulo 10,000,000, times ten, plus a random digit, added to
		// 80,000,000. At 1,700,000,000 s the modulo gives 0, so the answer is 80,000,000 to
		// 80,000,009. Results stay between 80,000,000 and 179,999,999. Two calls in the same
		// second differ only by the random digit, so they match one time in ten.
		return 80_000_000L + (System.currentTimeMillis() / 1000 % 10_000_000) * 10 + ThreadLocalRandom.current().nextInt(10);
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/db_stat", "root", "");
	}

	/**
	 * Binds params in order to the ? placeholders from index 1 and answers the update count. Any
	 * failure, including bad SQL, is rethrown with the statement as its message.
	 */
	public static int sql(String sql, Object... params) {
		try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			return st.executeUpdate();
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/**
	 * Each row becomes a map keyed by column label, so an alias in the select becomes the key.
	 * Values keep the driver's own types, which is why callers cast ids through Number.
	 */
	public static List<Map<String, Object>> rows(String sql, Object... params) {
		try (Connection c = connect(); PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					Map<String, Object> row = new HashMap<>();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
					}
					rows.add(row);
				}
			}
			return rows;
		} catch (Exception e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/** a live or deleted cl_task row; start_time and update_time are now */
	public static void task(long id, long subjectId, String cid, String flag, String userId, String appId, long start,
			long end, int status, int del, String contentKey) {
		// external_id is derived as "ext" plus the id, and start_time and update_time take the
		// database's clock, not the JVM's.
		sql("insert into cl_task (id, subject_id, cid, crawl_data_flag, crawl_content_key, create_user_id, app_id, external_id,"
				+ " crawl_start_time, crawl_end_time, crawl_status, del, start_time, update_time)"
				+ " values (?,?,?,?,?,?,?,?,?,?,?,?,now(),now())",
				id, subjectId, cid, flag, contentKey, userId, appId, "ext" + id, start, end, status, del);
	}

	/**
	 * Checks the condition, then sleeps 300 ms, until it holds or the deadline passes. A 30 s wait
	 * makes at most about 100 checks before the test fails naming what was awaited.
	 */
	public static void await(String what, BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(300);
		}
		fail("waited " + seconds + " s for: " + what);
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Puts the interrupt flag back instead of dropping it, so the caller's next blocking
			// call still sees the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/** Runs RunStartDataSave.main, as its README command does, and waits for its RMI service. */
	public static synchronized DataSaveManager startDataSaveServer() {
		// The flag keeps main from running twice: a second createRegistry on 3099 fails, and
		// startRmiService then exits the JVM with status 1.
		if (!serverStarted) {
			Thread main = new Thread(() -> RunStartDataSave.main(new String[0]), "RunStartDataSave");
			// Daemon because main loops forever reloading subject tasks; a normal thread would
			// keep the test JVM alive after the last test.
			main.setDaemon(true);
			main.start();
			serverStarted = true;
		}
		// A one-element array lets the lambda pass the looked-up stub out, since a captured local
		// must be effectively final.
		DataSaveManager[] found = new DataSaveManager[1];
		// Any lookup failure, such as no registry yet or the name not yet bound, counts as not
		// ready; after 30 s await fails the test.
		await("dataSaveManager on 3099", () -> {
			try {
				found[0] = (DataSaveManager) LocateRegistry.getRegistry("127.0.0.1", 3099).lookup("dataSaveManager");
				return true;
			} catch (Exception e) {
				return false;
			}
		}, 30);
		return found[0];
	}

	public static String http(String method, String url, String body) {
		try {
			HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json");
			// A null body sends no body at all, not an empty string.
			request.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
			// Only the body is answered and the status is ignored, so an Elasticsearch error comes
			// back as its JSON text.
			return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
		} catch (Exception e) {
			throw new IllegalStateException(url, e);
		}
	}

	/** the stored source of a document, or null */
	public static JSONObject esDoc(String index, String id) {
		// getBooleanValue treats an absent found field as false, so a missing document and an
		// error answer such as a missing index both give null.
		JSONObject answer = JSON.parseObject(http("GET", "http://127.0.0.1:9200/" + index + "/docs/" + id, null));
		return answer.getBooleanValue("found") ? answer.getJSONObject("_source") : null;
	}

	public static void esIndex(String index, String id, Map<String, Object> source) {
		// refresh=true makes the document searchable once the call returns, so counts taken right
		// after include it.
		http("PUT", "http://127.0.0.1:9200/" + index + "/docs/" + id + "?refresh=true", JSON.toJSONString(source));
	}

	public static void esDelete(String indexes) {
		// indexes may be a comma-separated list; ignore_unavailable keeps missing ones from
		// failing the delete.
		http("DELETE", "http://127.0.0.1:9200/" + indexes + "?ignore_unavailable=true", null);
	}

	public static void send(String topic, String value) {
		Properties props = new Properties();
		props.put("bootstrap.servers", "127.0.0.1:9092");
		props.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
		props.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
		try (KafkaProducer<String, String> producer = new KafkaProducer<>(props)) {
			// get() blocks until the broker acknowledges, so the record is in the topic when send
			// returns.
			producer.send(new ProducerRecord<>(topic, value)).get();
		} catch (Exception e) {
			throw new IllegalStateException(topic, e);
		}
	}

	/** every value of the topic that contains the text, read from the start for up to seconds */
	public static List<String> read(String topic, String containing, int seconds) {
		Properties props = new Properties();
		props.put("bootstrap.servers", "127.0.0.1:9092");
		// A new group id on each call, with the earliest offset reset, makes the consumer read the
		// topic from its first record instead of resuming an earlier read.
		props.put("group.id", "test-" + unique());
		props.put("auto.offset.reset", "earliest");
		props.put("key.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
		props.put("value.deserializer", "org.apache.kafka.common.serialization.StringDeserializer");
		List<String> found = new ArrayList<>();
		try (KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
			consumer.subscribe(Collections.singletonList(topic));
			long end = System.currentTimeMillis() + seconds * 1000L;
			// Polling stops after the first poll that finds any match, so the list holds that
			// poll's matches, not necessarily all in the topic; empty means none turned up before
			// the deadline.
			while (found.isEmpty() && System.currentTimeMillis() < end) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
					if (record.value().contains(containing)) {
						found.add(record.value());
					}
				}
			}
		}
		return found;
	}
}
