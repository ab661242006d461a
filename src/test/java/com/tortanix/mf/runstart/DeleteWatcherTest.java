/*
 * Runs against a live database and Redis db 10 to check that the watcher launched in start prunes
 * task entries from Redis lists as tasks are marked deleted. Setup adds one subject and three
 * tasks, ages the third, starts DelRunStartDataSave.main, and then seeds two JSON lists. The test
 * deletes the two fresh tasks one at a time and polls Redis after each deletion.
 */
package com.tortanix.mf.runstart;

import static com.tortanix.mf.Fixture.await;
import static com.tortanix.mf.Fixture.sql;
import static com.tortanix.mf.Fixture.task;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tortanix.mf.Fixture;

import crawler.open.util.RedisUtil;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** DelRunStartDataSave's taskdel removes tasks deleted in the last 15 s from their Redis list. */
class DeleteWatcherTest {

	/**
	 * Fixture.unique keeps the rows and keys apart from other data; the tasks use ids N to N+3.
	 */
	static final long N = Fixture.unique();
	static final String KEY = "delsite" + N + "#####keyword:del";
	static final String OLD_KEY = "oldsite" + N + "#####keyword:del";

	@BeforeAll
	static void start() {
		sql("insert into cl_subject (id, del) values (?, 0)", N);
		task(N, N, "Delsite" + N, "keyword:Del", "u", "SI_1", 1, 2, 1, 0, "");
		task(N + 1, N, "Delsite" + N, "keyword:Del", "u", "SI_1", 1, 2, 1, 0, "");
		task(N + 2, N, "Oldsite" + N, "keyword:Del", "u", "SI_1", 1, 2, 0, 1, "");
		// This moves task N+2's update_time a minute back, outside the 15 s window, so OLD_KEY
		// must keep its entry.
		sql("update cl_task set update_time = now() - interval 1 minute where id = ?", N + 2);
		DelRunStartDataSave.main(new String[0]);
		// Tasks N and N+1 go under KEY and N+2 under OLD_KEY. Each entry's task_id ties it to one
		// cl_task row.
		RedisUtil.set(KEY, JSON.toJSONString(List.of(entry(N), entry(N + 1))), 10);
		RedisUtil.set(OLD_KEY, JSON.toJSONString(List.of(entry(N + 2))), 10);
	}

	@AfterAll
	static void clean() {
		// The range includes N+3, which the test method inserts itself.
		sql("delete from cl_task where id between ? and ?", N, N + 3);
		sql("delete from cl_subject where id = ?", N);
		RedisUtil.del(KEY, 10);
		RedisUtil.del(OLD_KEY, 10);
	}

	static Map<String, String> entry(long taskId) {
		return Map.of("subject_id", String.valueOf(N), "appid", "SI_1", "task_id", String.valueOf(taskId), "del", "0");
	}

	@Test
	void deletedTaskLeavesItsListAndAnEmptiedKeyIsDeleted() {
		// a deleted task without crawl times does not stop the watcher
		task(N + 3, N, "Nulltime" + N, "keyword:Del", "u", "SI_1", 1, 2, 0, 1, "");
		sql("update cl_task set crawl_end_time = null where id = ?", N + 3);
		// Time passes with task N+3, whose crawl_end_time is null, in the table before any tracked
		// task is deleted.
		Fixture.sleep(6000);
		sql("update cl_task set del = 1, crawl_status = 0, update_time = now() where id = ?", N);
		// Splitting on task_id gives 3 pieces while two entries remain and 2 once only one is
		// left.
		await("task removed from the list", () -> RedisUtil.get(KEY, 10).split("task_id").length == 2, 15);
		List<JSONObject> left = JSON.parseArray(RedisUtil.get(KEY, 10), JSONObject.class);
		assertEquals(String.valueOf(N + 1), left.get(0).getString("task_id"));

		sql("update cl_task set del = 1, crawl_status = 0, update_time = now() where id = ?", N + 1);
		// With N+1 also deleted the list is empty, and the key itself must disappear rather than
		// stay as an empty array.
		await("emptied key deleted", () -> !RedisUtil.exists(KEY, 10), 15);

		// a task deleted before the 15 s window is left alone
		assertEquals(1, JSON.parseArray(RedisUtil.get(OLD_KEY, 10)).size());
	}
}
