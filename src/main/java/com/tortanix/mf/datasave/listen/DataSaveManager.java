package com.tortanix.mf.datasave.listen;

import com.alibaba.fastjson.JSONArray;
import com.tortanix.crawler.elasti.ElastiProducer;
import com.tortanix.crawler.kafka7.KfkProducer;
import com.tortanix.crawler.utils.DataUtil;
import com.tortanix.crawler.utils.JsonUtils;
import com.tortanix.mf.datasave.download.DownLoadFile;
import com.tortanix.mf.datasave.download.NewsDownload;
import com.tortanix.mf.datasave.download.Newscontent;
import com.tortanix.mf.datasave.tools.DataCheckUtil;
import com.tortanix.mf.datasave.tools.DateUtil;
import com.tortanix.mf.datasave.tools.ReadLine;
import com.tortanix.mf.datasave.tools.WriteMethod;
import com.tortanix.mf.entity.AllKeys;
import com.tortanix.mf.entity.FieldNormaliz;

import crawler.open.util.RedisUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DataSaveManager implements Runnable {

    private static Logger log = Logger.getLogger(DataSaveManager.class);

    private String data;
    private FieldNormaliz fieldNormaliz;
    private static Map<String, List<Map<String, String>>> subject ;
    private static Map<Integer, Map<String, String>> tableInfoMap ;
    private static String preIndex = "cl_index_";
    private static String preSubject = "cl_major_";
    private static int subjectEsNum = 1;
    private static int indexEsNum = 2;
    private static String indexType = "docs";
    private static int bussinessType = 1;
    private static String kafkaTopic = "databasestokafka";
    private static String myGoFastAddr = System.getProperty("mf.gofast.addr", "http://172.18.1.113:8080/upload");
    private static Map<String, Object> resultMap = AllKeys.getMap();  //获取文章表的全部字段
    private static String filePath = "../datasaveputkafka_file/";

    public DataSaveManager(String data, FieldNormaliz fieldNormaliz) {
        this.data = data;
        this.fieldNormaliz = fieldNormaliz;
    }

    public DataSaveManager(String data, FieldNormaliz fieldNormaliz,Map<String, List<Map<String, String>>> subject,Map<Integer, Map<String, String>> tableInfoMap) {
        this.data = data;
        this.fieldNormaliz = fieldNormaliz;
        this.tableInfoMap = tableInfoMap;  //表字段的信息
    }


    public void excData() {
        try {
            Map<String, Object> timeMap = new HashMap<String, Object>();
            //将多数据源解析后的字段信息,最初是一行json串转换为 map集合
            Map<String, Object> jsonData = JsonUtils.parseObject(data);
            if (jsonData.containsKey("processtime")){
                timeMap = JsonUtils.parseObject(((String) (jsonData.get("processtime"))));
            }
            timeMap.put("dsbeginreadtime",System.currentTimeMillis());

            //根据 bussinessType 获取到对应的表信息(即 json串中对应的表的字段 和 字段的值类型)
            Map<String, String> tableInfo = tableInfoMap.get(bussinessType);
            //初始化的数据对象
            String res = null;

            //使用表信息 处理 行json串,即对所有字段按照表中的 type 进行 数值类型字段处理
            try {
                res = convertData(jsonData, tableInfo);
                res = JsonUtils.toJSONString(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //将每条数据的 行json串 转换为 map 集合,并且 与 AllKeys.getMap() 中初始化的所有字段 进行取交集
            Map<String, Object> resultMap = getResponse(res);
            resultMap.remove("processtime"); //processtime 不写入 es

            String dateIndexName = getIndexName(resultMap); //如 : "cl_index_2021-06-06"
            int index = Integer.parseInt(dateIndexName.split(preIndex)[1].split("-")[0]);
            String pubTime = resultMap.get("pubTime").toString();
            if (resultMap.containsKey("primary")&&resultMap.get("primary").toString().equals("0")&& !resultMap.get("docType").toString().equals("item")){
                dateIndexName = preIndex + resultMap.get("docType").toString();
            }else if (resultMap.containsKey("primaryPost")&&resultMap.get("primaryPost").toString().equals("5")){
                dateIndexName=preIndex+"item";
            }else if (resultMap.containsKey("primary")&&resultMap.get("primary").toString().equals("2")){
                dateIndexName=preIndex+"user";
            }else if (index >= 2000 && index < 2020) {
                dateIndexName = preIndex + index;
            } else if (index < 2000) {
                dateIndexName = preIndex + "1990";
            }

            try {
                resultMap.remove("primaryPost");
                writerToIndexES(dateIndexName, resultMap);  //写入存储 到 日期索引下,写入到es
            } catch (Exception e) {
                log.error("数据写入日期es有问题,data=" + JsonUtils.toJSONString(resultMap));
                e.printStackTrace();
            }


            //如果该条数据是 newscontent 的话,将该条数据的url 放入到 redis中
            try {
                if(resultMap.containsKey("pageType")&&"newscontent".equals(resultMap.get("pageType").toString())){
                    newscontentwriterToredis(resultMap, dateIndexName);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            timeMap.put("dsendreadtime",System.currentTimeMillis());
            timeMap.put("dbeginsentes",System.currentTimeMillis());

            /*
             * 判断数据的是不是 「 有标识位」 的数据
             *   有crawlDataFlag 才能在 Redis 中找到对应的专题信息 subjectId
             * */
            if(resultMap.containsKey("crawlDataFlag") && !resultMap.containsKey("subjectId")){
                String key = getAllMapKey(resultMap);//主要是 enSource + crawlDataFlag 拼接 返回给 key
                List<String> filePath=JsonUtils.parseArray(resultMap.get("filePath").toString());
                List<String> imagePath=JsonUtils.parseArray(resultMap.get("imagePath").toString());
                List<String> videoPath=JsonUtils.parseArray(resultMap.get("videoPath").toString());
                List<Map<String,String>> imagePathSize=JsonUtils.parseArray(resultMap.get("imagePathSize").toString());
                List<Map<String,Object>> filePathSize=JsonUtils.parseArray(resultMap.get("filePathSize").toString());
                List<Map<String,String>> videoPathSize=JsonUtils.parseArray(resultMap.get("videoPathSize").toString());
                String avatarPath=resultMap.get("avatarPath").toString();
                System.out.println(key);
                //disposeCrawldataflag 用于判断该 crwaldataflag 是否在 Redis 中对应到专题
                if(disposeCrawldataflag(key)){
                    String getsubjectList =  RedisUtil.get(key,10);  //通过key去到对应库的value值
                    List<Map<String, String>> subjectList =JsonUtils.parseArray(getsubjectList); //获取 专题信息集合
                    for (Map<String, String> subjectMap : subjectList) {
                        List<Map<String, String>> imagePathSizevalue = new ArrayList<>();
                        List<Map<String, String>> videoPathSizevalueList = new ArrayList<>();
                        List<Map<String, String>> filePathSizevalueList = new ArrayList<>();
                        List<String> ocrText =(List<String>) resultMap.get("ocrText");
                        //获取专题中对应的时间范围
                        long maxtime = Long.parseLong((subjectMap.get("maxtime")));
                        long mintime = Long.parseLong(subjectMap.get("mintime"));
                        long pubTimecomape = Long.parseLong(pubTime); // 数据的发布时间
                        String subject_id = subjectMap.get("subject_id");
                        String isDownload = (String) resultMap.get("isDownload");
                        String appid = subjectMap.get("appid");
                        String crawl_content_key = subjectMap.get("crawl_content_key");
                        String primary =resultMap.get("primary").toString();
                        String pageType = (String) resultMap.get("pageType");
                        String asrText =(String) resultMap .get("asrText");
                        String hasTrans =resultMap.get("hasTrans").toString();
                        //判断是否是 在该专题所在的发布时间段
                        if ((pubTimecomape - maxtime <= 0) && (pubTimecomape - mintime >= 0) || "eccontent".equals(pageType) || "2".equals(primary)||"socialFollow".equals(pageType)) {
                            if ("eccontent".equals(pageType)){
                                long pubtime = maxtime-1800000;
                                resultMap.put("pubDate",DataCheckUtil.getDate(pubtime));
                                resultMap.put("pubDay",DataCheckUtil.getDay(pubtime));
                                resultMap.put("pubTime",pubtime);
                                resultMap.put("pubTimeStr",DataCheckUtil.getCurrentTime(pubtime));

                            }
                            resultMap.remove("primaryPost");
                            if ("1".equals(primary)){
                                writerToredis(resultMap,subject_id);
                            }
                            if (isDownload.equals("true")&&"".equals(asrText) && ocrText.size()==0 && "0".equals(hasTrans) && !("newscontent".equals(pageType))){
                                timeMap.put("begindowloadtime",System.currentTimeMillis());
                                String putUrl = myGoFastAddr;
                                if(!avatarPath.equals("") ) {
                                    String resulturl = null;
                                    try {
                                        Map<String,Object> resultmap =  DownLoadFile.downloadAndSaveFile(avatarPath,putUrl);
                                        resulturl =(String) resultmap.get("realUrl");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (resulturl !=null && resulturl.length() != 0 ) {
                                        resultMap.put("avatarPath",resulturl);
                                    }else {
                                        resultMap.put("avatarPath",avatarPath);
                                    }
                                }
                                if (filePath.size()>0){
                                    List<String> filePathlist = new ArrayList<>();
                                    Iterator<String> it = filePath.iterator();
                                    Map<String,String> reversemap = new HashMap<>();
                                    while (it.hasNext()) {
                                        Map<String,String> filemap = new HashMap<>();
                                        String geturl = it.next();
                                        Map<String,Object> resultmap = null;
                                        String resulturl =null;
                                        String size=null;
                                        try {
                                            resultmap =  DownLoadFile.downloadAndSaveFile(geturl,putUrl);
                                            resulturl =(String) resultmap.get("realUrl");
                                            resulturl = resulturl.replace("http://172.18.1.113:8080","");
                                            size = resultmap.get("size").toString()+"KB";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (resulturl !=null && resulturl.length() != 0){
                                            filemap.put("size",size);
                                            filemap.put("videoTime","");
                                            filemap.put("url",resulturl);
                                            filemap.put("resolution","");
                                            filePathlist.add(resulturl);
                                            filePathSizevalueList.add(filemap);
                                            reversemap.put(geturl,resulturl);
                                        }else {
                                            filePathlist.add(geturl);
                                            reversemap.put(geturl,resulturl);
                                        }
                                    }
                                    resultMap.put("filePathSize",JsonUtils.toJSONString(filePathSizevalueList));
                                    resultMap.put("filePath",filePathlist);
                                    if ((filePathSizevalueList.size() > 0 )){
                                        resultMap.put("ugc",1);
                                        Map<String, Object> forwardUrl = gofastswitch(reversemap,resultMap);
                                        String reforwardUrl =  (String) forwardUrl.get("srcfilePath");
                                        if (reforwardUrl != null && reforwardUrl.length() > 0 ){
                                            resultMap.put("srcfilePath",reforwardUrl);
                                        }
                                    }else {
                                        resultMap.put("ugc",0);
                                    }
                                }
                                if (imagePath.size()>0) {
                                    List<String> imagePathlist = new ArrayList<>();
                                    Iterator<String> it = imagePath.iterator();
                                    Map<String, String> reversemap = new HashMap<>();
                                    while (it.hasNext()) {
                                        Map<String, String> imagemap = new HashMap<>();
                                        String geturl = it.next();
                                        Map<String, Object> resultmap = null;
                                        String resolution = null;
                                        String resulturl = null;
                                        String size = "";
                                        try {
                                            try {
                                                resultmap = DownLoadFile.downloadAndSaveFile(geturl, putUrl);
                                                resolution = DownLoadFile.imagesize(geturl);
                                                resulturl = (String) resultmap.get("realUrl");
                                                resulturl = resulturl.replace("http://172.18.1.113:8080","");
                                                size = resultmap.get("size").toString()+"KB";
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (resulturl != null && resulturl.length() != 0) {
                                            imagemap.put("size", size);
                                            imagemap.put("videoTime", "");
                                            imagemap.put("url", resulturl);
                                            imagemap.put("resolution", resolution);
                                            imagePathlist.add(resulturl);
                                            imagePathSizevalue.add(imagemap);
                                            reversemap.put(geturl, resulturl);
                                        } else {
                                            imagePathlist.add(geturl);
                                            System.out.print(resulturl + "=======");
                                            reversemap.put(geturl, resulturl);
                                        }
                                    }
                                    resultMap.put("imagePathSize", JsonUtils.toJSONString(imagePathSizevalue));
                                    resultMap.put("imagePath", imagePathlist);
                                    if (imagePathSizevalue.size() > 0) {
                                        resultMap.put("pgc", 1);
                                        Map<String, Object> repicturl = gofastswitch(reversemap, resultMap);
                                        String picturl = (String) repicturl.get("srcimagePath");
                                        if (picturl != null && picturl.length() > 0) {
                                            resultMap.put("srcimagePath", picturl);
                                        }
                                    } else {
                                        resultMap.put("pgc", 0);
                                    }
                                }
                                    if (videoPath.size()>0){
                                        String videoTime = resultMap.get("videoTime").toString();
                                        List<String> videoPathlist = new ArrayList<>();
                                        Map<String,String> reversemap = new HashMap<>();
                                        Iterator<String> it = videoPath.iterator();
                                        while (it.hasNext()) {
                                            Map<String,String> videomap = new HashMap<>();
                                            String geturl = it.next();
                                            Map<String,Object> resultmap = null;
                                            String resulturl =null;
                                            String size = "";
                                            try {
                                                resultmap =  DownLoadFile.downloadAndSaveFile(geturl,putUrl);
                                                resulturl =(String) resultmap.get("realUrl");
                                                resulturl = resulturl.replace("http://172.18.1.113:8080","");
                                                size = resultmap.get("size").toString()+"KB";
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (resulturl != null && resulturl.length() != 0 ) {
                                                videomap.put("size",size);
                                                videomap.put("videoTime",videoTime);
                                                videomap.put("url",resulturl);
                                                videomap.put("resolution","");
                                                videoPathlist.add(resulturl);
                                                videoPathSizevalueList.add(videomap);
                                                reversemap.put(geturl,resulturl);
                                            }else {
                                                videoPathlist.add(geturl);
                                                reversemap.put(geturl,resulturl);
                                            }
                                        }
                                    resultMap.put("videoPathSize",JsonUtils.toJSONString(videoPathSizevalueList));
                                    resultMap.put("videoPath",videoPathlist);
                                    if (videoPathSizevalueList.size() > 0 ){
                                        resultMap.put("egc",1);
                                        Map<String, Object> revideoUrl = new HashMap<>();
                                        try {
                                            revideoUrl =gofastswitch(reversemap,resultMap);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String videoUrl = (String) revideoUrl.get("srcvideoPath");
                                        if ( videoUrl != null && videoUrl.length() > 0 ){
                                            resultMap.put("srcvideoPath",videoUrl);
                                        }
                                    }else {
                                        resultMap.put("egc",0);
                                    }
                                }
                                timeMap.put("enddowloadtime",System.currentTimeMillis());
                            }else {
                                if(crawl_content_key.contains("downloadPic")&& imagePathSize.size()==0){
                                    NewsDownload.downloadAndSaveimage(resultMap,imagePathSizevalue,imagePath);
                                }else if (crawl_content_key.contains("downloadPic")&& imagePathSize.size()> 0){
                                    Newscontent.downloadAndSaveimage(resultMap,imagePathSize);
                                }
                                if(crawl_content_key.contains("downloadFile")&& filePathSize.size()==0){
                                    NewsDownload.downloadAndSaveFile(resultMap, filePathSizevalueList,filePath);
                                }else if (crawl_content_key.contains("downloadFile")&& filePathSize.size() > 0){
                                    Newscontent.downloadAndSavefile(resultMap, filePathSize);
                                }
                                if(crawl_content_key.contains("downloadVideo")&& videoPathSize.size()==0){
                                    NewsDownload.downloadAndSavevideo(resultMap, videoPathSizevalueList,videoPath);
                                }else if (crawl_content_key.contains("downloadVideo")&& videoPathSize.size()>0){
                                    Newscontent.downloadAndSavevideo(resultMap, videoPathSize);
                                }
                            }
                            if (filePathSizevalueList.size()==0 && imagePathSizevalue.size()==0 && videoPathSizevalueList.size()==0){
                                resultMap.put("isDownload","false");
                            }
                            if ((ocrText.size() > 0)){
                                resultMap.put("hasOCR",1);
                                resultMap.put("ocrLength",ocrText.size());
                            }
                            if (!"".equals(asrText)){
                                resultMap.put("hasASR",1);
                                resultMap.put("asrLength",asrText.length());
                            }
                            timeMap.put("dbeginsentes",System.currentTimeMillis());
                            String task_id = subjectMap.get("task_id");
                            String external_id = subjectMap.get("external_id");
                            resultMap.put("taskId",task_id);
                            resultMap.put("externalId",external_id);
                            String indexName = preSubject + subject_id;
                            if (!"134ic".equals(appid)) {
                                indexName = preSubject + appid + "_" + subject_id;
                            }
                            try{
                                if (subjectMap.get("del").equals("0")){
                                    if ("1".equals(primary)){
                                        writerToSubjectES(indexName, resultMap);
                                    }else if ("0".equals(primary) && !"socialFollow".equals(pageType)){
                                        // 判断评论的文章是否在 Redis 中
                                        boolean ishave = disposeComment(resultMap,subject_id);
                                        if (ishave){
                                            writerToSubjectES(indexName, resultMap);
                                        }
                                    }else {
                                        writerToSubjectES(indexName, resultMap);
                                    }
                                }
                                if (subjectMap.get("is_trans").equals("1")&&"0".equals(hasTrans)){
                                    writerToKafka(5, "trans_topic", resultMap);
                                }
                                if (subjectMap.get("is_ocr").equals("1")&&"".equals(asrText) && ocrText.size()==0){
                                    List<String> revideoPath = (List<String>) resultMap.get("videoPath");
                                    List<String> revideoPathlist = new ArrayList<>();
                                    if (revideoPath.size()>0){
                                        Iterator<String> it = revideoPath.iterator();
                                        while (it.hasNext()) {
                                            String url = it.next();
                                            if(url.contains("http")){
                                                revideoPathlist.add(url);
                                            }else {
                                                url= "http://172.18.1.113:8080"+url;
                                                revideoPathlist.add(url);
                                            }
                                        }
                                        resultMap.put("videoPath",revideoPathlist);
                                        writerToKafka(5, "xhs1223", resultMap);
                                    }
                                }
                                if ("12331".equals(subject_id)){
                                    List<String> revideoPath = (List<String>) resultMap.get("videoPath");
                                    List<String> revideoPathlist = new ArrayList<>();
                                    if (revideoPath.size()>0){
                                        Iterator<String> it = revideoPath.iterator();
                                        while (it.hasNext()) {
                                            String url = it.next();
                                            if(url.contains("http")){
                                                revideoPathlist.add(url);
                                            }else {
                                                url= "http://crawl-files.example"+url;
                                                revideoPathlist.add(url);
                                            }
                                        }
                                        resultMap.put("videoPath",revideoPathlist);
                                    }
                                    List<String> reimagePath = (List<String>) resultMap.get("imagePath");
                                    List<String> reimagePathlist = new ArrayList<>();
                                    if (reimagePath.size()>0){
                                        Iterator<String> it = reimagePath.iterator();
                                        while (it.hasNext()) {
                                            String url = it.next();
                                            if(url.contains("http")){
                                                reimagePathlist.add(url);
                                            }else {
                                                url= "http://crawl-files.example"+url;
                                                reimagePathlist.add(url);
                                            }
                                        }
                                        resultMap.put("imagePath",reimagePathlist);
                                    }
                                    List<String> refilePath = (List<String>) resultMap.get("filePath");
                                    List<String> refilePathlist = new ArrayList<>();
                                    if (refilePath.size()>0){
                                        Iterator<String> it = refilePath.iterator();
                                        while (it.hasNext()) {
                                            String url = it.next();
                                            if(url.contains("http")){
                                                refilePathlist.add(url);
                                            }else {
                                                url= "http://crawl-files.example"+url;
                                                refilePathlist.add(url);
                                            }
                                        }
                                        resultMap.put("filePath",refilePathlist);
                                    }
                                    if(!avatarPath.equals("") ) {
                                        String resulturl = null;
                                        try {
                                            if (avatarPath.contains("http")){
                                                resulturl = avatarPath;
                                            }else {
                                                resulturl = "http://crawl-files.example"+ avatarPath;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (resulturl !=null && resulturl.length() != 0 ) {
                                            resultMap.put("avatarPath",resulturl);
                                        }else {
                                            resultMap.put("avatarPath",avatarPath);
                                        }
                                    }
                                    writerToKafka(2, "dataFromES_10000", resultMap);
                                }
                            }catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                writerToKafka(5,kafkaTopic,resultMap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            log.info("数据不在时间范围内 craldataflag = " + key + " ; data = " + JsonUtils.toJSONString(resultMap));
                        }
                    }
                    // 如果在 Redis 中没有找到对应的 crawldataflag
                }else if(resultMap.containsKey("crawlDataFlag")&&!"".equals(resultMap.get("crawlDataFlag").toString())){
                    resultMap.put("Secondarypush","1");
                    WriteMethod.writeMethod("mysqlnocrawldataflag.txt",JsonUtils.toJSONString(resultMap));
                    try {
                        writerToKafka(2, "newsSecondarypush_newfilter1", resultMap);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if(resultMap.containsKey("crawlDataFlag") && resultMap.containsKey("subjectId")){
                String indexName = preSubject + resultMap.get("subjectId");
                writerToSubjectES(indexName, resultMap);
            }else {
                System.out.println(" 这条数据都没有标识位，就不往专题的索引存储了呗！！！！" + resultMap.get("dataId"));
            }
            timeMap.put("dendsentes",System.currentTimeMillis());
            resultMap.put("processtime",timeMap);
            try {
                writerToKafka(5,"timelimit",resultMap);
            }catch (Exception e) {
                e.printStackTrace();
            }
            //数据写入日期es
            try {
                resultMap.remove("processtime");
                writerToIndexES(dateIndexName, resultMap); //写入存储 到 日期索引下
            } catch (Exception e) {
                log.error("数据第二次写入日期es有问题,data=" + JsonUtils.toJSONString(resultMap));
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
            log.error(data);
        }
    }

    //解析后的数据存储到专题的ES
    private static void writerToSubjectES(String indexName,Map<String, Object> responseMap) {
        String docId = responseMap.get("docId").toString();
        long dateTime = System.currentTimeMillis();
        responseMap.put("createTime",dateTime);
        responseMap.put("createTimeStr", DataCheckUtil.getCurrentTime(dateTime));
        System.out.println("==========================写入到【专题】ES :=========="+indexName + " - " + responseMap.get("docId"));
        if (null != docId && !"".equals(docId)){
            ElastiProducer elastiProducer = ElastiProducer.getInstance(bussinessType,subjectEsNum,indexName,indexType);
            elastiProducer.sendMessageToEs(JsonUtils.toJSONString(responseMap));
        }
    }

    //解析后的数据存储到日期的ES
    private static void writerToIndexES(String indexName,Map<String, Object> responseMap) {
        long dateTime = System.currentTimeMillis();
        responseMap.put("createTime",dateTime);
        responseMap.put("createTimeStr", DataCheckUtil.getCurrentTime(dateTime));
        String docId = responseMap.get("docId").toString();
        System.out.println("==========================写入到【日期】ES : =========="+indexName + " - " + responseMap.get("docId"));
        if (null != docId && !"".equals(docId)){
            log.info(JsonUtils.toJSONString(responseMap));
            ElastiProducer elastiProducer = ElastiProducer.getInstance(bussinessType,indexEsNum,indexName,indexType);
            elastiProducer.sendMessageToEs(JsonUtils.toJSONString(responseMap));
        }
    }

    /** 将 enSource#docId#subject_id 作为 key 存入 Redis
     * @param responseMap
     * @param subject_id
     */
    private static void writerToredis(Map<String, Object> responseMap,String subject_id) {
        String docId = (String) responseMap.get("docId");
        String enSource = (String) responseMap.get("enSource");
        String keys = enSource + "#" + docId + "#" + subject_id; //当作redis的 key 存储
        int dbindex = hash(keys, 9);
        log.info("[ ForegroundExtendType ] 往 Redis 中灌入商品详情数据 dbIndex = " + dbindex + " ; keys = " + keys);
        if (null != docId && !"".equals(docId)) {
            RedisUtil.set(keys,subject_id, dbindex );
        }
    }

    /**
     * @param responseMap
     * @param dateIndexName
     * 如果该条数据是 newscontent 的话,将该条数据的url 和 日期索引名放入到 redis中的库中,
     */
    private static void newscontentwriterToredis(Map<String, Object> responseMap,String dateIndexName) {
        String url = (String) responseMap.get("url");
        int dbindex = hash(url, 5);
        dbindex = 15-dbindex;
        log.info("[ ForegroundExtendType ] 往 Redis 中新闻的url dbIndex = " + dbindex + " ; keys = " + url);
        if (null != url && !"".equals(url)) {
            RedisUtil.set(url,dateIndexName, dbindex );
        }
    }
    /** 电商评论入库时判断 enSource + docId + subjectid 是否存在于 Redis
     * @param newdataMap
     * @param subject_id
     * @return
     */
    private boolean disposeComment(Map<String, Object> newdataMap ,String subject_id) {
        try {
            if (!newdataMap.containsKey("docId")){
                return false;
            }
            String docId = (String) newdataMap.get("docId");
            if (null == docId || "".equals(docId)) {
                return false;
            }
            String enSource = (String) newdataMap.get("enSource");
            String keys = enSource + "#" + docId + "#" + subject_id;
            int dbindex = hash(keys, 9);
            if (RedisUtil.exists(keys, dbindex)) {
                return true;
            } else {
                log.error("[ForegroundExtendType] exec >>> 电商灌数：该 key 在 Redis 中不存在！！！ keys = " + keys + " ; dbindex = " + dbindex);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /** 判断 crawldataflag 是否在 Redis中匹配到 专题,才能存入
     * @param crawldataflag
     * @return
     */
    private boolean disposeCrawldataflag(String crawldataflag){
        try {
            if ( !RedisUtil.exists(crawldataflag, 10) ) {
                log.error("[datasave] exec >>> 灌数：该 crwaldataflag 在 Redis 中不存在！！！ keys = " + crawldataflag + " ; dbindex = " + 10);
                return false;
            }
            String value = RedisUtil.get(crawldataflag, 10);
            if (null == value || "".equals(value)) {
                return false;
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /** 处理图片视频文件上传后的各种路径
     * @param reversemap
     * @param responseMap
     * @return
     */
    private static Map<String, Object> gofastswitch( Map<String,String> reversemap,Map<String, Object> responseMap) {
        Integer  pgc = (Integer) responseMap.get("pgc");
        Integer  egc= (Integer) responseMap.get("egc");
        Integer  ugc= (Integer) responseMap.get("ugc");
        List<String> imagePath =( List<String>) responseMap.get("imagePath");
        List<String> videoPath =( List<String>) responseMap.get("videoPath");
        String  storyDetailPage= (String) responseMap.get("pageType") ; // 故事详情页判断标识
        Map<String,Object> resultmap = new HashMap<>();
        if (pgc.equals(1)){
            try {
                List<Map<String, Object>> picturepath = new ArrayList();
                if (!"".equals(responseMap.get("pictureList")) && !("storyDetailPage".equals(storyDetailPage)) && !"socialComment".equals(storyDetailPage)) {
                    Map<String, Object> map = JsonUtils.parseObject((String)responseMap.get("pictureList"));
                    if (!map.isEmpty()){
                        for(Map.Entry<String, Object> entry : map.entrySet()){
                            Map<String,Object> gofastmap = new HashMap<>();
                            Map<String,Object> revmap =(Map<String, Object>) entry.getValue();
                            if(revmap.containsKey("uploadImg")&&revmap.get("uploadImg")!=null&&!"".equals(revmap.get("uploadImg"))){
                                gofastmap.put("gofastUrl",reversemap.get(revmap.get("uploadImg")));
                                gofastmap.put("originalUrl",revmap.get("img"));
                            }
                            picturepath.add(gofastmap);
                        }
                    }
                }else if ("storyDetailPage".equals(storyDetailPage)){
                    Iterator it = imagePath.iterator();
                    while (it.hasNext()) {
                        Map<String,Object> revmap =new HashMap<>();
                        revmap.put("gofastUrl",it.next());
                        revmap.put("originalUrl","");
                        picturepath.add(revmap);
                    }
                }
                String pictureList = JsonUtils.toJSONString(picturepath);
                resultmap.put("srcimagePath",pictureList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
       if (ugc.equals(1) && !"".equals(responseMap.get("forwardUrl")) && !("storyDetailPage".equals(storyDetailPage)) && !"socialComment".equals(storyDetailPage)){
           try {
               List<Map<String,Object>> forwardUrl =  JsonUtils.parseArray((String) responseMap.get("forwardUrl"));
               List<Map<String,Object>> anewforwardUrl =  new ArrayList<>();
               for (Map<String, Object> mapList : forwardUrl) {
                   if (mapList.containsKey("gofastUrl")) {
                       mapList.put("gofastUrl", reversemap.get(mapList.get("gofastUrl")));
                       anewforwardUrl.add(mapList);
                   }else {
                       anewforwardUrl.add(mapList);
                   }

               }
               String reforwardUrl = JsonUtils.toJSONString(anewforwardUrl);
               resultmap.put("srcfilePath",reforwardUrl);
           }catch (Exception e){
               e.printStackTrace();
           }
        }
        if (egc.equals(1)){
            List<Map<String,Object>> videoUrl = new ArrayList<>();
            if (!"".equals(responseMap.get("videoUrl")) && !("storyDetailPage".equals(storyDetailPage))&& !"socialComment".equals(storyDetailPage)) {
                try {
                    List<Map<String,Object>> zhuquvideoUrl = JsonUtils.parseArray((String) responseMap.get("videoUrl"));
                    for (Map<String, Object> mapList : zhuquvideoUrl) {
                        if (mapList.containsKey("gofastUrl")) {
                            mapList.put("gofastUrl", reversemap.get(mapList.get("gofastUrl")));
                            videoUrl.add(mapList);
                        }else {
                            videoUrl.add(mapList);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    String revideoUrl = JsonUtils.toJSONString(responseMap.get("videoUrl"));
                    resultmap.put("srcvideoPath",revideoUrl);
                }
            }else if ("storyDetailPage".equals(storyDetailPage)){
                String storyDetailPagevideoUrl=(String)responseMap.get("videoUrl");
                Iterator<String>  it= videoPath.iterator();
                while (it.hasNext()) {
                    Map<String,Object> revmap =new HashMap<>();
                    revmap.put("gofastUrl",it.next());
                    revmap.put("originalUrl",storyDetailPagevideoUrl);
                    videoUrl.add(revmap);
                }
            }
            String revideoUrl = JsonUtils.toJSONString(videoUrl);
            resultmap.putIfAbsent("srcvideoPath",revideoUrl);
        }
        return resultmap;
    }

    private static void writerToKafka(int kafkaNum,String kafkaTopic,Map<String, Object> responseMap) {
        try {
            String docId = responseMap.get("docId").toString();
            if (null != docId && !"".equals(docId)){
                KfkProducer.getInstance(kafkaNum,kafkaTopic).send(kafkaTopic,JsonUtils.toJSONString(responseMap));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**下载并且更改链接
     * @param indexName
     * @param key
     * @param responseMap
     * @return
     */
    private static String downloadAndChange( String indexName,String key,Map<String, Object> responseMap,String defaultgetUrl){
        String newdefaultUrl = "";
        try {
            if (null != responseMap && responseMap.containsKey("isDownload")) {
                String isDownload = (String) responseMap.get("isDownload");
                if (isDownload.equals("true")) {
                    String getUrl = defaultgetUrl ;
                    System.out.println("实际要下载的视频链接： " + getUrl);
                    List<Map<String, String>> subjects = subject.get(key);
                    for (Map<String, String> sub : subjects) {
                        String subjectId = sub.get("subject_id");
                        if (indexName.contains(subjectId)) {
                            System.out.println("gofast的地址是这个啊"+myGoFastAddr);
                            System.out.println("下载后的地址链接： " + newdefaultUrl);
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return newdefaultUrl;
    }

    /**获取到 enSource + crawlDataFlag 拼接的字符串
     * @param responseMap
     * @return
     */
    private static String getAllMapKey( Map<String, Object> responseMap){
        String key = null;
        if (responseMap.containsKey("enSource")){
            String enSource = (String) responseMap.get("enSource");

            if (responseMap.containsKey("crawlDataFlag")){
                String crawlDataFlag = (String) responseMap.get("crawlDataFlag");
                key = enSource + "#####" +crawlDataFlag;
            }else{
                log.error("数据没有标识？？？为什么呀？！！ " + JsonUtils.toJSONString(responseMap));
            }
        }
        return key.toLowerCase();
    }

    private static String getIndexName( Map<String, Object> responseMap) {
        //es索引分为两种格式
        // 1、 2021-10-14
        // 2、 2021
        String pubTimeStr = null;
        try {
            pubTimeStr = getDayString(responseMap.get("pubTimeStr").toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String indexName = preIndex +  pubTimeStr;
        return indexName;
    }

    // 获取 每一条数据的 行json串,对象数据处理
    private static Map<String, Object> getResponse( String dataNew) throws Exception  {
        //统一使用通用的对象类型存放数据
        Map<String,Object> responseMap = new HashMap<>(resultMap);
        try{
            //将数据的 行json串 转 map对象
            Map<String,Object> dataMap = JsonUtils.parseObject(dataNew);
            for(Map.Entry<String, Object> entry : dataMap.entrySet()){
                //如果 AllKeys.getMap() 中包括该字段的话
                if (resultMap.containsKey(entry.getKey())){
                    //那么,直接把里面的值,put给 response 返回到上层
                    responseMap.put(entry.getKey(), entry.getValue());
                }
            }
            return responseMap;
        }catch (Exception e){
        	e.printStackTrace();
        }
        return null;
    }


    // 使用表信息 处理 行json串,主要是 按字段的type 进行 数值类型字段处理
    private static String convertData(Map<String, Object> jsonData, Map<String, String> tableInfo) {

        try {
            Map<String,Object> jsonDatanew =new HashMap<>(jsonData);
            for (Map.Entry<String, Object> entry : jsonDatanew.entrySet()) {
                String key = entry.getKey();
                Object dataValue =  entry.getValue();
                if (key.equals("content")&&dataValue!=null){
                    String content = dataValue.toString().replaceAll("[^\\u0000-\\uFFFF]", "");
                    jsonData.put(key,content);
                }
                if (key.equals("title")&&dataValue!=null){
                    String title = dataValue.toString().replaceAll("[^\\u0000-\\uFFFF]", "");
                    jsonData.put(key,title);
                }
                if (key.equals("author")&&dataValue!=null){
                    String author = dataValue.toString().replaceAll("[^\\u0000-\\uFFFF]", "");
                    jsonData.put(key,author);
                }
                if (key.equals("isVip")&&dataValue!=null) {
                    jsonData.put(key, 1);

                }
                if (key.equals("price")&&dataValue!=null) {
                    String price = dataValue.toString().replaceAll("￥","").replace("$", "");
                    jsonData.put(key, price);
                }
                if (key.equals("nomorprice")&&dataValue!=null) {
                    String nomorprice = dataValue.toString().replaceAll("￥","").replace("$", "");
                    jsonData.put(key, nomorprice);
                }
                if (key.equals("nomorprice")&&dataValue!=null) {
                    String nomorprice = dataValue.toString().replaceAll("￥", "").replace("$", "");
                    jsonData.put(key, nomorprice);
                }
                if (tableInfo.containsKey(key)) {
                    String value = tableInfo.get(key);
                    if (dataValue == null) { //JSON 的 null 按空值处理
                        dataValue = "";
                    }
                    if (value.equals("Integer")) { //处理 必须是数值类型
                        if (StringUtils.isNotBlank(dataValue.toString())) {
                            String dataValuenew = dataValue.toString();
                            if (dataValuenew.contains(",")){
                                dataValuenew = dataValuenew.replace(",","");
                                jsonData.put(key, Integer.valueOf(dataValuenew)); //转int类型
                            }else if (dataValuenew.contains("顶")){
                                dataValuenew ="0";
                                jsonData.put(key, Integer.valueOf(dataValuenew)); //转int类型
                            }else if (dataValuenew.endsWith("万")){   //如果包含万字，转换为10000
                                dataValuenew = dataValuenew.substring(0,dataValuenew.indexOf("万"));
                                jsonData.put(key,(int) (Double.valueOf(dataValuenew)*10000));
                            }else if(dataValuenew.endsWith("万+")) {
                                dataValuenew = dataValuenew.substring(0,dataValuenew.indexOf("万+"));
                                jsonData.put(key,(int) (Double.valueOf(dataValuenew)*10000));
                            }else if (dataValue.toString().contains("店铺")) {
                                jsonData.put(key, 1);
                            }else {
                                try {
                                    if (dataValue.toString().contains("全部评论")) {
                                        dataValue = dataValue.toString().replace("全部评论 （", "").replace("）", "");
                                    }
                                    jsonData.put(key, Integer.valueOf(dataValue.toString()));
                                }catch (Exception e) {
                                    System.out.println("ERROR key "+key + "; value "+ dataValue.toString());
                                    jsonData.put(key, 0);
                                    e.printStackTrace();
                                    log.error("parse data IntFormat err value:" + dataValue);
                                }
                            }
                        } else {
                            jsonData.put(key, 0);
                        }
                    } else if (value.equals("List")) {
                        try {
                            if (StringUtils.isNotBlank(dataValue.toString())) {
                                    jsonData.put(key, JSONArray.parseArray(dataValue.toString()));
                            } else {
                                jsonData.put(key, new ArrayList<String>());
                            }
                        } catch (Exception e) {
                            String str = dataValue.toString().replace(", ", ",").replace("，", ",");
                            str = str.substring(1, str.length() - 1).trim();
                            String[] strs = str.split(",");
                            List<String> list = Arrays.asList(strs);
                            jsonData.put(key, list);
                        }
                    } else if (value.equals("Long")) {
                        if (StringUtils.isNotBlank(dataValue.toString())) {
                            try {
                                Long theValue = 0L;
                                if (dataValue.toString().contains("万")) {
                                    Double dou = Double.valueOf(dataValue.toString().replace("万+", "").replace("万", ""));
                                    theValue = (long) (dou * 10000);
                                    jsonData.put(key, theValue);
                                } else if (dataValue.toString().contains("+")) {
                                    jsonData.put(key, Long.valueOf(dataValue.toString().replace("+", "")));
                                } else {
                                    jsonData.put(key, Long.valueOf(dataValue.toString()));
                                }
                            } catch (Exception e) {
                                jsonData.put(key, 0);
                                e.printStackTrace();
                                log.error("parse data LongFormat err value:" + dataValue);
                            }
                        } else {
                            jsonData.put(key, 0);
                        }
                    }
                }
            }
            return JsonUtils.toJSONString(jsonData);
        }catch (Exception e ){
            e.printStackTrace();
            log.error("parse data NumberFormat err :" + jsonData);
        }
        return null;
    }

    public  static Pattern datePattern = Pattern
            .compile("^\\d{4}\\-\\d{2}\\-\\d{2}\\s\\d{2}\\:\\d{2}:\\d{2}$");

    private static String getDayString(String pubTimeStr) throws ParseException {
        Matcher matcher = datePattern.matcher(pubTimeStr);
        String result ="";
        if (matcher.find()){
            if (StringUtils.isBlank(pubTimeStr)){
                SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");//需要的日期格式
                return sdf.format(new Date());
            }

            result = pubTimeStr.trim().split("\\s+")[0];
            DateFormat format1 =new SimpleDateFormat("yyyy-MM-dd");

            boolean checkResult = check(result);
            if (!checkResult){
                return format1.format(new Date());
            }

            try {
                Long date = format1.parse(result).getTime();
                Long date1 = (new Date().getTime());
                //如果是未来时间，存储当天
                if (date <= date1){
                    return result;
                }else {
                    return format1.format(new Date());
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return result;
            }
        }else {
            result = DateUtil.getDate();
        }
        return result;
    }

    public static boolean check(String str)  {

        SimpleDateFormat sd = new SimpleDateFormat(

                "yyyy-MM-dd");// 设置日期格式
        try {
            sd.setLenient(false);
            sd.parse(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public void run() {
        excData();
    }

    /**
     * 找出一个时间段内的所有日期
     *
     * @param dBegin 开始时间
     * @param dEnd   结束时间
     * @return 时间列表
     */
    public List<Date> findDates(Date dBegin, Date dEnd) {
        List lDate = new ArrayList();
        lDate.add(dBegin);
        Calendar calBegin = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calBegin.setTime(dBegin);
        Calendar calEnd = Calendar.getInstance();
        // 使用给定的 Date 设置此 Calendar 的时间
        calEnd.setTime(dEnd);
        // 测试此日期是否在指定日期之后
        while (dEnd.after(calBegin.getTime())) {
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DAY_OF_MONTH, 1);
            lDate.add(calBegin.getTime());
        }
        return lDate;
    }


    public static int hash(String str, int size) {
        String md5 = DataUtil.calcMD5(str);
        String head = md5.substring(0, 4);

        return (Integer.parseInt(head, 16) % size);
    }

    public static int checkPathExists(String kafka_addr){
        int num = 0;
        String filename = "";
        if (kafka_addr.equals("172.18.1.119:9992")){
            num = 1;
        } else if (kafka_addr.equals("172.18.1.178:9092,172.18.1.181:9092,172.18.1.182:9092")) {
            num = 2;
        } else if (kafka_addr.equals("172.26.11.123:9092")){
            num = 3;
        }else if (kafka_addr.equals("203.0.113.16:9092")){
            num = 4;
        }else if (kafka_addr.equals("172.18.1.113:9092")){
            num = 5;
        }else{
            if (kafka_addr.contains(",")){
                filename = kafka_addr.split(",")[0];
            }
            filename = filename.split(":")[0];
            System.out.print(filename+"kafka_adds是");
            String filepath = "../etc/" + filename +".properties";
            File file = new File(filepath);
            List<String> properties = ReadLine.readLine(new File("../etc/1_kafka.properties"));
            if (!file.exists()){
                WriteMethod.writeMethod(filepath,"crawl.kfk.metadata.broker.list="+kafka_addr );
                for (int i = 1; i < properties.size(); i++) {
                    System.out.print(filepath);
                    WriteMethod.writeMethod(filepath, properties.get(i));
                }
            }
            num = Integer.parseInt(filename);
        }
        return num;
    }
}
