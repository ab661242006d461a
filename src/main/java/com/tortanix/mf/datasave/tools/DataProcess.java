package com.tortanix.mf.datasave.tools;

import crawler.open.util.RedisUtil;

import org.apache.log4j.Logger;

/**
 * Consumer that moves queued lines into Redis, one at a time, until the thread is interrupted.
 */
public class DataProcess implements Runnable {
	
	private static Logger log = Logger.getLogger(DataProcess.class);

	@Override
	public void run() {
		while(true){
			try {
				String data = Constants.getLineQueue().take();
				// Each entry must hold "@#@". Text before it is the key and the text after it is
				// the value; any later segments are ignored. An entry without a value is logged
				// and dropped.
				String key = data.split("@#@")[0];
				String value = data.split("@#@")[1];
				RedisUtil.set(key, value, 10);
				System.out.println(Constants.getLineQueue().size()+"队列的大小"+key);
				log.info(Constants.getLineQueue().size()+"队列的大小"+key);
				log.info("插入redis的key"+key+" ; data = "+ Constants.getLineQueue().size()+"队列的大小");
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			} catch (RuntimeException e) {
				log.error("队列数据处理失败", e);
			}
			
		}
		
	}

}
