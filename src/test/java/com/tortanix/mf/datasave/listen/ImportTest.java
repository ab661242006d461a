/*
 * Drives the data-save server end to end: records are sent on topics registered through the RMI
 * DataSaveManager, then looked for in Elasticsearch, Redis, Kafka and a local file. Later tests
 * run DataSaveManager directly on one record to check which index it picks and how numbers
 * convert. start seeds three typed columns in mf_field_table_info, serves three media files from
 * an in-process HTTP server on a free port, starts GoFastServer on 18089 and the data-save server,
 * and writes two subject lists to Redis. Each record adds its doc to written so clean can delete
 * it, and every topic, id and index carries N.
 */
package com.tortanix.mf.datasave.listen;

import static com.tortanix.mf.Fixture.await;
import static com.tortanix.mf.Fixture.esDoc;
import static com.tortanix.mf.Fixture.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpServer;
import com.tortanix.mf.Fixture;
import com.tortanix.mf.datasave.kafka.ReadKafka;
import com.tortanix.mf.datasave.tools.DateUtil;
import com.tortanix.mf.entity.FieldNormaliz;
import com.tortanix.mf.entity.mysql.FieldTableInfo;
import com.tortanix.mf.entity.mysql.SubjectTask;

import crawler.open.util.RedisUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.GoFastServer;

/**
 * The data-save server imports crawl records from Kafka into Elasticsearch, Redis
 * and Kafka, driven over RMI as the web admin drives it; then the rules excData rests on.
 */
class ImportTest {

	/**
	 * Suffix for every topic, doc id, key and index this class writes.
	 */
	static final long N = Fixture.unique();
	/**
	 * TODAY, NOW and MS are fixed once when the class loads, so all records share one timestamp
	 * and one date index.
	 */
	static final String TODAY = "cl_index_" + DateUtil.getDate();
	static final String NOW = DateUtil.getDateTime();
	/**
	 * pubTime of every record and the centre of the in-window subject's one-day-each-way window.
	 */
	static final long MS = System.currentTimeMillis();
	/**
	 * index/docs/id paths of every document a record may create; clean deletes each.
	 */
	static final List<String> written = new ArrayList<>();
	static String media;
	static HttpServer mediaServer;
	static HttpServer goFast;
	static com.tortanix.mf.entity.DataSaveManager manager;

	@BeforeAll
	static void start() throws Exception {
		// Ids N to N+2 let clean remove exactly these rows. They are inserted before the server
		// starts, so its table-info load sees the Integer, Long and List columns the conversion
		// tests rely on.
		sql("insert into mf_field_table_info (id, col_name, col_type, bussiness_type) values (?, 'commentsCount', 'Integer', 1),"
				+ " (?, 'readCount', 'Long', 1), (?, 'hashTag', 'List', 1)", N, N + 1, N + 2);
		// A 4 by 3 PNG, whose size the import must report as resolution 4*3.
		BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// The PDF is 3000 bytes, which the import reports as 2KB; the video is 5000 bytes.
		Map<String, byte[]> files = Map.of("/a.png", png.toByteArray(), "/doc.pdf", new byte[3000], "/v.mp4", new byte[5000]);
		// Port 0 lets the system choose a free port, read back into media.
		mediaServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mediaServer.createContext("/", exchange -> {
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// Unknown paths answer 404 with length -1, meaning no body follows.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			exchange.getResponseBody().write(body == null ? new byte[0] : body);
			exchange.close();
		});
		mediaServer.start();
		media = "http://127.0.0.1:" + mediaServer.getAddress().getPort();
		goFast = GoFastServer.start(18089, Files.createTempDirectory("gofast"));
		manager = Fixture.startDataSaveServer();
		// subjects of the key src<N>#####flag<N>: 134ic in its window (translation on), one whose window is long past
		RedisUtil.set("src" + N + "#####flag" + N, JSON.toJSONString(List.of(
				subject(N, "134ic", MS - 86_400_000, MS + 86_400_000, "1", ""),
				subject(N + 1, "app" + N, 0, 1000, "0", ""))), 10);
		// Subject N+2's content key names picture, file and video downloads, and its window runs
		// from 0 to a day ahead; records flagged dl plus N go through it.
		RedisUtil.set("src" + N + "#####dl" + N, JSON.toJSONString(List.of(
				subject(N + 2, "app" + N, 0, MS + 86_400_000, "0", "downloadPic,downloadFile,downloadVideo"))), 10);
	}

