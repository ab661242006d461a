/*
 * Starts the whole data-save server once and checks, against MariaDB and Redis db 10, what its
 * startup caches hold and how its task sync writes live cl_task rows as JSON lists under lowercase
 * site#####flag keys. start seeds field types for two bussiness_type values, two subjects, a task
 * linked in cl_subject_task and a user config before the server starts, so its first loads already
 * see them. All tests share the one running server and the Redis watermark key Tasktimelimiit,
 * which the last test corrupts and then restores. clean deletes the rows, waits two seconds, then
 * deletes the keys.
 */
package com.tortanix.mf.runstart;

import static com.tortanix.mf.Fixture.await;
import static com.tortanix.mf.Fixture.sql;
import static com.tortanix.mf.Fixture.task;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortanix.mf.Fixture;
import com.tortanix.mf.datasave.tools.Constants;
import com.tortanix.mf.entity.mysql.FieldTableInfo;
import com.tortanix.mf.entity.mysql.SubjectTask;

import crawler.open.util.RedisUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The start and the task sync of RunStartDataSave, against the local MariaDB and Redis. */
class DataSaveServerTest {

	static final long N = Fixture.unique();
	static final String SITE = "Syncsite" + N;
	/**
	 * Built lowercase because the sync writes its keys lowercased even when the site and flag are
	 * mixed case.
	 */
	static final String KEY = ("syncsite" + N + "#####keyword:mix").toLowerCase();
	static final String TMALL = "tmall#####keyword:tm" + N;
	/**
	 * The sync is expected to copy each Tmall task to this Taobao key as well.
	 */
	static final String TAOBAO = "taobao#####keyword:tm" + N;

	@BeforeAll
	static void start() {
		sql("insert into mf_field_table_info (col_name, col_type, bussiness_type) values (?, 'Integer', 1), (?, 'Long', 2)",
				"count" + N, "other" + N);
		sql("insert into cl_subject (id, del) values (?, 0), (?, 0)", N, N + 1);
		// start_time is moved back a day after insert.
		task(N, N, "Startsite", "Flag" + N, "u" + N, "134ic", 0, 9, 1, 0, "");
		sql("update cl_task set start_time = now() - interval 1 day where id = ?", N);
		sql("insert into cl_subject_task (subject_id, task_id) values (?, ?)", N, N);
		// With 'ocr,pdf', tasks of user u+N are expected to get is_ocr 1 and is_trans 0.
		sql("insert into cl_user_config (user_id, permission) values (?, 'ocr,pdf')", "u" + N);
		Fixture.startDataSaveServer();
	}

	@AfterAll
	static void clean() {
		sql("delete from mf_field_table_info where col_name in (?, ?)", "count" + N, "other" + N);
		sql("delete from cl_task where id between ? and ?", N, N + 9);
		sql("delete from cl_subject where id in (?, ?)", N, N + 1);
		sql("delete from cl_subject_task where subject_id = ?", N);
		sql("delete from cl_user_config where user_id = ?", "u" + N);
		Fixture.sleep(2000);
		for (String key : new String[] { KEY, TMALL, TAOBAO, "syncgood" + N + "#####keyword:g", "syncline" + N }) {
			RedisUtil.del(key, 10);
		}
	}

	static List<JSONObject> entries(String key) {
		String value = RedisUtil.get(key, 10);
		return value == null ? List.of() : JSON.parseArray(value, JSONObject.class);
	}

	@Test
	void startLoadsFieldTypesAndSubjectTasksAndBindsRmi() {
		Map<String, String> types = FieldTableInfo.tableInfoMap.get(1);
		assertEquals("Integer", types.get("count" + N));
		// tableInfoMap is keyed by bussiness_type, so the type-2 column must be absent from map 1.
		assertFalse(types.containsKey("other" + N), "only bussiness_type 1 is loaded");
		await("subject task cache", () -> SubjectTask.subjectTaskMap.containsKey("startsite#####flag" + N), 10);
		Map<String, String> entry = SubjectTask.subjectTaskMap.get("startsite#####flag" + N).get(0);
		assertEquals(String.valueOf(N), entry.get("subject_id"));
		assertEquals(String.valueOf(N), entry.get("task_id"));

		// the cache is loaded again every 30 s
		task(N + 9, N, "Startlater", "Flag" + N, "u" + N, "134ic", 0, 9, 0, 0, "");
		sql("insert into cl_subject_task (subject_id, task_id) values (?, ?)", N, N + 9);
		// 45 s leaves room for one full 30 s reload plus the load itself.
		await("reload of the subject task cache", () -> SubjectTask.subjectTaskMap.containsKey("startlater#####flag" + N), 45);
	}

