/*
 * Drives the web admin end to end over HTTP on a random port. Tasks are posted as forms, then
 * looked for in field_normaliz through Fixture.rows, in the import service's recorded tasks and
 * stops, in ListenTaskManager's listener map and in Elasticsearch. Every task name, stat row and
 * index carries N, and clean deletes only what ends in or contains it, so runs sharing the
 * database and Elasticsearch don't see each other's data. The stat and meta-search tests call the
 * autowired services directly as well as through the pages. One test swaps the controller's
 * dataSaveManager field by reflection and puts it back in finally, so later tests keep the live
 * manager.
 */
package com.tortanix.mf.controller;

import static com.tortanix.mf.Fixture.await;
import static com.tortanix.mf.Fixture.rows;
import static com.tortanix.mf.Fixture.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortanix.mf.Fixture;
import com.tortanix.mf.TestmybatisApplication;
import com.tortanix.mf.common.PageBean;
import com.tortanix.mf.datasave.listen.ListenTaskManager;
import com.tortanix.mf.datasave.tools.DateUtil;
import com.tortanix.mf.entity.impl.DataSaveManagerImpl;
import com.tortanix.mf.entity.StatInfo;
import com.tortanix.mf.runstart.RunStartDataSave;
import com.tortanix.mf.service.MetaSearchService;
import com.tortanix.mf.service.StatService;

import java.rmi.Remote;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import stubs.ImportServiceStub;

/**
 * The web admin's pages and answers through the app's own controller, services and mappers on a
 * real port, with the import service stand-in on 6999 and a real DataSaveManagerImpl bound on 3099
 * before the app starts.
 */
