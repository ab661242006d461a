/*
 * Declares a Java RMI remote interface of five operations; each declares RemoteException, as RMI
 * requires for methods callable across processes.
 */
package com.tortanix.mf.entity;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface DataSaveManager extends Remote {

	public void addTaskName(FieldNormaliz task) throws RemoteException;

	public void stopImprotTask(int id, String taskName)
			throws RemoteException;

	public void startImprotTask(String taskName)
			throws RemoteException;

	/**
	 * Task details arrive as a loosely typed map keyed by string.
	 */
	public long getNowImportEsNum(Map<String, Object> taskInfo) throws RemoteException;

	public int getNowKafkaNum() throws RemoteException;

}
