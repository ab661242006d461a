/*
 * Holds one process-wide proxy setting, a type, a host string and a port, in static fields shared
 * by every caller.
 */
package com.tortanix.mf.datasave.download;

import java.net.Proxy;

public class ProxyIp {

	public static Proxy.Type getType() {
		return type;
	}
	public static void setType(Proxy.Type type) {
		ProxyIp.type = type;
	}
	public static String getIp() {
		return ip;
	}
	public static void setIp(String ip) {
		ProxyIp.ip = ip;
	}
	public static int getPort() {
		return port;
	}
	public static void setPort(int port) {
		ProxyIp.port = port;
	}
	/**
	 * Until they are set, type and ip are null and port is 0.
	 */
	private static Proxy.Type type;
    private static String ip;
    private static int port;
}