	@Test
	void liveTasksBecomeMergedRedisListsUnderLowercaseKeys() {
		// In seconds, with 20 s of slack, so a watermark written by any pass during this test is
		// at least this value.
		long before = System.currentTimeMillis() / 1000 - 20;
		task(N + 1, N, SITE, "Keyword:Mix", "u" + N, "134ic", 1000, 2000, 1, 0, "downloadPic");
		await("first task in redis", () -> !entries(KEY).isEmpty(), 20);
		JSONObject first = entries(KEY).get(0);
		assertEquals(String.valueOf(N), first.getString("subject_id"));
		assertEquals("134ic", first.getString("appid"));
		assertEquals(String.valueOf(N + 1), first.getString("task_id"));
		assertEquals("2000", first.getString("maxtime"));
		assertEquals("1000", first.getString("mintime"));
		// Taken from user u+N's permission 'ocr,pdf'.
		assertEquals("1", first.getString("is_ocr"));
		assertEquals("0", first.getString("is_trans"));
		assertEquals("0", first.getString("del"));
		assertEquals("downloadPic", first.getString("crawl_content_key"));

		// a second task of the key joins the list; the first, queued again on every pass, stays once
		task(N + 2, N + 1, SITE, "Keyword:Mix", "nobody", "app" + N, 5, 6, 1, 0, "");
		await("second task merged", () -> entries(KEY).size() == 2, 20);
		// Extra passes run during the wait, so a duplicate of the first task would show up in the
		// count.
		Fixture.sleep(3000);
		List<String> tasks = entries(KEY).stream().map(e -> e.getString("task_id")).sorted().collect(Collectors.toList());
		assertEquals(List.of(String.valueOf(N + 1), String.valueOf(N + 2)), tasks);

		// a Tmall task is written under the Taobao key too
		task(N + 3, N, "Tmall", "keyword:tm" + N, "nobody", "134ic", 1, 2, 1, 0, "");
		await("tmall and taobao keys", () -> !entries(TMALL).isEmpty() && !entries(TAOBAO).isEmpty(), 20);
		assertEquals(String.valueOf(N + 3), entries(TAOBAO).get(0).getString("task_id"));

		// The watermark is stored as a plain number of epoch seconds.
		String mark = RedisUtil.get("Tasktimelimiit", 10);
		assertNotNull(mark);
		assertTrue(Long.parseLong(mark) >= before, "watermark moves on");
	}

	@Test
	void syncGoesOnPastATaskWithoutTimesAndAQueueLineWithoutValue() throws Exception {
		task(N + 4, N, "Syncnull" + N, "keyword:n", "nobody", "134ic", 1, 2, 1, 0, "");
		// With crawl_end_time null, the sync must skip this task and still write N+5.
		sql("update cl_task set crawl_end_time = null where id = ?", N + 4);
		task(N + 5, N, "Syncgood" + N, "keyword:g", "nobody", "134ic", 1, 2, 1, 0, "");
		await("the task after one without times", () -> !entries("syncgood" + N + "#####keyword:g").isEmpty(), 20);

		// Lines are split at "@#@" into key and value. Twelve lines with nothing after the marker
		// are followed by one valid line, whose key must still reach Redis.
		for (int i = 0; i < 12; i++) {
			Constants.getLineQueue().put("no value" + N + "@#@");
		}
		Constants.getLineQueue().put("syncline" + N + "@#@[]");
		await("a line after the ones without value", () -> RedisUtil.exists("syncline" + N, 10), 10);
	}

	/**
	 * Questions is a server-wide counter of statements, so it also counts queries made by the
	 * server under test.
	 */
	static long questions() {
		return Long.parseLong(Fixture.rows("show global status like 'Questions'").get(0).get("Value").toString());
	}

	@Test
	void anUnreadableWatermarkPausesTheSyncInsteadOfRetryingAtOnce() {
		// Saved and restored in finally so the other tests keep a readable watermark.
		String mark = RedisUtil.get("Tasktimelimiit", 10);
		try {
			RedisUtil.set("Tasktimelimiit", "not a number", 10);
			// Six seconds lets the sync reach the bad value. Then fewer than 100 statements in 3 s
			// shows that it waits rather than retrying in a tight loop.
			Fixture.sleep(6000);
			long before = questions();
			Fixture.sleep(3000);
			assertTrue(questions() - before < 100, "queries in 3 s");
		} finally {
			RedisUtil.set("Tasktimelimiit", mark, 10);
		}
	}
}
