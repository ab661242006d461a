/*
 * Runs the same loop as ListenKafkaManager, but for the fast channel. It reads the topic named by
 * FieldNormaliz with fast appended into its own queue and submits each message as a
 * DataSaveManager task to a pool of up to 500 threads. The reader starts in the constructor; run
 * polls until isRun is cleared or __Exit__ arrives, then shuts the pool down.
 */
package com.tortanix.mf.datasave.listen;

import com.tortanix.mf.datasave.kafka.ReadKafka;
import com.tortanix.mf.datasave.tools.DateUtil;
import com.tortanix.mf.entity.FieldNormaliz;
import com.tortanix.mf.entity.mysql.FieldTableInfo;
import com.tortanix.mf.entity.mysql.SubjectTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ListenfastTaskManager implements Runnable {
    private LinkedBlockingDeque<String> fastqueue = new LinkedBlockingDeque<String>(5000);

    private volatile boolean isRun = true;
    private FieldNormaliz fieldNormaliz;
    private ThreadPoolExecutor spiderPoolExec;

    private Map<String, List<Map<String, String>>> subject;
    private Map<Integer, Map<String, String>> tableInfoMap;

    public ListenfastTaskManager(FieldNormaliz fieldNormaliz) {
        int corePoolsize = 20;
        int maximumPoolsize = 500;
        long keepAliveTime = 0;

        // SynchronousQueue hands each task straight to a thread, so beyond 500 threads a submit
        // would be rejected; addTask waits before that point.
        spiderPoolExec = new ThreadPoolExecutor(corePoolsize, maximumPoolsize, keepAliveTime, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());

        this.fieldNormaliz = fieldNormaliz;
        this.subject = SubjectTask.subjectTaskMap;
        this.tableInfoMap = FieldTableInfo.tableInfoMap;

        // A topic named news is read here as newsfast, with the same group and server number as
        // the normal listener.
        String kafkaname = fieldNormaliz.getKafkaName()+"fast";
        ReadKafka readfastKafka = new ReadKafka(fastqueue, kafkaname, 12, fieldNormaliz.getGroupId(),
                fieldNormaliz.getKafkaSerName(), fieldNormaliz.getEsSerName());
        readfastKafka.read();

    }

    public void run() {

        while (isRun) {
            if (fastqueue.size() < 1) {
                DateUtil.sleep(1);
                continue;
            }
            String data = fastqueue.poll();
            // Printed before the null check, so an empty poll prints null.
            System.out.println(data);
            if (data == null) {
                continue;
            }
            if (data.equals("__Exit__")) {
                break;
            }
            addTask(data);

        }
        // The loop does not start again, so the pool ends once its tasks are done.
        spiderPoolExec.shutdown();
    }

    /**
     * Waits in 200 ms steps while 500 threads exist or 500 are busy; run is the only caller.
     */
    private void addTask(String data) {
        // 判断线程池的当前任务数量
        while (this.spiderPoolExec.getPoolSize() >= this.spiderPoolExec.getMaximumPoolSize()
                || this.spiderPoolExec.getActiveCount() >= this.spiderPoolExec.getMaximumPoolSize()) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        System.out.println("现有的线程数" + this.spiderPoolExec.getActiveCount());
        this.spiderPoolExec.submit(new DataSaveManager(data, fieldNormaliz, subject, tableInfoMap));
    }


    public void setSwitch(boolean flag) {
        this.isRun = flag;
    }

    /**
     * Putting __Exit__ into this queue ends run.
     */
    public LinkedBlockingDeque<String> getQueue() {
        return fastqueue;
    }
}
