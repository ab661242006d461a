/*
 * Checks the Tasklimit and Userlimit caches and DBUtil against a live database. Each test seeds
 * rows through Fixture.sql and Fixture.task, calls a loader or a DBUtil method, and compares the
 * static maps or the returned rows. Every id, user id and table name carries N, so clean can
 * remove exactly what the tests added. DBUtil.init runs once with a properties path before any
 * getInstance call.
 */
package com.tortanix.mf.datasave.tools;

import static com.tortanix.mf.Fixture.sql;
import static com.tortanix.mf.Fixture.task;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortanix.mf.Fixture;
import com.tortanix.mf.entity.mysql.Tasklimit;
import com.tortanix.mf.entity.mysql.Userlimit;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tasklimit and Userlimit caches, and DBUtil's queries on the db_stat pool. */
class CachesAndDbUtilTest {

	/**
	 * Run-wide suffix. Task ids N to N+9 are reserved here, which is the range clean deletes.
	 */
	static final long N = Fixture.unique();
	/**
	 * Naming the table with N keeps the create table in the second test from meeting a table left
	 * over from another run.
	 */
	static final String TABLE = "reply_" + N;

	@BeforeAll
	static void init() {
		DBUtil.init("../etc/134db.properties");
	}

	@AfterAll
	static void clean() {
		// Runs after both tests however they end. The drop uses if exists because only the second
		// test creates the table.
		sql("delete from cl_task where id between ? and ?", N, N + 9);
		sql("delete from cl_user_config where user_id in (?, ?)", "ocr" + N, "tr" + N);
		sql("drop table if exists " + TABLE);
	}

	@Test
	void userAndTaskLimitsFillTheirMaps() {
		// Permission 'ocr' is expected to give is_ocr 1 and is_trans 0, and 'translation' the
		// reverse.
		sql("insert into cl_user_config (user_id, permission) values (?, 'ocr'), (?, 'translation')", "ocr" + N, "tr" + N);
		Userlimit.loaduser();
		assertEquals(Map.of("is_ocr", 1, "is_trans", 0), Userlimit.subjectuserlimit.get("ocr" + N));
		assertEquals(Map.of("is_ocr", 0, "is_trans", 1), Userlimit.subjectuserlimit.get("tr" + N));

		// The first two tasks share site and flag and are expected to collapse into one entry with
		// 5 and 30. The fourth task, whose last two flags are 0 and 1, must not widen that entry
		// to 1 and 99.
		task(N, 1, "Lim" + N, "F", "u", "a", 10, 20, 1, 0, "");
		task(N + 1, 1, "Lim" + N, "F", "u", "a", 5, 30, 1, 0, "");
		task(N + 2, 1, "Tmall", "tm" + N, "u", "a", 1, 2, 1, 0, "");
		task(N + 3, 1, "Lim" + N, "F", "u", "a", 1, 99, 0, 1, "");
		Tasklimit.loadTask();
		// Keys are the site and flag, lowercased and joined by "#####".
		List<Map<String, String>> range = Tasklimit.subjectTasktimelimit.get("lim" + N + "#####f");
		assertEquals(List.of(Map.of("min_time", "5", "max_time", "30", "subject_id", "1")), range);
		// assertSame shows that a Tmall task is filed under the Taobao key as the very same list
		// object.
		assertSame(Tasklimit.subjectTasktimelimit.get("tmall#####tm" + N), Tasklimit.subjectTasktimelimit.get("taobao#####tm" + N));

		// loaderrTask: every other cid of the flag, quotes escaped
		task(N + 4, 2, "A" + N, "it's" + N, "u", "a", 1, 100, 1, 0, "");
		task(N + 5, 2, "B" + N, "it's" + N, "u", "a", 50, 200, 1, 0, "");
		task(N + 6, 3, "C" + N, "it's" + N, "u", "a", 7, 8, 1, 0, "");
		// Only tasks of the flag with a cid other than the one passed are loaded, here B and C,
		// each under its own key with its own subject id.
		Tasklimit.loaderrTask("A" + N, "it's" + N);
		assertEquals(List.of(Map.of("min_time", "50", "max_time", "200", "subject_id", "2")),
				Tasklimit.subjectTasktimelimit.get("b" + N + "#####it's" + N));
		assertEquals(List.of(Map.of("min_time", "7", "max_time", "8", "subject_id", "3")),
				Tasklimit.subjectTasktimelimit.get("c" + N + "#####it's" + N));
		// The map held B and C just before, so an empty map here means loaderrTask replaces the
		// whole map rather than adding to it.
		Tasklimit.loaderrTask("A" + N, "none" + N);
		assertTrue(Tasklimit.subjectTasktimelimit.isEmpty(), "no task of the flag");
	}