	@AfterAll
	static void clean() {
		sql("delete from mf_field_table_info where id between ? and ?", N, N + 2);
		RedisUtil.del("src" + N + "#####flag" + N, 10);
		RedisUtil.del("src" + N + "#####dl" + N, 10);
		// Subject indexes, as the asserts below expect them: cl_major_N for the 134ic subject,
		// cl_major_app plus N, an underscore and the subject id for the app subjects.
		Fixture.esDelete("cl_major_" + N + ",cl_major_app" + N + "_" + (N + 1) + ",cl_major_app" + N + "_" + (N + 2)
				+ ",cnt" + N + "_content,cnt" + N + "_comment");
		for (String doc : written) {
			Fixture.http("DELETE", "http://127.0.0.1:9200/" + doc, null);
		}
		mediaServer.stop(0);
		goFast.stop(0);
	}

	/**
	 * Every value is a string, as read from the JSON stored in Redis; mintime and maxtime bound
	 * the window in milliseconds.
	 */
	static Map<String, String> subject(long id, String appid, long min, long max, String trans, String contentKey) {
		Map<String, String> subject = new HashMap<>();
		subject.put("subject_id", String.valueOf(id));
		subject.put("appid", appid);
		subject.put("mintime", String.valueOf(min));
		subject.put("maxtime", String.valueOf(max));
		subject.put("del", "0");
		subject.put("is_ocr", "0");
		subject.put("is_trans", trans);
		subject.put("task_id", "t" + id);
		subject.put("external_id", "e" + id);
		subject.put("crawl_content_key", contentKey);
		return subject;
	}

	/** a crawl record as the crawlers send it; its docs are removed after the class */
	static JSONObject record(String docId, String enSource, String flag, String pubTimeStr) {
		// docId and dataId are equal; pubTime is the class's fixed MS while pubTimeStr is chosen
		// per test.
		JSONObject record = new JSONObject();
		record.put("docId", docId);
		record.put("dataId", docId);
		record.put("enSource", enSource);
		record.put("crawlDataFlag", flag);
		record.put("pubTime", MS);
		record.put("pubTimeStr", pubTimeStr);
		record.put("isDownload", "false");
		record.put("docType", "news");
		written.add(TODAY + "/docs/" + docId);
		return record;
	}

	static FieldNormaliz task(String topic) {
		// Server 1 for both Kafka and Elasticsearch, with a group id of g- plus the topic.
		FieldNormaliz task = new FieldNormaliz();
		task.setKafkaName(topic);
		task.setKafkaSerName(1);
		task.setGroupId("g-" + topic);
		task.setEsSerName(1);
		return task;
	}

