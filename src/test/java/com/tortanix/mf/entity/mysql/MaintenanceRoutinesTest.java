/*
 * Runs the maintenance routines SubjectTaskdele, SubjectTaskdelone and si, and the static
 * cl_task.loadTask, against the database and Redis db 10. start opens both connections, starts two
 * DataProcess workers and makes sure three cl_subject rows exist. Each test seeds cl_task rows and
 * JSON lists in Redis, starts the routine on its own thread, and polls Redis through Fixture.await
 * until the expected list shows up. List entries are JSON objects with subject_id, appid and
 * task_id as strings: entry builds them and entries reads them back. clean deletes the rows and
 * every Redis key the tests write.
 */
package com.tortanix.mf.entity.mysql;

import static com.tortanix.mf.Fixture.await;
import static com.tortanix.mf.Fixture.sql;
import static com.tortanix.mf.Fixture.task;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortanix.mf.Fixture;
import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.datasave.tools.DataProcess;

import crawler.open.util.RedisUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * SubjectTaskdele, SubjectTaskdelone, si and cl_task.loadTask, each run the way the
 * program runs its Runnables, with DataProcess threads draining the queue into Redis db 10.
 */
class MaintenanceRoutinesTest {

	/**
	 * Task ids N to N+9 are reserved for this class, which is the range clean deletes.
	 */
	static final long N = Fixture.unique();

	@BeforeAll
	static void start() {
		DBUtil.init("../etc/134db.properties");
		RedisUtil.init("../etc/145redis.properties");
		for (int i = 0; i < 2; i++) {
			// The two workers are daemon threads that are never stopped, so they serve every test
			// and end with the JVM.
			runInThread(new DataProcess());
		}
		// insert ignore lets the two fixed subject ids already exist without failing the setup.
		sql("insert ignore into cl_subject (id, del) values (302681, 0), (302896, 0), (?, 0)", N);
	}

	@AfterAll
	static void clean() {
		sql("delete from cl_task where id between ? and ?", N, N + 9);
		sql("delete from cl_subject where id in (302681, 302896, ?)", N);
		sql("delete from intelligent_crawl.cl_task where id in (?, ?)", N, N + 1);
		// These must be the same keys the tests write, or leftovers stay in db 10.
		for (String key : new String[] { "npresidentgov#####keyword:d9" + N, "delone" + N + "#####keyword:d10",
				"deltwo" + N + "#####keyword:d10", "clsite" + N + "#####keyword:张三" + N, "clkeep" + N + "#####keyword:张三" + N,
				"dele" + N + "#####keyword:d9" }) {
			RedisUtil.del(key, 10);
		}
	}

