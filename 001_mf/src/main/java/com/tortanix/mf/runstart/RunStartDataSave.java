package com.tortanix.mf.runstart;

import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.entity.DataSaveManager;
import com.tortanix.mf.entity.impl.DataSaveManagerImpl;
import com.tortanix.mf.entity.mysql.FiledTableInfo;
import com.tortanix.mf.entity.mysql.SubjectTask;

import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RunStartDataSave {
	private static final Logger LOG = Logger.getLogger(RunStartDataSave.class);
	// 声明静态变量
	private static String log4jPath = "../etc/log4j.properties";
	private static String dbPath = "../etc/db.properties";

	static {
		// 配置log4j
		PropertyConfigurator.configureAndWatch(log4jPath);
		DBUtil.init(dbPath);
	}

	// 程序启动入口
	public static void main(String[] args) {
		// 缓存表关系
		FiledTableInfo.loadTableInfo();
		// 启动rmi服务
		startRmiService();
		while (true) {
			// 缓存专题任务关系
			SubjectTask.loadSubjectTask();
			try {
				Thread.sleep(1000 * 30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// 定义rmi服务
	public static void startRmiService() {
		try {
			// 创建一个远程对象
			DataSaveManager dataSaveManager = new DataSaveManagerImpl();
			// 本地创建并启动一个注册表
			LocateRegistry.createRegistry(1099);
			// 把远程对象注册到RMI注册服务器上，并命名为dataSaveManager
			// 绑定的URL标准格式为：rmi://host:port/name（其中协议名可以省略）
			Naming.bind("//127.0.0.1:1099/dataSaveManager", dataSaveManager);
			System.out.println(">>>>>INFO:远程IHello对象绑定成功！");
			LOG.info(">>>>>INFO:远程IHello对象绑定成功！");
		} catch (RemoteException e) {
			System.out.println("创建远程对象发生异常！");
			e.printStackTrace();
		} catch (MalformedURLException e) {
			System.out.println("发生URL畸形异常！");
			e.printStackTrace();
		} catch (AlreadyBoundException e) {
			e.printStackTrace();
		}
	}
}
