/*
 * Looks up RMI stubs from registries on the local host, ServiceManager on port 6999 and
 * DataSaveManager on port 3099, doing a fresh lookup on every get call.
 */
package com.tortanix.mf.tools;

import com.tortanix.mf.entity.DataSaveManager;
import com.tortanix.mf.service.rmi.ServiceManager;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Rmi连接工具类
 *
 */
public class ConnectionRmi {

    private static ServiceManager serviceManager = null;
    private static DataSaveManager dataSaveManager = null;

    /**
     * Private constructor: all access goes through the static getters.
     */
    private ConnectionRmi() {
    }

    private static ServiceManager initServiceManager() {
        try {
            Registry registry = LocateRegistry.getRegistry("127.0.0.1", 6999);
            // A failed lookup only prints the stack trace and leaves the static field unchanged,
            // so the last successful stub is returned, or null if none has succeeded yet.
            serviceManager = (ServiceManager) registry.lookup("serviceManager");
        }catch (RemoteException e) {
            e.printStackTrace();
        }catch (NotBoundException e) {
            e.printStackTrace();
        }
        return serviceManager;
    }
    private static DataSaveManager initDataSaveManager() {
        try {
            Registry registry = LocateRegistry.getRegistry("127.0.0.1", 3099);
            dataSaveManager = (DataSaveManager) registry.lookup("dataSaveManager");
        }catch (RemoteException e) {
            e.printStackTrace();
        }catch (NotBoundException e) {
            e.printStackTrace();
        }
        return dataSaveManager;
    }

    public static ServiceManager getServiceManager() {
        return initServiceManager();
    }

    public static DataSaveManager getDataSaveManager() {
        return initDataSaveManager();
    }

}
