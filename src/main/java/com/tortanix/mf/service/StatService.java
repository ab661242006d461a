/*
 * Declares the service operations on StatInfo check results: list them all, add one, update the
 * row counts for a check day, Kafka name and index name, and fetch one result by that same triple.
 */
package com.tortanix.mf.service;

import com.tortanix.mf.entity.StatInfo;

import java.util.List;

public interface StatService {

    //查询校验结果
    public List<StatInfo> getStatInfo();

    //添加校验结果
    public int add(StatInfo statInfo);

    //更新校验结果
    public int update( String checkDay,
    				   String kafkaName,
    				   String indexName,
    				   long indexRows,
    				   long diffRows,
    				   int kafkaRows );
    
    /**
	 * 根据kafkaname和es查询结果
	 * @param checkDay
	 * @param kafkaName
	 * @param indexName
	 * @return
	 */
	public StatInfo getStatInfoByCheck( String checkDay,
	  						String kafkaName,
	  						String indexName);
}
