package crawler.open.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * Stand-in for the maker's crawler library class of this name, which no registry serves: the
 * members the program calls, on Jedis. Host and port come from the file given to init
 * (redis.host, redis.port).
 */
public class RedisUtil {

	private static JedisPool pool;

	public static synchronized void init(String propertiesPath) {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(propertiesPath)) {
			props.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + propertiesPath, e);
		}
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(64);
		pool = new JedisPool(config, props.getProperty("redis.host", "127.0.0.1").trim(),
				Integer.parseInt(props.getProperty("redis.port", "6379").trim()));
	}

	private static Jedis open(int db) {
		Jedis jedis = pool.getResource();
		jedis.select(db);
		return jedis;
	}

	public static void set(String key, String value, int db) {
		try (Jedis jedis = open(db)) {
			jedis.set(key, value);
		}
	}

	public static String get(String key, int db) {
		try (Jedis jedis = open(db)) {
			return jedis.get(key);
		}
	}

	public static boolean exists(String key, int db) {
		try (Jedis jedis = open(db)) {
			return jedis.exists(key);
		}
	}

	public static void del(String key, int db) {
		try (Jedis jedis = open(db)) {
			jedis.del(key);
		}
	}
}
