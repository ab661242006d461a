package stubs;

import com.tortanix.mf.entity.FieldNormaliz;
import com.tortanix.mf.service.rmi.ServiceManager;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain stand-in for the import service, a separate program the web admin calls over RMI: binds
 * serviceManager on 127.0.0.1:6999 and keeps and prints the tasks it is asked to start and stop.
 */
public class ImportServiceStub extends UnicastRemoteObject implements ServiceManager {

	private static final long serialVersionUID = 1L;

	/** started tasks by "kafkaSerName#kafkaName" */
	public final Map<String, FieldNormaliz> tasks = new ConcurrentHashMap<String, FieldNormaliz>();
	/** every stop asked for, as "kafkaSerName#kafkaName" */
	public final List<String> stopped = new CopyOnWriteArrayList<String>();

	public ImportServiceStub() throws RemoteException {
		super();
	}

	public static ImportServiceStub start(int port) throws RemoteException {
		ImportServiceStub service = new ImportServiceStub();
		LocateRegistry.createRegistry(port).rebind("serviceManager", service);
		System.out.println("import service stand-in: serviceManager bound on 127.0.0.1:" + port);
		return service;
	}

	public static void main(String[] args) throws Exception {
		start(6999);
	}

	@Override
	public void addTaskName(FieldNormaliz task) throws RemoteException {
		tasks.put(task.getKafkaSerName() + "#" + task.getKafkaName(), task);
		System.out.println("start task: " + task);
	}

	@Override
	public void stopImprotTask(int id, String taskName) throws RemoteException {
		tasks.remove(id + "#" + taskName);
		stopped.add(id + "#" + taskName);
		System.out.println("stop task: " + id + "#" + taskName);
	}

	@Override
	public void startImprotTask(String taskName) throws RemoteException {
		System.out.println("restart task: " + taskName);
	}

	@Override
	public long getNowImportEsNum(Map<String, Object> taskInfo) throws RemoteException {
		return 0;
	}

	@Override
	public int getNowKafkaNum() throws RemoteException {
		return 0;
	}
}
