/*
 * Fills the same resultMap keys as NewsDownload for items that are already uploaded, so no
 * download takes place. Each method collects the url fields of the given entries into a path list,
 * serializes the entries and sets its flag to 1 unconditionally. It then rewrites the gofastUrl
 * values in the source JSON, trimming each to the part that starts at "/group".
 */
package com.tortanix.mf.datasave.download;

import com.tortanix.crawler.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Newscontent {


	/**
	 * @param resultMap:调用插库方法的Map
	 * @param imagePathSizevalue:裸json的图片、大小、时长、分辨率
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	public static void downloadAndSaveimage(Map<String,Object> resultMap,List<Map<String,String>> imagePathSizevalue){	

		//存放Gofast图片地址
		List<String> imagePathlist = new ArrayList<String>();
		// Entries without a url key are skipped, so the path list can be shorter than the
		// serialized entry list.
		for (Map<String, String> mapurl : imagePathSizevalue) {
			if(mapurl.containsKey("url"))
				imagePathlist.add(mapurl.get("url").toString());
		}
		//返回插库需要的图片路径和图片大小，分辨率(下载失败为原图片路径)
		resultMap.put("imagePathSize", JsonUtils.toJSONString(imagePathSizevalue));
		resultMap.put("imagePath", imagePathlist);
		resultMap.put("pgc", 1);	
		List<Map<String,Object>> picturepath = new ArrayList<>();
        // Any parse or cast failure is only printed and leaves srcimagePath unset; an object that
        // parses as empty also leaves it unset.
        if(!"".equals(resultMap.get("pictureList"))){
        	try {
			     Map<String,Object > map = JsonUtils.parseObject((String) resultMap.get("pictureList"));					
					 if(!map.isEmpty()){
						  for (Map.Entry<String,Object> entry : map.entrySet()) {
							  Map<String, Object> gofastmap = new HashMap<>();
							  Map<String,Object> revmap =( Map<String, Object>) entry.getValue();
							  if(revmap.containsKey("uploadImg") && revmap.get("uploadImg")!= null && !"".equals(revmap.get("uploadImg")) ){
								  // Keeps the text from the first "/group" up to the next one, so
								  // "x/group1/M00/a.jpg" becomes "/group1/M00/a.jpg". A URL
								  // without "/group" is kept as it is.
								  String uploadImg = revmap.get("uploadImg").toString();
								  gofastmap.put("gofastUrl",uploadImg.contains("/group") ? "/group"+uploadImg.split("/group")[1] : uploadImg);
								  gofastmap.put("originalUrl", revmap.get("img"));
							  }
							  // A value without uploadImg still adds an empty map, keeping one
							  // element per entry.
							  picturepath.add(gofastmap);
						  }
						  resultMap.put("srcimagePath", JsonUtils.toJSONString(picturepath));
					  }
        	} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	/**
	 * @param resultMap:调用插库方法的Map
	 * @param filePathSize:裸json的文件大小
	 * @return void
	 */
	public static void downloadAndSavefile(Map<String,Object> resultMap,List<Map<String,Object>> filePathSize){	

		//存放Gofast文件地址
		List<String> filePathlist = new ArrayList<String>();
		for (Map<String, Object> mapurl : filePathSize) {
			if(mapurl.containsKey("url"))
				filePathlist.add(mapurl.get("url").toString());
		}
		//返回插库需要的文件路径和文件大小(下载失败为原文件路径)
		resultMap.put("filePathSize", JsonUtils.toJSONString(filePathSize));
		resultMap.put("filePath", filePathlist);
		// ugc is 1 even when filePathSize is empty.
		resultMap.put("ugc", 1);
		if(!"".equals(resultMap.get("forwardUrl"))){
			try {
				List<Map<String,Object>> forwardUrl = JsonUtils.parseArray((String) resultMap.get("forwardUrl"));
				List<Map<String,Object>> anewforwardUrl = new ArrayList<>();
				for (Map<String,Object> mapList : forwardUrl) {				
					if(mapList.containsKey("gofastUrl")){
						String gofastUrl = mapList.get("gofastUrl").toString();
						// A value already starting with /group, like /group1/M00/a.pdf, splits to
						// an empty first piece and comes back unchanged. A value such as x/group
						// has no second piece, so the index throws and srcfilePath is left unset.
						mapList.put("gofastUrl", gofastUrl.contains("/group") ? "/group"+gofastUrl.split("/group")[1] : gofastUrl);
						anewforwardUrl.add(mapList);
					}else{
						anewforwardUrl.add(mapList);
					}  
				}

				String reforwardUrl = JsonUtils.toJSONString(anewforwardUrl);
				resultMap.put("srcfilePath",reforwardUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}




	}

	/**
	 * @param resultMap:调用插库方法的Map
	 * @param videoPathSize:裸json的视频大小、时长
	 * @return void
	 */
	public static void downloadAndSavevideo(Map<String,Object> resultMap,List<Map<String,String>> videoPathSize){	

		//存放Gofast视频地址
		List<String> videoPathlist = new ArrayList<String>();
		for (Map<String, String> mapurl : videoPathSize) {
			if(mapurl.containsKey("url"))
				videoPathlist.add(mapurl.get("url"));
		}
		//返回插库需要的视频路径和视频大小(下载失败为原视频路径)
		resultMap.put("videoPathSize", JsonUtils.toJSONString(videoPathSize));
		resultMap.put("videoPath", videoPathlist);
		// egc is 1 even for an empty list.
		resultMap.put("egc", 1);
		if(!"".equals(resultMap.get("videoUrl"))){
			try {
				List<Map<String,Object>> forwardUrl = JsonUtils.parseArray((String) resultMap.get("videoUrl"));
				List<Map<String,Object>> anewforwardUrl = new ArrayList<>();
				for (Map<String,Object> mapList : forwardUrl) {				
					if(mapList.containsKey("gofastUrl")){
						String gofastUrl = mapList.get("gofastUrl").toString();
						// Same /group trimming as the file method; any exception leaves
						// srcvideoPath unset.
						mapList.put("gofastUrl", gofastUrl.contains("/group") ? "/group"+gofastUrl.split("/group")[1] : gofastUrl);
						anewforwardUrl.add(mapList);
					}else{
						anewforwardUrl.add(mapList);
					}  
				}

				String reforwardUrl = JsonUtils.toJSONString(anewforwardUrl);
				resultMap.put("srcvideoPath",reforwardUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
