/*
 * Downloads each listed image, file or video URL, uploads it through DownLoadFile to the server at
 * myGoFastAddr, and writes the results into the caller's resultMap for database insertion. Each
 * public method builds a path list holding the uploaded path, or the original URL when a transfer
 * fails. It appends one size entry per success to the caller's list and keeps a map from each
 * original URL to its uploaded path. When at least one entry exists, it sets its flag (pgc, ugc or
 * egc) and calls gofastswitch, which reads those flags and lists back from resultMap to rebuild
 * the source-link JSON with uploaded paths.
 */
package com.tortanix.mf.datasave.download;

import com.tortanix.crawler.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsDownload {


    /**
     * Read once when the class loads, from the system property mf.gofast.addr with a built-in
     * fallback, so the property must be set before the class is first used. The replace calls
     * below strip only the fixed default host prefix, so with another address a realUrl on that
     * host keeps its host part.
     */
    private static String myGoFastAddr = System.getProperty("mf.gofast.addr", "http://172.18.1.113:8080/upload");
	


	/**
	 * @param resultMap:调用插库方法的Map
	 * @param imagePathSizevalue:裸json的图片、大小、时长、分辨率
	 * @param imagePath:裸json的url图片地址存放集合
	 * @return void
	 */
	public static void downloadAndSaveimage(Map<String,Object> resultMap,List<Map<String,String>> imagePathSizevalue,List<String> imagePath){	

		// Items are handled in imagePath order. imagePathSizevalue is the caller's list and is
		// appended to, so entries already in it are also serialized into imagePathSize and counted
		// by the size check below.
		String putUrl = myGoFastAddr;
		//存放Gofast图片地址
		List<String> imagePathlist = new ArrayList<String>();
		//获取图片URL集合
		Iterator<String> it = imagePath.iterator();
		//用来获取新旧url对应关系
		Map<String,String> reversemap =new HashMap<>();
		// A failed item still gets an entry in reversemap, but mapped to null, so gofastswitch
		// later resolves links to it as null.
		while (it.hasNext()) {
			//存放下载文件信息的Map
			Map<String,String> imagemap = new HashMap<>();
			String geturl = it.next();
			Map<String, Object> resultmap = null;
			String resolution=null;
			String resulturl=null;
			String size = "";
			try {
				//获取真实路径（GoFast路径），文件大小（KB）
				resultmap = DownLoadFile.downloadAndSaveFile(geturl,putUrl);	
				// Resolution is read from the original URL after the upload has returned; if this
				// call throws, resulturl is never assigned and the item counts as failed.
				resolution = DownLoadFile.imagesize(geturl);
				resulturl = (String) resultmap.get("realUrl");
				// Turns the returned URL into a host-relative path, e.g. the default host followed
				// by /group1/M00/a.jpg becomes /group1/M00/a.jpg. A null realUrl throws here and
				// leaves resulturl null.
				resulturl = resulturl.replace("http://172.18.1.113:8080","");
				// If size is missing this throws after resulturl is set, so the item is still
				// treated as a success with size left as the empty string.
				size = resultmap.get("size").toString()+"KB";

			}catch (IOException e) {
				e.printStackTrace();

			}catch (Exception e) {
				e.printStackTrace();
			}
			//图片上传gofast失败情况的处理
			if(resulturl!=null&&resulturl.length()!=0){
				// Only successes get a size entry, so the entry list can be shorter than the path
				// list.
				imagemap.put("size", size);
				imagemap.put("videoTime", "");
				imagemap.put("url", resulturl);
				imagemap.put("resolution", resolution);
				imagePathlist.add(resulturl);
				imagePathSizevalue.add(imagemap);
				reversemap.put(geturl, resulturl);
			}else{
				// The original URL takes the failed item's slot, so the path list stays in input
				// order.
				imagePathlist.add(geturl);
				reversemap.put(geturl, resulturl);
			}
		}
		//返回插库需要的图片路径和图片大小，分辨率(下载失败为原图片路径)
		resultMap.put("imagePathSize", JsonUtils.toJSONString(imagePathSizevalue));
		// Stored before the call below because gofastswitch reads imagePath back from resultMap in
		// storyDetailPage mode.
		resultMap.put("imagePath", imagePathlist);
			//文件上传成功后，生成zhuqu格式数据
			if(imagePathSizevalue.size()>0){
				// gofastswitch branches on pgc, so it must be 1 before the call. With no size
				// entry at all, pgc is left as it was.
				resultMap.put("pgc", 1);
				Map<String, Object> repicturl = gofastswitch(reversemap , resultMap);
				String picturl = (String) repicturl.get("srcimagePath");
				// A "[]" result, as produced when pictureList is the empty string, still passes
				// this check and is stored.
				if (picturl!=null&&picturl.length()>0) {
					resultMap.put("srcimagePath", picturl);
				}

			}
	}
	
	/**
	 * @param resultMap:调用插库方法的Map
	 * @param filePathSizevalueList:裸json的文件大小
	 * @param filePath:裸json的url文件地址存放集合
	 * @return void
	 */
	public static void downloadAndSaveFile(Map<String,Object> resultMap,List<Map<String,String>> filePathSizevalueList,List<String> filePath){	

		// Same flow as downloadAndSaveimage, but with no resolution lookup and an empty resolution
		// in each entry.
		String putUrl = myGoFastAddr;
		//存放Gofast文件地址
		List<String> filePathlist = new ArrayList<String>();
		//获取文件URL集合
		Iterator<String> it = filePath.iterator();
		//用来获取新旧url对应关系
		Map<String,String> reversemap =new HashMap<>();
		while (it.hasNext()) {
			//存放下载文件信息的Map
			Map<String,String> filemap = new HashMap<>();	 
			String geturl = it.next();
			Map<String, Object> resultmap = null;
			String resulturl=null;
			String size = null;
			try {
				//获取真实路径（GoFast路径），文件大小（KB）
				resultmap = DownLoadFile.downloadAndSaveFile(geturl,putUrl);	
				resulturl = (String) resultmap.get("realUrl");
				resulturl = resulturl.replace("http://172.18.1.113:8080","");
				// If size is missing, resulturl is already set, so the entry is still recorded,
				// here with a null size.
				size = resultmap.get("size").toString()+"KB";

			}catch (Exception e) {
				e.printStackTrace();
			}
			//文件上传gofast失败情况的处理
			if(resulturl!=null&&resulturl.length()!=0){
				filemap.put("size", size);
				filemap.put("videoTime", "");
				filemap.put("url", resulturl);
				filemap.put("resolution", "");
				filePathlist.add(resulturl);
				filePathSizevalueList.add(filemap);
				reversemap.put(geturl, resulturl);
			}else{
				filePathlist.add(geturl);
				reversemap.put(geturl, resulturl);
			}

		}

		//返回插库需要的文件路径和文件大小(下载失败为原文件路径)
		resultMap.put("filePathSize", JsonUtils.toJSONString(filePathSizevalueList));
		resultMap.put("filePath", filePathlist);
		// Unlike the image method, ugc is always written: 1 when the size list is non-empty, else
		// 0.
		if (filePathSizevalueList.size()>0){
		//文件上传成功后，生成zhuqu格式数据
			resultMap.put("ugc", 1);
           	// srcfilePath comes back only when forwardUrl is not the empty string and pageType is
           	// neither storyDetailPage nor socialComment; otherwise the key is absent and
           	// srcfilePath is left unchanged.
           	Map<String, Object> forwardUrl = gofastswitch(reversemap,resultMap);
           	String reforwardUrl = (String) forwardUrl.get("srcfilePath");
           	if (reforwardUrl!=null&&reforwardUrl.length()>0) {
				resultMap.put("srcfilePath", reforwardUrl);
			}
		}else {
			resultMap.put("ugc", 0);
		}

	}
	
	/**
	 * @param resultMap:调用插库方法的Map
	 * @param videoPathSizevalueList:裸json的文件大小、时长
	 * @param videoPath:裸json的url视频地址存放集合
	 * @return void
	 */
	public static void downloadAndSavevideo(Map<String,Object> resultMap,List<Map<String,String>> videoPathSizevalueList,List<String> videoPath){	
		String putUrl = myGoFastAddr;
		// Requires a non-null videoTime in resultMap, or a NullPointerException is thrown before
		// any download; the same duration is copied into every video entry.
		String videoTime = resultMap.get("videoTime").toString();
		//存放Gofast视频地址
		List<String> videoPathlist = new ArrayList<String>();
		//用来获取新旧url对应关系
		Map<String,String> reversemap = new HashMap<>();
		//获取视频URL集合
		Iterator<String> it = videoPath.iterator();

		while (it.hasNext()) {
			//存放下载文件信息的Map
			Map<String,String> videomap = new HashMap<>();
			String geturl = it.next();
			Map<String, Object> resultmap = null;
			String resulturl=null;
			String size = "";
			try {
				//获取真实路径（GoFast路径），文件大小（KB）
				resultmap = DownLoadFile.downloadAndSaveFile(geturl,putUrl);	
				resulturl = (String) resultmap.get("realUrl");
				resulturl = resulturl.replace("http://172.18.1.113:8080","");
				size = resultmap.get("size").toString()+"KB";

			}catch (Exception e) {
				e.printStackTrace();

			}
			//视频下载gofast失败情况的处理
			if(resulturl!=null&&resulturl.length()!=0){
				videomap.put("size", size);
				videomap.put("videoTime", videoTime);
				videomap.put("url", resulturl);
				videomap.put("resolution", "");
				videoPathlist.add(resulturl);
				videoPathSizevalueList.add(videomap);
				reversemap.put(geturl, resulturl);
			}else{
				videoPathlist.add(geturl);
				reversemap.put(geturl, resulturl);
			}

		}

		//返回插库需要的视频路径和视频大小(下载失败为原视频路径)
		// videoPath must be stored before gofastswitch runs, because its storyDetailPage branch
		// reads it back from resultMap.
		resultMap.put("videoPathSize", JsonUtils.toJSONString(videoPathSizevalueList));
		resultMap.put("videoPath", videoPathlist);
		//文件上传成功后，生成zhuqu格式数据
		if(videoPathSizevalueList.size()>0){
			resultMap.put("egc", 1);
			Map<String, Object> revideoUrl = new HashMap<>();
			// Any exception from gofastswitch is printed and revideoUrl stays an empty map, so
			// srcvideoPath is not set.
			try {
				revideoUrl = gofastswitch(reversemap, resultMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String videoUrl = (String) revideoUrl.get("srcvideoPath");
			if (videoUrl!=null&&videoUrl.length()>0) {
				resultMap.put("srcvideoPath", videoUrl);
			}
		}else {
			resultMap.put("egc", 0);
		}			
	}


	/**
	 *用来将文件原路劲替换成GoFast地址，生成zhuqu所需格式数据。
	 *@param reversemap:用来存放原始url和gofast地址的对应关系
	 *@param responseMap:文件下载完成后的插库Map
	 *return：返回包含srcimagePath、srcfilePath、srcvideoPath的Map
	 **/
	@SuppressWarnings({ "unchecked" })
	private static Map<String, Object>  gofastswitch(Map<String, String> reversemap,Map<String, Object> responseMap) {

		// The equals calls below need all three flags; if any key is absent, a
		// NullPointerException reaches the caller. Only downloadAndSavevideo catches it.
		Integer pgc = (Integer) responseMap.get("pgc");
		Integer egc = (Integer) responseMap.get("egc");
		Integer ugc = (Integer) responseMap.get("ugc");
		// imagePath and videoPath are read only in storyDetailPage mode.
		List<String> imagePath = (List<String>) responseMap.get("imagePath");
		List<String> videoPath = (List<String>) responseMap.get("videoPath");
		// pageType picks the mode. storyDetailPage rebuilds lists from the stored paths,
		// socialComment gives empty image and video lists and no file list, and any other value
		// maps the source JSON through reversemap.
		String storyDetailPage = (String) responseMap.get("pageType");
		Map<String, Object> resultmap = new HashMap<>();
		if(pgc.equals(1)){
			try {
				List<Map<String,Object>> picturepath = new ArrayList<>();
                // pictureList is a JSON object whose values are maps. uploadImg must equal an
                // original URL from imagePath for gofastUrl to resolve, and the object must be
                // non-empty to yield elements.
                if(!"".equals(responseMap.get("pictureList")) && !"storyDetailPage".equals(storyDetailPage) && !"socialComment".equals(storyDetailPage)){
				     Map<String,Object > map = JsonUtils.parseObject((String) responseMap.get("pictureList"));					
					 if(!map.isEmpty()){
						  for (Map.Entry<String,Object> entry : map.entrySet()) {
							  Map<String, Object> gofastmap = new HashMap<>();
							  Map<String,Object> revmap =( Map<String, Object>) entry.getValue();
							  if(revmap.containsKey("uploadImg") && revmap.get("uploadImg")!= null && !"".equals(revmap.get("uploadImg")) ){
								  gofastmap.put("gofastUrl",reversemap.get(revmap.get("uploadImg")));
								  gofastmap.put("originalUrl", revmap.get("img"));
							  }
							  // A value without uploadImg still adds an empty map, keeping one
							  // element per entry.
							  picturepath.add(gofastmap);
						  }
					 }
				}else if("storyDetailPage".equals(storyDetailPage)) {
					Iterator<String> it = imagePath.iterator();
					while (it.hasNext()) {
						Map<String, Object> revmap = new HashMap<>();
						// Each stored path becomes one element with an empty originalUrl, so a
						// failed image appears with its original URL as gofastUrl.
						revmap.put("gofastUrl", it.next());
						revmap.put("originalUrl", "");
						picturepath.add(revmap);
					}
						
				}
				// An exception above, such as a non-map value in pictureList, skips this and
				// leaves srcimagePath absent.
				String pictureList = JsonUtils.toJSONString(picturepath);
				resultmap.put("srcimagePath", pictureList);
			}catch (Exception e) {
				e.printStackTrace();
			}

		}


		if(ugc.equals(1)&&!"".equals(responseMap.get("forwardUrl")) && !"storyDetailPage".equals(storyDetailPage) && !"socialComment".equals(storyDetailPage)){
			try {
				List<Map<String,Object>> forwardUrl = JsonUtils.parseArray((String) responseMap.get("forwardUrl"));
				List<Map<String,Object>> anewforwardUrl = new ArrayList<>();
				// forwardUrl is a JSON array whose gofastUrl fields hold original URLs; each is
				// swapped for its uploaded path and becomes null for a failed or unknown URL.
				// Elements without gofastUrl pass through unchanged, in order.
				for (Map<String,Object> mapList : forwardUrl) {				
					if(mapList.containsKey("gofastUrl")){
						mapList.put("gofastUrl", reversemap.get(mapList.get("gofastUrl")));
						anewforwardUrl.add(mapList);
					}else{
						anewforwardUrl.add(mapList);
					}  
				}

				String reforwardUrl = JsonUtils.toJSONString(anewforwardUrl);
				resultmap.put("srcfilePath",reforwardUrl);


			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if(egc.equals(1)){
			List<Map<String,Object>> videoUrl = new ArrayList<>();
			if(!"".equals(responseMap.get("videoUrl")) && !"storyDetailPage".equals(storyDetailPage) && !"socialComment".equals(storyDetailPage)){	
				 try {
					// Same rewriting as the forwardUrl branch, applied to the videoUrl array.
					List<Map<String,Object>> zhuquvideoUrl = JsonUtils.parseArray((String) responseMap.get("videoUrl"));	
					for (Map<String, Object> mapList : zhuquvideoUrl) {
						if(mapList.containsKey("gofastUrl")){
							mapList.put("gofastUrl", reversemap.get(mapList.get("gofastUrl")));
							videoUrl.add(mapList);
						}else{
							videoUrl.add(mapList);
						}  
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure, the raw videoUrl value is serialized as the result
					// instead of the list.
					String revideoUrl = JsonUtils.toJSONString(responseMap.get("videoUrl"));
					resultmap.put("srcvideoPath", revideoUrl);
				}
				
			}else if("storyDetailPage".equals(storyDetailPage)) {
				
				// Every video gets the page's whole videoUrl string as its originalUrl; two stored
				// paths give two elements sharing that string.
				String storyDetailPagevideoUrl =(String) responseMap.get("videoUrl");
				Iterator<String> it = videoPath.iterator();
				while (it.hasNext()) {
					Map<String, Object> revmap = new HashMap<>();
					revmap.put("gofastUrl", it.next());
					revmap.put("originalUrl",storyDetailPagevideoUrl );
					videoUrl.add(revmap);
				}		
			}	
			String revideoUrl = JsonUtils.toJSONString(videoUrl);
			// The raw value stored by the catch above is kept.
			resultmap.putIfAbsent("srcvideoPath", revideoUrl);
		}
		// Holds only the keys whose flag was 1 and whose branch did not fail; callers treat a
		// missing key as no change.
		return resultmap;
	}
}
