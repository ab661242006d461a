/*
 * Implements the remote data-return call with an empty body, so backTopic ignores the map it
 * receives and never throws.
 */
package com.tortanix.mf.sendTask.impl;

import com.tortanix.mf.sendTask.SendTask;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Map;

public class SendTaskImpl implements SendTask,Serializable,Cloneable {

	private static final long serialVersionUID = 6269469187077502624L;
	
	@Override
	public void backTopic(Map<String,Object> dataMap) throws RemoteException {
		//空实现
	}

}
