package com.tortanix.mf.mapper;

import com.tortanix.mf.entity.FieldNormaliz;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 字段归一化
 *
 */
@Repository
@Mapper
public interface FieldNormalizMapper {

		//查询归一化字段
    	public FieldNormaliz getFieldNormalizById(Integer id);

    	//查询归一化字段列表
    	public List<FieldNormaliz> getFieldNormalizList();

    	//添加
    	public int add(FieldNormaliz fieldNormaliz);

    	//修改
    	public int update(@Param("id")Integer id, @Param("fieldNormaliz")FieldNormaliz fieldNormaliz);

    	//删除
    	public int delete(Integer id);
    	
}
