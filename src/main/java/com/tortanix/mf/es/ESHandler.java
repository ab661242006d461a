/*
 * Counts documents of type docs in one Elasticsearch index, either all of them or only those whose
 * createTimeStr falls between midnight and the given moment of the same day. The client comes from
 * the shared ExternalConnCache, and a search failure yields a count of 0 rather than an exception.
 */
package com.tortanix.mf.es;

import com.tortanix.mf.common.ExternalConnCache;

import java.util.Date;

import org.apache.commons.lang.time.FastDateFormat;
import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class ESHandler {
    @SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(ESHandler.class);
    /**
     * The literal "00:00:00" in the pattern pins the output to midnight of the given day, whatever
     * the time of day. Both formats are thread-safe, so concurrent searches can share them.
     */
    private static final FastDateFormat startddf = FastDateFormat.getInstance("yyyy-MM-dd 00:00:00");
    private static final FastDateFormat nowddf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

	public long synoPageSearch(String indexName, long nowcreateTime){
		
		TransportClient client = ExternalConnCache.getTransportClient();
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
		// A timestamp of 0 means no time filter; otherwise a moment at 14:30:05 gives the string
		// range 00:00:00 to 14:30:05 of that day, formatted in the JVM's default time zone.
		if(nowcreateTime != 0){
			String startTime = startddf.format(new Date(nowcreateTime));
			String nowTime = nowddf.format(new Date(nowcreateTime));
			queryBuilder.must(QueryBuilders.rangeQuery("createTimeStr").from(startTime).to(nowTime)); 
		}else{
			queryBuilder.must(QueryBuilders.matchAllQuery());
		}
			
		SearchResponse response = null;
		try {
			SearchRequestBuilder srb = client.prepareSearch(indexName)
		    					  .setTypes("docs")
		    					  .setQuery(queryBuilder);
			response = srb.get();
		}catch (Exception e) {
			e.printStackTrace();
			// Callers cannot tell a failed search from an empty index, since both return 0.
			return 0;
		}
		Long count = response.getHits().getTotalHits();
		return count;
	}

}
