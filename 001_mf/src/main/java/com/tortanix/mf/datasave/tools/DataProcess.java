package com.tortanix.mf.datasave.tools;

import crawler.open.util.RedisUtil;

import org.apache.log4j.Logger;

public class DataProcess implements Runnable{
	private static Logger log = org.apache.log4j.Logger.getLogger(DataProcess.class);

	@Override
	public void run() {
		// take() blocks while the queue is empty.
		while (true) {
			try{

				// each queued line is "key@#@value"
				String line = (String) Constants.getLineQueue().take();
				String key = line.split("@#@")[0];
				// A line without "@#@" throws here, which the catch does not cover, ending this
				// thread; fields after the second are dropped.
				String value = line.split("@#@")[1];
				RedisUtil.set(key, value, 9);
				System.out.println(Constants.getLineQueue().size() + "队列的大小" + key);
				log.info(Constants.getLineQueue().size() + "队列的大小" + key);
				log.info("插入redis的key" + key + " ; data = " + Constants.getLineQueue().size() + "队列的大小");
			}catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
		}
	}
}
