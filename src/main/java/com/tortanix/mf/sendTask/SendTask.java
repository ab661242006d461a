/*
 * Remote RMI interface through which a data map is passed back by a single backTopic call.
 */
package com.tortanix.mf.sendTask;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface SendTask extends Remote {
	/**
	 * 通过rmi回传数据
	 * @param dataMap
	 * @throws RemoteException 
	 */
	void backTopic(Map<String,Object> dataMap) throws RemoteException;
}
