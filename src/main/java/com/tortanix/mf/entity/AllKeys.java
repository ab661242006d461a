/*
 * Holds one process-wide map from record field names to default values, filled once by a static
 * initializer when the class loads. getMap hands out that same map object, so any change a caller
 * makes to it is seen by every later caller, and setMap swaps the whole map for another. Value
 * types differ by field (String, Integer, Long, Double, Boolean, Date, lists and a nested map), so
 * code reading a default must cast to the type stored here. Time-based defaults are computed at
 * load time and do not move afterwards.
 */
package com.tortanix.mf.entity;

import com.tortanix.mf.datasave.tools.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AllKeys {
	
	/**
	 * A HashMap, so iterating it does not follow the order of the puts below.
	 */
	private static Map<String,Object> map = new HashMap<String,Object>();
	
	static{
		// Keys are case-sensitive; a repeated put for the same key would overwrite the earlier
		// default.
		map.put("_id_", "");
		map.put("age", "");
		map.put("area", "");
		map.put("attitudesCount", "");
		map.put("attr", "");
		map.put("author", "");
		map.put("authorId", "");
		map.put("authorLevel", "");
		map.put("authornickname", "");
		map.put("availability", 0);
		map.put("avatar", "");
		map.put("brand", "");
		map.put("brandId", "");
		map.put("cate", "");
		map.put("channel", "");
		map.put("city", "");
		map.put("collectCount", 0);
		map.put("commentId", "");
		map.put("commentScore", 0);
		map.put("commentsCount", 0);
		map.put("commentUrl", "");
		map.put("content", "");
		map.put("contentLength", 0);
		map.put("contentSimHash", "");
		map.put("contentTag", "");
		map.put("country", "");
		map.put("crawlDataFlag", "");
		// One Date taken when the class loads; every reader gets that same mutable object.
		map.put("crawlDate", new Date());
		// 0L boxes to Long, unlike the Integer zeros used for counts such as collectCount.
		map.put("crawlDay", 0L);
		map.put("crawlTime", 0L);
		map.put("crawlTimeStr", "");
		map.put("createDate", new Date());
		map.put("createDay", 0L);
		map.put("createTime", 0L);
		map.put("createTimeStr", "");
		map.put("dataCount", 0);
		map.put("dataId", "");
		map.put("docId", "");
		map.put("docType", "");
		map.put("downCnt", 0);
		map.put("egc", 0);
		map.put("enSource", "");
		// Each list default is a single ArrayList instance, so adding to it through the map
		// changes the default for all later users.
		map.put("expression", new ArrayList<Object>());
		map.put("extension", "");
		// fansCount, friendsCount and postCount default to empty strings, not numbers.
		map.put("fansCount", "");
		map.put("favorCnt", 0);
		map.put("filePath", new ArrayList<Object>());
		map.put("imagePath", new ArrayList<Object>());
		map.put("videoPath", new ArrayList<Object>());
		map.put("filePathSize", new ArrayList<Object>());
		map.put("imagePathSize", new ArrayList<Object>());
		map.put("videoPathSize", new ArrayList<Object>());
		map.put("finalPhrase", "");
		map.put("firstListBrand", "");
		map.put("fiveListBrand", "");
		map.put("forumScore", "");
		map.put("forwardAttitudesCount", 0);
		map.put("forwardAuthor", "");
		map.put("forwardAvatar", "");
		map.put("forwardCommentsCount", 0);
		map.put("forwardContent", "");
		map.put("forwardImgs", "");
		map.put("forwardPostSource", "");
		map.put("forwardPubTime", 0L);
		map.put("forwardQuoteCount", 0);
		map.put("forwardUrl", "");
		map.put("forwardUserId", "");
		map.put("forwardUserType", 0);
		map.put("forwardUserUrl", "");
		map.put("fourListBrand", "");
		map.put("friendsCount", "");
		map.put("getSource", "");
		map.put("hashTag", new ArrayList<Object>());
		map.put("hlKeywords", new ArrayList<Object>());
		map.put("impression", "");
		map.put("isDownload", false);
		map.put("isVip", 0);
		map.put("language", "");
		map.put("lastModifiedTime", 0L);
		map.put("listBrand", "");
		map.put("location", "");
		map.put("nomorprice", 0);
		map.put("opinions", new ArrayList<Object>());
		map.put("originalPhrase", "");
		map.put("otherSourceJson", "");
		map.put("pageCommentCount", 0);
		map.put("pageTranspondCount", 0);
		map.put("pageType" ,"");
		map.put("pgc", 0);
		map.put("pictureList", "");
		map.put("places", new ArrayList<Object>());
		map.put("postCount", "");
		map.put("postId", "");
		map.put("postSource", "");
		map.put("price", 0);
		// Among the literal numeric defaults, primary alone is not zero.
		map.put("primary", 1);
		map.put("productParameter", "");
		map.put("projectName", "");
		map.put("promotionInfo", "");
		map.put("province", "");
		// The four pub* defaults come from DateUtil at class load, so they stay fixed for the life
		// of the process unless the map is replaced.
		map.put("pubDate", DateUtil.TgetbeforeHour());
		map.put("pubDay", DateUtil.getday());
		map.put("pubTime", DateUtil.getbeforonecurr());
		map.put("pubTimeStr", DateUtil.getbeforeHour());
		map.put("quoteCount", 0);
		map.put("readCount", 0);
		map.put("resolution", "");
		map.put("secondListBrand", "");
		map.put("sex", "");
		map.put("sign", "");
		map.put("siteId", "");
		map.put("skuProperties", "");
		map.put("smallImgs", "");
		map.put("source", "");
		map.put("sysAbstract", "");
		map.put("sysKeywords", "");
		// 0d boxes to Double, the only floating-point default.
		map.put("sysSentiment", 0d);
		map.put("threeListBrand", "");
		map.put("thumbnails", "");
		map.put("title", "");
		map.put("titleLength", 0);
		map.put("titleSimHash", "");
		map.put("translateContent", "");
		map.put("translateTitle", "");
		map.put("ugc", 0);
		map.put("url", "");
		map.put("urlHash", "");
		map.put("userType", "");
		map.put("userUrl", "");
		map.put("videoTime", "");
		map.put("videoUrl", "");
		map.put("avatarPath", "");
		map.put("viewCnt", 0);
		map.put("channelNum", "");
		map.put("crawlDataFlagType", "");
		map.put("primaryPost", "");
		map.put("dns", "");
		map.put("asrText", "");
		map.put("ocrText", new ArrayList<Object>());
		map.put("srcfilePath", new ArrayList<Object>());
		map.put("srcimagePath", new ArrayList<Object>());
		map.put("srcvideoPath", new ArrayList<Object>());
		map.put("hasOCR", 0);
		map.put("hasASR", 0);
		map.put("asrLength", 0);
		map.put("ocrLength", 0);
		// The translate length fields default to strings, while asrLength and ocrLength default to
		// Integer 0.
		map.put("translateTitleLength", "");
		map.put("translateContentLength", "");
		map.put("hasTrans", 0);
		map.put("goodrate", 0);
		map.put("generalrate", 0);
		map.put("poorrate", 0);
		// processtime is the only default that is itself a map.
		map.put("processtime", new HashMap<Object, Object>());
		map.put("tag", "");
		map.put("mentionAccount", new ArrayList<Object>());
		map.put("mentionAccountUrl", new ArrayList<Object>());
	}


	/**
	 * Returns the live map, not a copy.
	 */
	public static Map<String, Object> getMap() {
		return map;
	}

	/**
	 * Replaces the shared map wholesale; the static defaults are not applied again, so keys absent
	 * from the new map are simply missing.
	 */
	public static void setMap(Map<String, Object> map) {
		AllKeys.map = map;
	}
}