	/**
	 * Routines that loop forever run as daemon threads, named after their class, so they cannot
	 * keep the JVM alive after the tests.
	 */
	static Thread runInThread(Runnable runnable) {
		Thread thread = new Thread(runnable, runnable.getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/**
	 * All three values are strings because the routines' lists are read back with getString.
	 */
	static Map<String, String> entry(long subjectId, String appid, long taskId) {
		return Map.of("subject_id", String.valueOf(subjectId), "appid", appid, "task_id", String.valueOf(taskId));
	}

	static List<JSONObject> entries(String key) {
		String value = RedisUtil.get(key, 10);
		// A missing key gives an empty list, so await conditions can test size without a null
		// check.
		return value == null ? List.of() : JSON.parseArray(value, JSONObject.class);
	}

	@Test
	void subjectTaskdeleDropsTheDeletedTaskOfItsSubject() {
		String key = "npresidentgov#####keyword:d9" + N;
		// Task N has 0 and 1 in its last two flags. The list holds N and N+1, and only N+1 should
		// remain.
		task(N, 302681, "Npresidentgov", "keyword:d9" + N, "u", "app9", 1, 2, 0, 1, "");
		RedisUtil.set(key, JSON.toJSONString(List.of(entry(302681, "app9", N), entry(N, "app9", N + 1))), 10);
		// a deleted task of any other subject and cid leaves its list too
		String other = "dele" + N + "#####keyword:d9";
		task(N + 6, N, "Dele" + N, "keyword:d9", "u", "app9", 1, 2, 0, 1, "");
		RedisUtil.set(other, JSON.toJSONString(List.of(entry(N, "app9", N + 6), entry(N, "app9", N + 7))), 10);
		// The routine's passes run on their own; each await allows 15 s for it to reach both keys.
		runInThread(new SubjectTaskdele());
		await("deleted entry dropped", () -> entries(key).size() == 1, 15);
		assertEquals(String.valueOf(N + 1), entries(key).get(0).getString("task_id"));
		await("other subject's deleted entry dropped", () -> entries(other).size() == 1, 15);
		assertEquals(String.valueOf(N + 7), entries(other).get(0).getString("task_id"));
	}

	@Test
	void subjectTaskdeloneRebuildsKeysFromTheLiveTasksLeft() throws Exception {
		String rebuilt = "delone" + N + "#####keyword:d10";
		String emptied = "deltwo" + N + "#####keyword:d10";
		// The delone key has a deleted task of 302896 and a live one of subject N. The deltwo key
		// has only a deleted task, so its key should vanish.
		task(N + 1, 302896, "Delone" + N, "keyword:d10", "u", "app9", 1, 2, 0, 1, "");
		task(N + 2, N, "Delone" + N, "keyword:d10", "u", "app9", 100, 200, 1, 0, "downloadFile");
		task(N + 3, 302896, "Deltwo" + N, "keyword:d10", "u", "app9", 1, 2, 0, 1, "");
		RedisUtil.set(rebuilt, JSON.toJSONString(List.of(entry(302896, "app9", N + 1))), 10);
		RedisUtil.set(emptied, JSON.toJSONString(List.of(entry(302896, "app9", N + 3))), 10);
		Thread delone = runInThread(new SubjectTaskdelone());
		// The rebuilt entry is expected to carry the live task's times as maxtime and mintime,
		// plus its crawl_content_key.
		await("key rebuilt from the live task", () -> entries(rebuilt).size() == 1
				&& String.valueOf(N + 2).equals(entries(rebuilt).get(0).getString("task_id")), 30);
		JSONObject live = entries(rebuilt).get(0);
		assertEquals(String.valueOf(N), live.getString("subject_id"));
		assertEquals("200", live.getString("maxtime"));
		assertEquals("100", live.getString("mintime"));
		assertEquals("downloadFile", live.getString("crawl_content_key"));
		await("key without live tasks deleted", () -> !RedisUtil.exists(emptied, 10), 30);

		// The routine sleeps between passes; an interrupt must end it within the 10 s join.
		delone.interrupt();
		delone.join(10000);
		assertFalse(delone.isAlive(), "an interrupt ends the hourly loop");
	}

	@Test
	void siPrintsOneUpdatePerMatchingTask() throws Exception {
		sql("insert into intelligent_crawl.cl_task (id, create_user, external_id, crawl_status, del) values (?, ?, ?, 1, 0)",
				N, "SocialInsightPro-" + N, "abc_t_42");
		// an id with a "t" and any one character, but no "t_", is not one of them
		sql("insert into intelligent_crawl.cl_task (id, create_user, external_id, crawl_status, del) values (?, ?, ?, 1, 0)",
				N + 1, "SocialInsightPro-" + N, "abctx42");
		// A one-element array lets the handler lambda hand back any throwable from the thread.
		Throwable[] failed = new Throwable[1];
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// si prints its statements to stdout, so stdout is swapped for an autoflushing UTF-8
		// buffer. finally puts it back even if join is interrupted.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Thread thread = new Thread(new si());
			thread.setUncaughtExceptionHandler((t, e) -> failed[0] = e);
			thread.start();
			thread.join();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("update all_task.cl_task set external_id='abc_t_42',id='42'"
				+ " where create_user='SocialInsightPro-" + N + "'and id='" + N + "';"));
		assertNull(failed[0]);
	}

	@Test
	void clTaskLoadTaskDeletesKeywordKeysWithoutALiveUpdateOnItsDay() {
		String gone = "clsite" + N + "#####keyword:张三" + N;
		String kept = "clkeep" + N + "#####keyword:张三" + N;
		// Both tasks share a keyword flag. N+4 has 0 in its ninth argument, while N+5 has 1 and is
		// given a fixed update_time.
		task(N + 4, N, "ClSite" + N, "keyword:张三" + N, "u", "app9", 1, 2, 0, 0, "");
		task(N + 5, N, "ClKeep" + N, "keyword:张三" + N, "u", "app9", 1, 2, 1, 0, "");
		sql("update cl_task set update_time = '2021-07-14 08:00:00' where id = ?", N + 5);
		RedisUtil.set(gone, "[]", 10);
		RedisUtil.set(kept, "[]", 10);
		// loadTask runs on the calling thread, so the key checks can follow straight away.
		cl_task.loadTask();
		assertFalse(RedisUtil.exists(gone, 10));
		assertTrue(RedisUtil.exists(kept, 10));
	}
}
