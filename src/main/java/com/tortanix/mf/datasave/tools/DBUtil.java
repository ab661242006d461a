/*
 * Runs SQL on named connections drawn from one shared DBConnectionManager, caching one DBUtil per
 * connection name, and init must set the config path before the first getInstance. Each method
 * loops until the manager returns a connection, turns auto-commit off, runs its statement and
 * frees the connection in finally. Errors are swallowed and reported as an empty list, null or 0,
 * except in executeBatch, which throws.
 */
package com.tortanix.mf.datasave.tools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtil {
	private static String etc_path = "";
	/**
	 * Built by the first DBUtil constructor from etc_path as it is at that moment; a later init
	 * does not rebuild it, and every instance shares it.
	 */
	private static DBConnectionManager dbManager = null;
	private static Map<String, DBUtil> map = Collections.synchronizedMap(new HashMap<String, DBUtil>());
	private String conn_name;

	private DBUtil(String conn) {
		if (dbManager == null)
			dbManager = DBConnectionManager.getInstance(etc_path);
		this.conn_name = conn;
	}

	public static void init(String path) {
		etc_path = path;
	}

	public static DBUtil getInstance(String connectionName) {
		if ("".equals(etc_path) && dbManager == null) {
			// Ends the JVM with status 0 when the path is still empty and no manager exists yet,
			// so init must come first.
			System.exit(0);
		}
		// One DBUtil per connection name; later calls return the cached one.
		if (map.containsKey(connectionName)) {
			return map.get(connectionName);
		}
		DBUtil dbUtil = new DBUtil(connectionName);
		map.put(connectionName, dbUtil);
		return dbUtil;
	}

	private DBConnectionManager getDBConnectionManager() {
		return dbManager;
	}

	/**
	 * 执行查询，结果的列名转为小写
	 * 
	 * @param querySql
	 * @return 查询结果，出错时为空列表
	 */
	public List<Map<String, Object>> query(String querySql) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<String> columns = new ArrayList<String>();
		DBConnectionManager dbm = getDBConnectionManager();
		Connection conn = null;
		// Retries with no pause until the manager hands back a connection.
		while (conn == null) {
			conn = dbm.getConnection(this.conn_name);
		}
		Statement statement = null;
		ResultSet rs = null;
		try {
			conn.setAutoCommit(false);
			statement = conn.createStatement();
			rs = statement.executeQuery(querySql);
			ResultSetMetaData data = rs.getMetaData();
			for (int i = 1; i <= data.getColumnCount(); i++) {
				columns.add(data.getColumnName(i));
			}
			while (rs.next()) {
				HashMap<String, Object> map = new HashMap<String,Object>();
				for (int i = 0; i < columns.size(); i++) {
					// Keys are lower-cased, e.g. column NewsTime becomes newstime, while values
					// are read by the original name.
					map.put(columns.get(i).toLowerCase(), rs.getObject(columns.get(i)));
				}
				list.add(map);
			}
			// Auto-commit is off, so the commit ends the read transaction before the connection is
			// freed.
			conn.commit();
		} catch (Exception e) {
			// Rows read before the error are dropped, so an empty list means either no rows or a
			// failure.
			list.clear();
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (statement != null)
					statement.close();
			} catch (Exception e) {
			}

			dbm.freeConnection(this.conn_name, conn);
		}
		return list;
	}

	
	/**
	 * 执行查询，保留原始列名
	 * 
	 * @param querySql
	 * @return 查询结果，出错时为空列表
	 */
	public List<Map<String, Object>> queryOriginalColumn(String querySql) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<String> columns = new ArrayList<String>();
		DBConnectionManager dbm = getDBConnectionManager();
		Connection conn = null;
		// Sleeps 1 second after every attempt, even the one that succeeds.
		while (conn == null) {
			conn = dbm.getConnection(this.conn_name);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Statement statement = null;
		ResultSet rs = null;
		try {
			conn.setAutoCommit(false);
			statement = conn.createStatement();
			rs = statement.executeQuery(querySql);
			ResultSetMetaData data = rs.getMetaData();
			for (int i = 1; i <= data.getColumnCount(); i++) {
				columns.add(data.getColumnName(i));
			}
			while (rs.next()) {
				HashMap<String, Object> map = new HashMap<String,Object>();
				for (int i = 0; i < columns.size(); i++) {
					// Keys keep the case the driver reports, e.g. NewsTime stays NewsTime.
					map.put(columns.get(i), rs.getObject(columns.get(i)));
				}
				list.add(map);
			}
			conn.commit();
		} catch (Exception e) {
			list.clear();
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (statement != null)
					statement.close();
			} catch (Exception e) {
			}

			dbm.freeConnection(this.conn_name, conn);
		}
		return list;
	}

	public List<Map<String, Object>> getQueryResult(String queryReplyTable, String iid, Object node_name,
			Object website_source, Object keyword, Object title, Object url) {
		DBConnectionManager dbm = getDBConnectionManager();
		Connection conn = null;
		while (conn == null) {
			conn = dbm.getConnection(this.conn_name);
		}
		PreparedStatement statement = null;
		ResultSet rs = null;
		try {
			conn.setAutoCommit(false);
			// The table name is joined into the SQL text; only iid is bound as a parameter.
			statement = conn.prepareStatement("select * from " + queryReplyTable + " where iid = ?");
			statement.setString(1, iid);
			rs = statement.executeQuery();
			Map<String, Object> dataMap;
			List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
			while (rs.next()) {
				dataMap = new HashMap<String, Object>();
				// node_name, website_source, keyword, title and url come from the arguments and
				// are the same in every row; the other keys come from the row.
				dataMap.put("node_name", node_name);
				dataMap.put("website_source", website_source);
				dataMap.put("iid", rs.getObject("iid"));
				dataMap.put("keyword", keyword);
				dataMap.put("title", title);
				dataMap.put("url", url);

				dataMap.put("node_type", rs.getObject("node_type"));
				dataMap.put("authorname", rs.getObject("authorname"));
				dataMap.put("publicNumberName", rs.getObject("publicNumberName"));
				dataMap.put("newstime", rs.getObject("newstime"));
				dataMap.put("contents", rs.getObject("contents"));
				dataMap.put("reply_cnt", rs.getObject("reply_cnt"));
				dataMap.put("forward_num", rs.getObject("forward_num"));
				dataMap.put("reply_up_cnt", rs.getObject("reply_up_cnt"));
				dataMap.put("click_num", rs.getObject("click_num"));
				// integra_sound_vol is 1 + reply_cnt + forward_num, e.g. "4" and "2" give 7. A
				// null column counts as 0, and a non-String value fails the cast, which makes the
				// method return null.
				int reply_cnt = 0;
				if (rs.getObject("reply_cnt") != null) {
					reply_cnt = Integer.parseInt((String) rs.getObject("reply_cnt"));
				}
				int forward_num = 0;
				if (rs.getObject("forward_num") != null) {
					forward_num = Integer.parseInt((String) rs.getObject("forward_num"));
				}
				dataMap.put("integra_sound_vol", 1 + reply_cnt + forward_num);
				dataMap.put("cate", rs.getObject("cate"));
				dataMap.put("page_reply_cnt", rs.getObject("page_reply_cnt"));
				dataMap.put("page_forward_num", rs.getObject("page_forward_num"));
				datalist.add(dataMap);
			}
			// A query with no matching row gives an empty list, while any error gives null.
			return datalist;

		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (statement != null)
					statement.close();
			} catch (Exception e) {
			}

			dbm.freeConnection(this.conn_name, conn);
		}

	}

	/**
	 * 进行查询
	 * 
	 * @param querySql
	 *            select count(*) sql
	 * @return 第一行第一列的值，无结果或出错时为0
	 */
	public int queryCount(String querySql) {
		DBConnectionManager dbm = getDBConnectionManager();
		Connection conn = null;
		while (conn == null) {
			conn = dbm.getConnection(this.conn_name);
			// As in queryOriginalColumn, each attempt is followed by a 1 second sleep.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Statement statement = null;
		ResultSet rs = null;
		try {
			conn.setAutoCommit(false);
			statement = conn.createStatement();
			rs = statement.executeQuery(querySql);
			while (rs.next()) {
				// Returns the first column of the first row at once; this skips the commit, but
				// finally still frees the connection.
				return rs.getInt(1);
			}
			conn.commit();
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (statement != null)
					statement.close();
			} catch (Exception e) {
			}

			dbm.freeConnection(this.conn_name, conn);
		}
		// Reached only when the result set has no rows.
		return 0;
	}

	/**
	 * 批量执行插入操作
	 * 
	 * @param sqlCache
	 */
	public void executeBatch(List<String> sqlCache) {
		DBConnectionManager dbm = getDBConnectionManager();
		Connection conn = null;
		while (conn == null) {
			conn = dbm.getConnection(this.conn_name);
		}

		try {
			conn.setAutoCommit(false);
		} catch (SQLException e1) {
			// A failure here is only printed, and the batch still runs.
			e1.printStackTrace();
		}
		Statement statement = null;

		try {

			statement = conn.createStatement();
			// An empty list still goes through executeBatch and commit.
			for (int i = 0; i < sqlCache.size(); i++) {
				statement.addBatch(sqlCache.get(i));
			}
			// All statements run as one batch with one commit. A failure is thrown to the caller,
			// and freeConnection rolls back what the batch had done.
			statement.executeBatch();
			conn.commit();
			System.out.println("mysql execute batch  committed...");
		} catch (Exception bue) {
			bue.printStackTrace();
			// Rethrown as an unchecked IllegalStateException with the cause kept.
			throw new IllegalStateException("mysql execute batch failed", bue);
		} finally {

			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				dbm.freeConnection(this.conn_name, conn);
			}
		}
	}

	/**
	 * 执行更新语句
	 * 
	 * @param sql
	 */
	public int execute(String sql) {
		DBConnectionManager dbm = getDBConnectionManager();
		Connection conn = null;
		while (conn == null) {
			conn = dbm.getConnection(this.conn_name);
		}
		Statement st = null;
		try {
			conn.setAutoCommit(false);
			st = conn.createStatement();
			// The count of changed rows; 0 is also returned on error, so callers cannot tell "no
			// change" from a failure.
			int rs = st.executeUpdate(sql);
			conn.commit();
			return rs;
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				if (st != null)
					st.close();
			} catch (Exception e) {
			}

			dbm.freeConnection(this.conn_name, conn);
		}

	}

}