	@Test
	void addTaskNameImportsTheTopicAndItsFastTwin() throws Exception {
		String topic = "imp" + N;
		// Registering the task makes the server consume both the topic and the topic plus fast, as
		// the news record sent only on the fast topic shows.
		manager.addTaskName(task(topic));

		JSONObject inWindow = record("in" + N, "Src" + N, "Flag" + N, NOW);
		// Under the Integer and Long column types these become 3456 and 12000.
		inWindow.put("commentsCount", "3,456");
		inWindow.put("readCount", "1.2万");
		// Subjects are looked up by enSource and crawlDataFlag lowercased and joined by #####: Src
		// and Flag find the key set in start, Other finds none, so this record reaches only
		// today's index and the no-subject outputs.
		JSONObject noSubject = record("nosub" + N, "Other" + N, "flag" + N, NOW);
		JSONObject download = record("dl" + N, "Src" + N, "Flag" + N, NOW);
		download.put("isDownload", "true");
		download.put("imagePath", List.of(media + "/a.png"));
		download.put("filePath", List.of(media + "/doc.pdf"));
		download.put("videoPath", List.of(media + "/v.mp4"));
		// pictureList maps a number to its uploaded and original image; after the upload
		// srcimagePath's gofastUrl must equal the new imagePath entry.
		download.put("pictureList", JSON.toJSONString(Map.of("1", Map.of("uploadImg", media + "/a.png", "img", "orig.png"))));
		JSONObject news = record("news" + N, "", "", NOW);
		news.put("pageType", "newscontent");
		news.put("url", "http://news.example/" + N);
		for (JSONObject record : List.of(inWindow, noSubject, download)) {
			Fixture.send(topic, record.toJSONString());
		}
		Fixture.send(topic + "fast", news.toJSONString());

		String major = "cl_major_" + N;
		// in and dl fall in subject N's window and reach cl_major_N; nosub and news have no
		// subject and are looked for in today's index.
		await("records imported", () -> esDoc(major, "dl" + N) != null && esDoc(major, "in" + N) != null
				&& esDoc(TODAY, "nosub" + N) != null && esDoc(TODAY, "news" + N) != null, 60);
		JSONObject dated = esDoc(TODAY, "in" + N);
		assertEquals(3456, dated.getIntValue("commentsCount"));
		assertEquals(12000, dated.getIntValue("readCount"));
		JSONObject subjectDoc = esDoc(major, "in" + N);
		assertEquals("t" + N, subjectDoc.getString("taskId"));
		assertEquals("e" + N, subjectDoc.getString("externalId"));
		// Subject N+1's window, 0 to 1000 ms, ended long before MS, so the record skips its index.
		assertNull(esDoc("cl_major_app" + N + "_" + (N + 1), "in" + N), "outside the subject's window");
		String redisKey = "Src" + N + "#in" + N + "#" + N;
		// Primary records leave enSource#docId#subjectId in Redis at slot
		// DataSaveManager.hash(key, 9), holding the subject id; the test then removes it.
		assertEquals(String.valueOf(N), RedisUtil.get(redisKey, DataSaveManager.hash(redisKey, 9)));
		RedisUtil.del(redisKey, DataSaveManager.hash(redisKey, 9));
		String url = "http://news.example/" + N;
		// A newscontent record stores its url, valued with the date index, at slot 15 minus
		// hash(url, 5).
		assertEquals(TODAY, RedisUtil.get(url, 15 - DataSaveManager.hash(url, 5)));
		RedisUtil.del(url, 15 - DataSaveManager.hash(url, 5));

		JSONObject uploaded = esDoc(major, "dl" + N);
		String image = uploaded.getJSONArray("imagePath").getString(0);
		assertTrue(image.startsWith("http://127.0.0.1:18089/group1/"), image);
		assertEquals("4*3", JSON.parseArray(uploaded.getString("imagePathSize")).getJSONObject(0).getString("resolution"));
		assertEquals("2KB", JSON.parseArray(uploaded.getString("filePathSize")).getJSONObject(0).getString("size"));
		assertEquals(List.of(1, 1, 1), List.of(uploaded.getIntValue("pgc"), uploaded.getIntValue("ugc"), uploaded.getIntValue("egc")));
		assertEquals(image, JSON.parseArray(uploaded.getString("srcimagePath")).getJSONObject(0).getString("gofastUrl"));
		// The download record's primary key is dropped here, after all its asserts.
		dropPrimaryKey("Src" + N + "#dl" + N + "#" + N);

		// The quotes make each search match the whole doc id value, not a longer id that contains
		// it.
		assertFalse(Fixture.read("databasestokafka", "\"in" + N + "\"", 20).isEmpty());
		assertFalse(Fixture.read("timelimit", "\"news" + N + "\"", 20).isEmpty());
		assertFalse(Fixture.read("trans_topic", "\"in" + N + "\"", 20).isEmpty());
		assertFalse(Fixture.read("newsSecondarypush_newfilter1", "\"nosub" + N + "\"", 20).isEmpty());
		// Records with no subject are also written to mysqlnocrawldataflag.txt, resolved against
		// the working directory.
		assertTrue(Files.readString(Paths.get("mysqlnocrawldataflag.txt")).contains("\"nosub" + N + "\""));
	}

