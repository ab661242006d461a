package com.tortanix.mf.service;

import com.tortanix.mf.common.PageBean;

/**
 * createTime is in epoch milliseconds; 0 turns off the date range.
 */
public interface MetaSearchService {
	/**
	 * 元数据全面检索
	 * 
	 * @param indexName
	 * @param createTime
	 * @return
	 */
	PageBean metaSearchPageList(String indexName, long createTime);
}
