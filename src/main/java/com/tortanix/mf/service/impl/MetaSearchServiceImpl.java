/*
 * Builds a PageBean from four document counts over the indexName_comment and indexName_content
 * indexes: both counted within the day window ending at createTime, and both counted in full.
 */
package com.tortanix.mf.service.impl;

import com.tortanix.mf.common.PageBean;
import com.tortanix.mf.es.ESHandler;
import com.tortanix.mf.service.MetaSearchService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaSearchServiceImpl implements MetaSearchService {
	@Autowired
	private ESHandler esHandler;

	@Override
	public PageBean metaSearchPageList(String indexName, long createTime){
		 
		PageBean pageBean = null;
		try{
			// Window counts of 3 and 5 with totals of 100 and 200 give querycount 8 and total 300;
			// an index whose search fails adds 0.
			long querycommentCount = esHandler.synoPageSearch(indexName+"_comment", createTime);
			long querycontentCount = esHandler.synoPageSearch(indexName+"_content", createTime);
			long totalcommentCount = esHandler.synoPageSearch(indexName+"_comment", 0);
			long totalcontentCount = esHandler.synoPageSearch(indexName+"_content", 0);
			pageBean = new PageBean();
			pageBean.setTotal(totalcommentCount+totalcontentCount);
			pageBean.setQuerycount(querycommentCount+querycontentCount);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pageBean;
	}

}