	@Test
	void dbUtilRunsItsStatementsOnAPool() {
		// The columns match what getQueryResult reads: reply_cnt and forward_num are text, and the
		// page counters are ints.
		sql("create table " + TABLE + " (iid varchar(32), node_type varchar(32), authorname varchar(32), publicNumberName varchar(32),"
				+ " newstime varchar(32), contents varchar(255), reply_cnt varchar(16), forward_num varchar(16), reply_up_cnt int,"
				+ " click_num int, cate varchar(32), page_reply_cnt int, page_forward_num int)");
		DBUtil db = DBUtil.getInstance("db_stat");
		// The second insert leaves reply_cnt and forward_num null, which getQueryResult must
		// tolerate.
		db.executeBatch(List.of("insert into " + TABLE + " (iid, publicNumberName, reply_cnt, forward_num) values ('i1', 'P', '3', '5')",
				"insert into " + TABLE + " (iid, publicNumberName) values ('i2', 'Q')"));
		// execute returns the affected row count.
		assertEquals(1, db.execute("update " + TABLE + " set cate = 'c' where iid = 'i2'"));
		assertEquals(2, db.queryCount("select count(*) from " + TABLE));

		// query lowercases column names. queryOriginalColumn, reached here through a second pool
		// that sees the same table, keeps the case.
		Map<String, Object> lower = db.query("select iid, publicNumberName from " + TABLE + " where iid = 'i1'").get(0);
		assertEquals("P", lower.get("publicnumbername"));
		Map<String, Object> original = DBUtil.getInstance("db_stat_alltask")
				.queryOriginalColumn("select iid, publicNumberName from " + TABLE + " where iid = 'i1'").get(0);
		assertEquals("P", original.get("publicNumberName"));

		// The expected values fit reply_cnt + forward_num + 1: 3 + 5 + 1 = 9 for i1, and 1 for i2
		// where both are null.
		List<Map<String, Object>> replies = db.getQueryResult(TABLE, "i1", "node", "site", "kw", "title", "url");
		assertEquals(9, replies.get(0).get("integra_sound_vol"));
		assertEquals("kw", replies.get(0).get("keyword"));
		assertEquals(1, db.getQueryResult(TABLE, "i2", null, null, null, null, null).get(0).get("integra_sound_vol"));

		// errors: an empty list, 0, or null from getQueryResult
		assertTrue(db.query("select * from missing_" + N).isEmpty());
		assertEquals(0, db.queryCount("select count(*) from missing_" + N));
		assertEquals(0, db.execute("update missing_" + N + " set a = 1"));
		assertNull(db.getQueryResult("missing_" + N, "i1", null, null, null, null, null));
		// The second statement fails, so the batch throws. The count staying at 2 shows that the
		// i3 insert was rolled back too.
		assertThrows(IllegalStateException.class, () -> db.executeBatch(List.of("insert into " + TABLE + " (iid) values ('i3')",
				"insert into missing_" + N + " (iid) values ('i4')")));
		assertEquals(2, db.queryCount("select count(*) from " + TABLE), "nothing of the failed batch is kept");
	}
}