@SpringBootTest(classes = TestmybatisApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebAdminTest {

	/**
	 * Suffix for every task name, stat row and index this class writes; clean deletes by it.
	 */
	static final long N = Fixture.unique();
	static final ImportServiceStub importService;

	static {
		try {
			// A failure here is thrown from the static initializer, so the class fails to load
			// instead of running tests with no import service on 6999.
			importService = ImportServiceStub.start(6999);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Port 3099 must be free: startRmiService exits the JVM with status 1 when the registry
		// cannot be created there.
		RunStartDataSave.startRmiService();
	}

	@Autowired
	TestRestTemplate web;
	@Autowired
	StatService statService;
	@Autowired
	MetaSearchService metaSearchService;
	@Autowired
	CompanyController controller;

	@AfterAll
	static void clean() {
		// The like pattern matches every kafka_name ending in N, which covers the list, bad, web,
		// missed and plain tasks at once.
		sql("delete from field_normaliz where kafka_name like ?", "%" + N);
		sql("delete from stat_info where kafka_name = ?", "stat" + N);
		Fixture.esDelete("ms" + N + "_content,ms" + N + "_comment");
		// The imported record sits in today's shared date index, so only its document is deleted,
		// not the index.
		Fixture.http("DELETE", "http://127.0.0.1:9200/cl_index_" + DateUtil.getDate() + "/docs/web" + N, null);
	}

	/**
	 * Posts the fields URL-encoded and answers the whole response, so callers can check both
	 * status and body.
	 */
	ResponseEntity<String> post(String path, MultiValueMap<String, Object> form) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		return web.postForEntity(path, new HttpEntity<>(form, headers), String.class);
	}

	/**
	 * pairs alternate name and value, and each value is turned into its String form, so numbers
	 * can be passed as they are. An odd count throws ArrayIndexOutOfBoundsException on the last
	 * name.
	 */
	static MultiValueMap<String, Object> form(Object... pairs) {
		MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.add((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		return form;
	}

	/**
	 * Overriding getFilename makes the part go out as a file with that name; a plain
	 * ByteArrayResource has no file name.
	 */
	static ByteArrayResource file(String name, String content) {
		return new ByteArrayResource(content.getBytes()) {
			@Override
			public String getFilename() {
				return name;
			}
		};
	}

	/**
	 * Posts the task with kafkaSerName 1, esSuffixNames idx plus N and the given sentiment flag,
	 * then reads the new id back by kafka_name. get(0) relies on that name being unique, which N
	 * gives.
	 */
	int addTask(String kafkaName, int isSemtimentApi) {
		assertEquals(HttpStatus.OK, post("/web/taskInfo", form("kafkaSerName", 1, "kafkaName", kafkaName, "groupId", "g" + kafkaName,
				"bussinessType", 1, "esSerName", 1, "esSuffixNames", "idx" + N, "projectName", "p", "isSemtimentApi", isSemtimentApi))
				.getStatusCode());
		return ((Number) rows("select id from field_normaliz where kafka_name = ?", kafkaName).get(0).get("id")).intValue();
	}

	@Test
	void uploadPageListsReceivedAndFailedFiles() {
		// The page must offer a file input named myfile, the part name both posts below use.
		assertTrue(web.getForObject("/web/upload", String.class).contains("name=\"myfile\""));

		MultiValueMap<String, Object> files = new LinkedMultiValueMap<>();
		files.add("myfile", file("a" + N + ".txt", "one"));
		files.add("myfile", file("b" + N + ".txt", "two"));
		String page = web.postForObject("/web/upload", files, String.class);
		assertTrue(page.contains("<li>a" + N + ".txt</li>") && page.contains("<li>b" + N + ".txt</li>"));
		assertFalse(page.contains("errfileNames"));

		files = new LinkedMultiValueMap<>();
		// A part named .. must land in the failed list while the valid file in the same post is
		// still received.
		files.add("myfile", file("..", "not a file name"));
		files.add("myfile", file("c" + N + ".txt", "three"));
		page = web.postForObject("/web/upload", files, String.class);
		assertTrue(page.contains("<li>c" + N + ".txt</li>"));
		// Only the text from the errfileNames marker on is searched, so .. must be listed there
		// and not just among received files.
		assertTrue(page.substring(page.indexOf("id=\"errfileNames\"")).contains("<li>..</li>"));
	}

	@Test
	void taskInfoStoresATaskAndTasklistAnswersIt() {
		int id = addTask("list" + N, 0);
		// The suffix is not in the form; the app fills it in when it stores the task.
		assertEquals("gxnewfilterloacal", rows("select kafka_suffix_name from field_normaliz where id = ?", id).get(0).get("kafka_suffix_name"));
		// A non-numeric kafkaSerName answers 500, and the next line shows no row was stored for
		// it.
		assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, post("/web/taskInfo", form("kafkaSerName", "x", "kafkaName", "bad" + N,
				"groupId", "g", "bussinessType", 1, "esSerName", 1, "esSuffixNames", "i", "projectName", "p", "isSemtimentApi", 0))
				.getStatusCode());
		assertTrue(rows("select id from field_normaliz where kafka_name = ?", "bad" + N).isEmpty());

		// fieldNormalizs lists the stored tasks; get() throws NoSuchElementException, failing the
		// test, if the new id is absent.
		JSONObject task = JSON.parseObject(post("/web/tasklist", form()).getBody()).getJSONArray("fieldNormalizs").stream()
				.map(JSONObject.class::cast).filter(t -> t.getIntValue("id") == id).findFirst().get();
		assertEquals("list" + N, task.getString("kafkaName"));
		assertEquals("idx" + N, task.getString("esSuffixNames"));
	}

	@Test
	void startAndStopReachBothServersWithTheSentimentSuffix() {
		String name = "web" + N;
		// The key the sentiment listener must have in listenKafkaManagers: 1#, the task name, then
		// _gxnewfilterloacal.
		String listener = "1#" + name + "_gxnewfilterloacal";
		int id = addTask(name, 1);
		assertEquals(HttpStatus.OK, post("/web/startTask", form("id", id)).getStatusCode());
		// The import service records the task under 1# plus the kafka name, with the g-prefixed
		// group id the form sent.
		assertEquals("g" + name, importService.tasks.get("1#" + name).getGroupId());
		assertTrue(ListenTaskManager.listenKafkaManagers.containsKey(listener));
		assertEquals(name, rows("select kafka_name from field_normaliz where id = ?", id).get(0).get("kafka_name"));

		// A record on the suffixed topic must reach today's date index, showing the listener
		// started by startTask imports from it.
		Fixture.send(name + "_gxnewfilterloacal", JSON.toJSONString(Map.of("docId", "web" + N, "pubTimeStr", DateUtil.getDateTime(),
				"isDownload", "false")));
		await("record imported", () -> Fixture.esDoc("cl_index_" + DateUtil.getDate(), "web" + N) != null, 60);

		assertEquals(HttpStatus.OK, post("/web/stopTask", form("id", id)).getStatusCode());
		// Stopping deletes the field_normaliz row, and both the import service and the listener
		// map drop the task.
		assertTrue(rows("select id from field_normaliz where id = ?", id).isEmpty());
		assertTrue(importService.stopped.contains("1#" + name));
		assertFalse(ListenTaskManager.listenKafkaManagers.containsKey(listener));
	}

	@Test
	void aStartTheStoppedDataSaveServerMissesAnswersAnErrorAndKeepsTheEnteredName() throws Exception {
		String name = "missed" + N;
		int id = addTask(name, 1);
		// The object is exported, turned into a stub, then unexported, so the stub points at a
		// server that no longer answers and every call on it fails.
		DataSaveManagerImpl stopped = new DataSaveManagerImpl();
		Remote gone = RemoteObject.toStub(stopped);
		UnicastRemoteObject.unexportObject(stopped, true);
		// The live manager is saved and put back in finally, so a failed assert cannot leave the
		// controller holding the dead stub for later tests.
		Object running = ReflectionTestUtils.getField(controller, "dataSaveManager");
		ReflectionTestUtils.setField(controller, "dataSaveManager", gone);
		try {
			assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, post("/web/startTask", form("id", id)).getStatusCode());
		} finally {
			ReflectionTestUtils.setField(controller, "dataSaveManager", running);
		}
		// After the failed start the row still carries the name entered with the task.
		assertEquals(name, rows("select kafka_name from field_normaliz where id = ?", id).get(0).get("kafka_name"));
	}

	@Test
	void withoutSentimentOnlyTheImportServiceStartsAndAnUnknownStopOnlyDeletes() {
		String name = "plain" + N;
		int id = addTask(name, 0);
		// The status is not checked here; only where the task was started is.
		post("/web/startTask", form("id", id));
		assertTrue(importService.tasks.containsKey("1#" + name));
		assertFalse(ListenTaskManager.listenKafkaManagers.containsKey("1#" + name + "_gxnewfilterloacal"));

		int stops = importService.stopped.size();
		// A negative id matches no row, yet the stop answers 200, and the unchanged count shows no
		// stop reached the import service.
		assertEquals(HttpStatus.OK, post("/web/stopTask", form("id", -id)).getStatusCode());
		assertEquals(stops, importService.stopped.size());
	}

	@Test
	void statsAreStoredUpdatedFoundAndRefreshed() {
		StatInfo stat = new StatInfo();
		stat.setCheckDay("2026-01-02");
		stat.setKafkaName("stat" + N);
		stat.setIndexName("idx" + N);
		stat.setKafkaRows(10);
		stat.setIndexRows(8);
		stat.setDiffRows(2);
		// Each service call answers the rows changed, one for this single stat row.
		assertEquals(1, statService.add(stat));
		// After the day, kafka name and index name come 9, 1 and 10, read back below as index rows
		// 9, diff rows 1 and the refresh row's kafkaNum 10.
		assertEquals(1, statService.update("2026-01-02", "stat" + N, "idx" + N, 9, 1, 10));
		StatInfo found = statService.getStatInfoByCheck("2026-01-02", "stat" + N, "idx" + N);
		assertEquals(9, found.getIndexRows());
		assertEquals(1, found.getDiffRows());
		// A day with no row answers null rather than throwing.
		assertNull(statService.getStatInfoByCheck("2026-01-03", "stat" + N, "idx" + N));

		JSONObject row = JSON.parseObject(post("/web/refreshStats", form()).getBody()).getJSONArray("autoRefresh").stream()
				.map(JSONObject.class::cast).filter(r -> ("stat" + N).equals(r.getString("kafkaName"))).findFirst().get();
		// The refresh row carries the stored counts under other keys: kafka rows as kafkaNum,
		// index rows as esNum and diff rows as diffesNum.
		assertEquals(Map.of("indexName", "idx" + N, "kafkaNum", 10, "esNum", 9, "diffesNum", 1, "checkDay", "2026-01-02",
				"kafkaName", "stat" + N), row);
	}

	@Test
	void metaSearchCountsCommentsAndContentTodayAndInAll() {
		long now = System.currentTimeMillis();
		// Two content docs, one dated now and one a day earlier, and one comment doc dated now;
		// esIndex's refresh makes all three searchable at once.
		Fixture.esIndex("ms" + N + "_content", "1", Map.of("createTimeStr", DateUtil.getDateTime(now)));
		Fixture.esIndex("ms" + N + "_content", "2", Map.of("createTimeStr", DateUtil.getDateTime(now - 86_400_000L)));
		Fixture.esIndex("ms" + N + "_comment", "1", Map.of("createTimeStr", DateUtil.getDateTime(now)));
		// With now as the day, total counts all three docs and querycount the two dated today;
		// with 0 as the day, querycount counts all three.
		PageBean<?> today = metaSearchService.metaSearchPageList("ms" + N, now);
		assertEquals(3, today.getTotal());
		assertEquals(2, today.getQuerycount());
		assertEquals(3, metaSearchService.metaSearchPageList("ms" + N, 0).getQuerycount());
	}
}
