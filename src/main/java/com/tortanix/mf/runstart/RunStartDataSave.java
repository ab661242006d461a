/*
 * Starts the data-save service. A static initializer loads log4j, database and Redis settings;
 * main then caches table information, publishes a DataSaveManager over RMI, and starts one
 * SubjectTask thread and ten DataProcess threads. The main thread then reloads the subject task
 * cache every thirty seconds and never returns. The RMI step exits the process when creating the
 * registry or binding fails, so the worker threads start only after that step has returned.
 */
package com.tortanix.mf.runstart;

import com.tortanix.mf.datasave.tools.DBUtil;
import com.tortanix.mf.datasave.tools.DataProcess;
import com.tortanix.mf.entity.DataSaveManager;
import com.tortanix.mf.entity.impl.DataSaveManagerImpl;
import com.tortanix.mf.entity.mysql.FieldTableInfo;
import com.tortanix.mf.entity.mysql.SubjectTask;

import crawler.open.util.RedisUtil;

import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class RunStartDataSave {
    //LOG
    private static final Logger LOG =  Logger.getLogger(RunStartDataSave.class);
    //log4j日志路径

    private static String log4jPath = "../etc/log4j.properties" ;
    //数据库配置文件路径
    private static String dbPath = "../etc/134db.properties";
    //redis配置文件
    private static String redisPath = "../etc/145redis.properties";

    static {
        /** ~ 初始化 log4j 日志 */
        PropertyConfigurator.configureAndWatch(log4jPath);
        // Runs when the class loads, before main, so every later step sees the configured database
        // and Redis settings.
        DBUtil.init(dbPath);
        RedisUtil.init(redisPath);
    }



    public static void main(String[] args){
        // 缓存表关系
        FieldTableInfo.loadTableInfo();
        // 启动rmi服务
        startRmiService();
//==========================================================
        for (int i=0;i<1;i++){

            //任务池获取任务Thread
            SubjectTask subjectTask = new SubjectTask();
            Thread subjectTaskThread = new Thread(subjectTask,"SubjectTask"+i);
            subjectTaskThread.start();

        }
//==========================================================
        for (int i = 0; i < 10; i++) {
            DataProcess dataProcess = new DataProcess();

            // Ten workers, each with its own DataProcess instance, named dataDedupProcess0 to
            // dataDedupProcess9.
            Thread dataProcessThread = new Thread(dataProcess,"dataDedupProcess"+i);
            dataProcessThread.start();
        }
        // The first reload runs right after the threads start; an interrupt during the
        // thirty-second sleep is printed and the loop goes on.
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


        /**
         * Creates an RMI registry on port 3099 in this JVM and binds dataSaveManager to it. A port
         * already in use surfaces as RemoteException, and a name already bound as
         * AlreadyBoundException. Each is printed, and the program exits with status 1.
         */
        public static void startRmiService(){
            try {


                DataSaveManager dataSaveManager =  new DataSaveManagerImpl();
                /** 启动远程服务 **/
                LocateRegistry.createRegistry(3099);
                // Clients look up the object by the name dataSaveManager on port 3099 of this
                // host.
                Naming.bind("//127.0.0.1:3099/dataSaveManager", dataSaveManager);

                System.out.println(">>>>>INFO:远程IHello对象绑定成功！");
            } catch (RemoteException e) {
                System.out.println("创建远程对象发生异常！");
               e.printStackTrace();
               System.exit(1);
            } catch (MalformedURLException e) {
                // A malformed URL is only printed and the method returns, so main goes on to start
                // the threads without the binding.
                System.out.println("发生URL畸形异常！");
                e.printStackTrace();
            } catch (AlreadyBoundException e) {
                e.printStackTrace();
                System.exit(1);
            }
        }




}