	@Test
	void crawlContentKeyDownloadsThroughNewsDownloadOrTakesNewscontentPaths() throws Exception {
		String topic = "news" + N;
		manager.addTaskName(task(topic));
		// Flag dl plus N finds subject N+2, whose content key makes the server download media even
		// though isDownload is false.
		JSONObject fresh = record("nd" + N, "Src" + N, "dl" + N, NOW);
		fresh.put("imagePath", List.of(media + "/a.png"));
		fresh.put("filePath", List.of(media + "/doc.pdf"));
		fresh.put("videoPath", List.of(media + "/v.mp4"));
		JSONObject stored = record("nc" + N, "Src" + N, "dl" + N, NOW);
		// Paths already stored on the file server are kept: imagePathSize's url becomes imagePath
		// and srcimagePath's gofastUrl with no new download.
		stored.put("imagePathSize", JSON.toJSONString(List.of(Map.of("url", "/group1/M00/a.png", "size", "1KB"))));
		stored.put("pictureList", JSON.toJSONString(Map.of("1", Map.of("uploadImg", "http://files.example/group1/M00/a.png", "img", "o.png"))));
		JSONObject story = record("sd" + N, "Src" + N, "dl" + N, NOW);
		story.put("pageType", "storyDetailPage");
		story.put("videoPath", List.of(media + "/v.mp4"));
		story.put("videoUrl", "http://video.example/" + N);
		Fixture.send(topic, fresh.toJSONString());
		Fixture.send(topic, stored.toJSONString());
		Fixture.send(topic, story.toJSONString());

		// Subject N+2's index, since all three records carry its flag.
		String major = "cl_major_app" + N + "_" + (N + 2);
		await("all imported", () -> esDoc(major, "nd" + N) != null && esDoc(major, "nc" + N) != null
				&& esDoc(major, "sd" + N) != null, 60);
		JSONObject downloaded = esDoc(major, "nd" + N);
		assertTrue(downloaded.getJSONArray("imagePath").getString(0).startsWith("http://127.0.0.1:18089/group1/"));
		assertTrue(downloaded.getJSONArray("filePath").getString(0).contains("/group1/"));
		assertTrue(downloaded.getJSONArray("videoPath").getString(0).contains("/group1/"));
		assertEquals(1, downloaded.getIntValue("pgc"));
		JSONObject kept = esDoc(major, "nc" + N);
		assertEquals(List.of("/group1/M00/a.png"), kept.getJSONArray("imagePath").toJavaList(String.class));
		assertEquals("/group1/M00/a.png", JSON.parseArray(kept.getString("srcimagePath")).getJSONObject(0).getString("gofastUrl"));
		// a story page lists each uploaded video with the page's videoUrl
		JSONObject storyDoc = esDoc(major, "sd" + N);
		JSONObject video = JSON.parseArray(storyDoc.getString("srcvideoPath")).getJSONObject(0);
		assertEquals(storyDoc.getJSONArray("videoPath").getString(0), video.getString("gofastUrl"));
		assertTrue(video.getString("gofastUrl").contains("/group1/"));
		assertEquals("http://video.example/" + N, video.getString("originalUrl"));
		dropPrimaryKey("Src" + N + "#nd" + N + "#" + (N + 2));
		dropPrimaryKey("Src" + N + "#nc" + N + "#" + (N + 2));
		dropPrimaryKey("Src" + N + "#sd" + N + "#" + (N + 2));
	}

	@Test
	void stopEndsTheTopicsImportAndStartFindsItsListenerByTheGivenName() throws Exception {
		String topic = "stop" + N;
		manager.addTaskName(task(topic));
		Fixture.send(topic, record("before" + N, "", "", NOW).toJSONString());
		await("imported before stop", () -> esDoc(TODAY, "before" + N) != null, 60);
		// Starting by 1# plus the topic, the name the web admin builds, must find the listener
		// addTaskName created.
		manager.startImprotTask("1#" + topic);

		// Stop takes the server id and the bare topic apart; the 2 s pause lets the consumer close
		// before the next record is sent.
		manager.stopImprotTask(1, topic);
		Fixture.sleep(2000);
		Fixture.send(topic, record("after" + N, "", "", NOW).toJSONString());
		Fixture.sleep(6000);
		assertNull(esDoc(TODAY, "after" + N));
	}

	@Test
	void importCountsAndKafkaCount() throws Exception {
		Fixture.esIndex("cnt" + N + "_content", "1", Map.of("a", 1));
		Fixture.esIndex("cnt" + N + "_content", "2", Map.of("a", 2));
		Fixture.esIndex("cnt" + N + "_comment", "1", Map.of("a", 3));
		// The count sums the name's _content and _comment indexes, 2 plus 1; a name with neither
		// index counts 0.
		assertEquals(3, manager.getNowImportEsNum(Map.of("esServerName", 1, "indexName", "cnt" + N)));
		assertEquals(0, manager.getNowImportEsNum(Map.of("esServerName", 1, "indexName", "none" + N)));
		assertEquals(0, manager.getNowKafkaNum());
	}

	@Test
	void readKafkaWritesReadsAndStops() {
		String topic = "rk" + N;
		LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
		ReadKafka kafka = new ReadKafka(queue, topic, 2, "g-" + topic, 1, 1);
		// Records written before read() starts must still reach the queue.
		kafka.write(List.of("one", "two"), topic);
		kafka.read();
		await("both read", () -> queue.size() == 2, 30);
		// After stop and a 1.5 s pause, three must never arrive, leaving exactly one and two in
		// send order.
		kafka.stop();
		Fixture.sleep(1500);
		kafka.write(List.of("three"), topic);
		Fixture.sleep(3000);
		assertEquals(List.of("one", "two"), new ArrayList<>(queue));
	}

