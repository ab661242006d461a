/*
 * Stores and reads per-day stat records through the injected mapper: listing all, adding one,
 * updating counts, and looking one up by check day, Kafka name and index name.
 */
package com.tortanix.mf.service.impl;

import com.tortanix.mf.entity.StatInfo;
import com.tortanix.mf.mapper.StatMapper;
import com.tortanix.mf.service.StatService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Pass-through to StatMapper with no checks.
 */
@Service
public class StatServiceImpl implements StatService {

    @Autowired
    private StatMapper statMapper;

    @Override
    public List<StatInfo> getStatInfo() {
        return statMapper.getStatInfo();
    }

    @Override
    public int add(StatInfo statInfo) {
        return statMapper.add(statInfo);
    }

    /**
     * Arguments are forwarded in the same order; kafkaRows is an int while indexRows and diffRows
     * are long.
     */
    @Override
    public int update(String checkDay,String kafkaName, String indexName, long indexRows, long diffRows, int kafkaRows) {
        return statMapper.update(checkDay, kafkaName,indexName,indexRows,diffRows,kafkaRows);
    }

	@Override
	public StatInfo getStatInfoByCheck(String checkDay, String kafkaName, String indexName) {
		// Takes the same three identifying values that update receives first.
		return statMapper.getStatInfoByCheck(checkDay, kafkaName, indexName);
	}
}
