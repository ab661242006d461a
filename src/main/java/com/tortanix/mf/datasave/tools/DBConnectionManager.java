/*
 * Hands out JDBC connections from named pools, all configured by one properties file that the
 * singleton loads once. getConnection reuses the most recently returned connection that is still
 * open, or else opens a new one while the pool is under its maxconn. Either way it counts the
 * connection as checked out. freeConnection rolls back pending work, puts the connection back on
 * the free list and lowers that count. Both methods lock the single instance, so the lists and
 * counts change together.
 */
package com.tortanix.mf.datasave.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 数据库连接池管理：每个连接池在配置文件中写作 &lt;pool&gt;.url、&lt;pool&gt;.user、&lt;pool&gt;.password、&lt;pool&gt;.maxconn
 */
public class DBConnectionManager {
	private static Logger log = Logger.getLogger(DBConnectionManager.class);
	private static DBConnectionManager instance;

	private final Properties props = new Properties();
	private final Map<String, List<Connection>> freeConnections = new HashMap<String, List<Connection>>();
	private final Map<String, Integer> checkedOut = new HashMap<String, Integer>();

	private DBConnectionManager(String propertiesPath) {
		try (InputStream in = new FileInputStream(propertiesPath)) {
			props.load(in);
		} catch (IOException e) {
			log.error("读取数据库配置失败 " + propertiesPath, e);
		}
	}

	/**
	 * Only the path from the first call is loaded; paths passed on later calls are ignored.
	 */
	public static synchronized DBConnectionManager getInstance(String propertiesPath) {
		if (instance == null) {
			instance = new DBConnectionManager(propertiesPath);
		}
		return instance;
	}

	/**
	 * @return 空闲或新建的连接；连接数已达 maxconn 或连接失败时为 null
	 */
	public synchronized Connection getConnection(String poolName) {
		List<Connection> free = freeConnections.computeIfAbsent(poolName, k -> new ArrayList<Connection>());
		int used = checkedOut.getOrDefault(poolName, 0);
		Connection conn = null;
		// Closed or unreadable free connections are dropped here and never change the checked-out
		// count.
		while (conn == null && !free.isEmpty()) {
			conn = free.remove(free.size() - 1);
			try {
				if (conn.isClosed()) {
					conn = null;
				}
			} catch (SQLException e) {
				conn = null;
			}
		}
		if (conn == null) {
			// A missing or zero maxconn means no limit. With maxconn 5 and 5 checked out, the
			// method returns null, and text that is not a number throws.
			int maxconn = Integer.parseInt(props.getProperty(poolName + ".maxconn", "0").trim());
			if (maxconn > 0 && used >= maxconn) {
				return null;
			}
			try {
				conn = DriverManager.getConnection(props.getProperty(poolName + ".url"),
						props.getProperty(poolName + ".user"), props.getProperty(poolName + ".password", ""));
			} catch (SQLException e) {
				log.error("创建连接失败 " + poolName, e);
				return null;
			}
		}
		checkedOut.put(poolName, used + 1);
		return conn;
	}

	/**
	 * 归还连接；未提交的事务先回滚，下一个使用者不会读到旧的快照
	 */
	public synchronized void freeConnection(String poolName, Connection conn) {
		try {
			if (!conn.getAutoCommit()) {
				conn.rollback();
			}
		} catch (SQLException e) {
			log.error("归还连接时回滚失败 " + poolName, e);
		}
		freeConnections.computeIfAbsent(poolName, k -> new ArrayList<Connection>()).add(conn);
		// The count is clamped at zero, so an extra return cannot push it negative.
		checkedOut.put(poolName, Math.max(0, checkedOut.getOrDefault(poolName, 0) - 1));
	}
}
