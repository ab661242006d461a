/*
 * Declares the service operations on FieldNormaliz records: fetch one by id, list all, add, update
 * by id and delete by id, with int results from the write calls.
 */
package com.tortanix.mf.service;

import com.tortanix.mf.entity.FieldNormaliz;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface FieldNormalizService {

    //查询归一化字段
    public FieldNormaliz getFieldNormalizById(Integer id);

    //查询归一化字段列表
    public List<FieldNormaliz> getFieldNormalizList();

    //添加
    public int add(FieldNormaliz fieldNormaliz);

    //修改
    public int update(Integer id, FieldNormaliz fieldNormaliz);

    //删除
    public int delete(Integer id);
}
