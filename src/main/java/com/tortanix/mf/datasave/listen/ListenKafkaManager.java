/*
 * Reads one Kafka topic into a bounded queue and runs each message as a DataSaveManager task on a
 * thread pool. The constructor starts the reader before run is called, so messages may gather
 * first. run drains the queue until isRun is cleared or the __Exit__ marker arrives, then shuts
 * the pool down.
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

public class ListenKafkaManager implements Runnable {
	private LinkedBlockingDeque<String> queue = new LinkedBlockingDeque<String>(5000);
	private LinkedBlockingDeque<String> fastqueue = new LinkedBlockingDeque<String>(5000);

	/**
	 * Checked once per message, so clearing it ends the loop after the current one.
	 */
	private volatile boolean isRun = true;
	private FieldNormaliz fieldNormaliz;
	private ThreadPoolExecutor spiderPoolExec;

	private Map<String, List<Map<String, String>>> subject;
	private Map<Integer, Map<String, String>> tableInfoMap;

	public ListenKafkaManager(FieldNormaliz fieldNormaliz) {
		int corePoolsize = 20;
		int maximumPoolsize = 30;
		long keepAliveTime = 0;

		// With a SynchronousQueue no task waits in line: a submit goes to a free or new thread, up
		// to 30, or is rejected, so addTask waits for room first.
		spiderPoolExec = new ThreadPoolExecutor(corePoolsize, maximumPoolsize, keepAliveTime, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>());

		this.fieldNormaliz = fieldNormaliz;
		this.subject = SubjectTask.subjectTaskMap;
		this.tableInfoMap = FieldTableInfo.tableInfoMap;

		String kafkaname = fieldNormaliz.getKafkaName();
		ReadKafka readKafka = new ReadKafka(queue, kafkaname, 12, fieldNormaliz.getGroupId(),
				fieldNormaliz.getKafkaSerName(), fieldNormaliz.getEsSerName());
		readKafka.read();

	}

	public void run() {

		while (isRun) {
			if (queue.size() < 1) {
				DateUtil.sleep(1);
				continue;
			}
			String data = queue.poll();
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
	 * Waits in 200 ms steps while 30 threads exist or 30 are busy; run is the only caller, so no
	 * other submit takes the room first.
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
		return queue;
	}
}
