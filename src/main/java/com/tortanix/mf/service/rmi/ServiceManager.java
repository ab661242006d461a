/*
 * Declares a Java RMI remote interface whose five operations match DataSaveManager's signatures
 * exactly, though neither type extends the other, so references are not interchangeable.
 */
package com.tortanix.mf.service.rmi;

import com.tortanix.mf.entity.FieldNormaliz;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface ServiceManager extends Remote {

	public void addTaskName(FieldNormaliz task) throws RemoteException;

	public void stopImprotTask(int id, String taskName)
			throws RemoteException;

	public void startImprotTask(String taskName)
			throws RemoteException;

	public long getNowImportEsNum(Map<String, Object> taskInfo) throws RemoteException;

	public int getNowKafkaNum() throws RemoteException;

}
