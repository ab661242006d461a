package com.tortanix.mf.mapper;

import com.tortanix.mf.entity.StatInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 统计
 *
 */
@Repository
public interface StatMapper {

		//查询校验结果
    	public List<StatInfo> getStatInfo();

    	//添加校验结果
    	public int add(StatInfo statInfo);

    	//更新校验结果
    	public int update( @Param("checkDay") String checkDay,
    					   @Param("kafkaName") String kafkaName,
    					   @Param("indexName") String indexName,
    					   @Param("indexRows") long indexRows,
    					   @Param("diffRows") long diffRows,
    					   @Param("kafkaRows") int kafkaRows );
    	
    	/**
    	 * 根据kafkaname和es查询结果
    	 * @param checkDay
    	 * @param kafkaName
    	 * @param indexName
    	 * @return
    	 */
    	public StatInfo getStatInfoByCheck( @Param("checkDay") String checkDay,
    										@Param("kafkaName") String kafkaName,
    										@Param("indexName") String indexName);
}