	/** Runs excData the way ListenKafkaManager hands a message on, and answers the date index's doc. */
	static JSONObject excData(JSONObject record, String expectedIndex) {
		// The expected index varies per case, so its doc is queued for deletion here rather than
		// in record.
		written.add(expectedIndex + "/docs/" + record.getString("docId"));
		// run() is called on the test thread, so the document exists when it returns and is
		// fetched without waiting.
		new DataSaveManager(record.toJSONString(), task("direct"), SubjectTask.subjectTaskMap,
				FieldTableInfo.tableInfoMap).run();
		return esDoc(expectedIndex, record.getString("docId"));
	}

	@Test
	void indexNameFollowsPubTimeStrAndRecordKind() {
		// 2015 gives cl_index_2015; 1985 gives cl_index_1990, so earlier years share that index; a
		// future date falls back to today's.
		assertTrue(excData(record("y2015" + N, "", "", "2015-03-04 05:06:07"), "cl_index_2015") != null);
		assertTrue(excData(record("y1985" + N, "", "", "1985-03-04 05:06:07"), "cl_index_1990") != null);
		assertTrue(excData(record("future" + N, "", "", "2999-01-01 00:00:00"), TODAY) != null);
		JSONObject undated = record("undated" + N, "", "", NOW);
		undated.remove("pubTimeStr");
		// Without pubTimeStr the default is one hour ago, which is yesterday's index only in the
		// hour after midnight.
		String hourAgo = "cl_index_" + LocalDate.now().minusDays(LocalTime.now().getHour() == 0 ? 1 : 0);
		assertTrue(excData(undated, hourAgo) != null, "no pubTimeStr: the default, one hour ago");
		JSONObject comment = record("cm" + N, "", "", NOW);
		// primary 0 routes to cl_index_ plus docType, primaryPost to cl_index_item and primary 2
		// to cl_index_user; the video index is deleted at once as it holds only this doc.
		comment.put("primary", 0);
		comment.put("docType", "video" + N);
		assertTrue(excData(comment, "cl_index_video" + N) != null);
		Fixture.esDelete("cl_index_video" + N);
		JSONObject item = record("it" + N, "", "", NOW);
		item.put("primaryPost", "5");
		assertTrue(excData(item, "cl_index_item") != null);
		JSONObject user = record("us" + N, "", "", NOW);
		user.put("primary", 2);
		assertTrue(excData(user, "cl_index_user") != null);
	}

	@Test
	void numbersConvertByTheirFieldTypes() {
		// Each text goes into both an Integer and a Long column, and the pair gives the two
		// expected results. 3,456 is 3456 as Integer but 0 as Long, 15+ is 0 as Integer but 15 as
		// Long, and text with no digits gives 0.
		Map<String, Object[]> cases = Map.of("1.2万", new Object[] { 12000, 12000 }, "3,456", new Object[] { 3456, 0 },
				"顶", new Object[] { 0, 0 }, "abc", new Object[] { 0, 0 }, "2万+", new Object[] { 20000, 20000 },
				"15+", new Object[] { 0, 15 }, "", new Object[] { 0, 0 });
		int i = 0;
		for (Map.Entry<String, Object[]> c : cases.entrySet()) {
			// i gives each case its own doc id.
			JSONObject record = record("num" + i++ + "-" + N, "", "", NOW);
			record.put("commentsCount", c.getKey());
			record.put("readCount", c.getKey());
			JSONObject doc = excData(record, TODAY);
			assertEquals(c.getValue()[0], doc.getIntValue("commentsCount"), "Integer " + c.getKey());
			assertEquals(c.getValue()[1], doc.getIntValue("readCount"), "Long " + c.getKey());
		}
		JSONObject nulled = record("null" + N, "", "", NOW);
		nulled.put("commentsCount", null);
		nulled.put("readCount", "1.2万");
		// WriteMapNullValue keeps commentsCount as an explicit null; without it the key is dropped
		// and no null reaches the conversion.
		new DataSaveManager(JSON.toJSONString(nulled, SerializerFeature.WriteMapNullValue), task("direct"),
				SubjectTask.subjectTaskMap, FieldTableInfo.tableInfoMap).run();
		assertEquals(12000, esDoc(TODAY, "null" + N).getIntValue("readCount"), "a null field stops no other conversion");
		JSONObject listed = record("list" + N, "", "", NOW);
		// A List column turns the bracketed text into the array a, b.
		listed.put("hashTag", "[a, b]");
		assertEquals(List.of("a", "b"), excData(listed, TODAY).getJSONArray("hashTag").toJavaList(String.class));
	}

	/** primary records leave enSource#docId#subject in Redis; the tests drop theirs */
	static void dropPrimaryKey(String key) {
		// The same slot formula the server uses when it writes the key.
		RedisUtil.del(key, DataSaveManager.hash(key, 9));
	}
}
