/*
 * Serves the task-management pages under /web: an upload form, creation of FieldNormaliz task
 * records, a JSON task list, starting and stopping tasks, and a JSON stats feed. Records are read
 * and written through FieldNormalizService, while starting and stopping also call two remote
 * managers taken from ConnectionRmi when the controller is built. startTask registers a task with
 * serviceManager and, when isSemtimentApi is 1, with dataSaveManager under the Kafka name plus the
 * stored suffix; stopTask rebuilds the same suffixed name to stop it. The shared taskInfos map
 * holds a summary for each started task id, and stopTask clears it. Most endpoints return the
 * "importdb" view.
 */
package com.tortanix.mf.controller;

import com.tortanix.mf.entity.DataSaveManager;
import com.tortanix.mf.entity.FieldNormaliz;
import com.tortanix.mf.entity.StatInfo;
import com.tortanix.mf.service.FieldNormalizService;
import com.tortanix.mf.service.MetaSearchService;
import com.tortanix.mf.service.StatService;
import com.tortanix.mf.service.rmi.ServiceManager;
import com.tortanix.mf.tools.ConnectionRmi;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping("/web")
public class CompanyController {
    private Logger logger = LoggerFactory.getLogger(CompanyController.class);
    @Autowired
    private FieldNormalizService  fieldNormalizService;
    @Autowired
    private MetaSearchService metaSearchService;
    @Autowired
    private StatService statService;

    /**
     * Both managers are fetched once per controller instance, at field initialization, so
     * startTask and stopTask use the same pair for every request.
     */
    private ServiceManager serviceManager= ConnectionRmi.getServiceManager();
    private DataSaveManager dataSaveManager= ConnectionRmi.getDataSaveManager();
    /**
     * Keyed by task id: startTask puts a summary map (kafkaName, taskid, busniessType,
     * esServerName, indexName) and stopTask removes it; being a ConcurrentHashMap, it accepts
     * concurrent requests.
     */
    public Map<Integer,Map<String, Object>> taskInfos = new ConcurrentHashMap<Integer, Map<String, Object>>();
    private SimpleDateFormat ddf=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 任务创建页面显示
     * @return
     */
    @RequestMapping(value="/upload",method=RequestMethod.GET)
    public String upload() {
        return "importdb";
    }

    /**
     * 上传文件
     * @param request
     * @param files
     * @return
     */
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    public String upload(HttpServletRequest request, @RequestParam("myfile") MultipartFile[] files) {
        // Both lists collect the names as the client sent them, not the stripped safeName, and are
        // handed to the view as request attributes.
        List<String> fileNames = new ArrayList<String>();
        List<String> errfileNames = new ArrayList<String>();
        // Files go into an "upload/" directory under the web application's real root; mkdir
        // creates only that last level.
        String uploadFile = request.getSession().getServletContext().getRealPath("/") + "upload/";
        File dir = new File(uploadFile);
        if (!dir.exists()) {
            dir.mkdir();
        }

        for (MultipartFile file:files) {
            String fileName = file.getOriginalFilename();
            System.out.println(fileName);
            // 只取文件名部分，防止路径穿越
            String safeName = fileName == null ? null : new File(fileName).getName();
            File serverFile = new File(uploadFile + safeName);
            try {
                file.transferTo(serverFile); //接收文件
                if (serverFile.exists() && serverFile.isFile()) {  //上传成功后删除
                    serverFile.delete();
                }
                // A name counts as uploaded once transferTo returns, even though the copy on disk
                // has just been removed.
                fileNames.add(fileName);
            } catch (IOException e) {
                // IOException and any other exception both put the name on the error list; only
                // the IOException case is logged through the logger.
                errfileNames.add(fileName);
                logger.error(fileName + "--上传到服务器报错！！");
                e.printStackTrace();
            } catch (Exception e) {
                errfileNames.add(fileName);
                e.printStackTrace();
            }
        }
        // errfileNames is set only when non-empty, so the view finds it absent rather than empty
        // when every file succeeded; fileNames is always set.
        if (errfileNames.size() > 0) {
            request.setAttribute("errfileNames", errfileNames);
        }
        request.setAttribute("fileNames", fileNames);
        return "importdb";
    }

    /**
     * 增加一条记录
     * @param kafkaSerName
     * @param kafkaName
     * @param groupId
     * @param bussinessType
     * @param esSerName
     * @param esSuffixNames
     * @param projectName
     * @param isSemtimentApi
     * @return
     */
    @RequestMapping(value="/taskInfo",method=RequestMethod.POST)
    public String addTask(@RequestParam("kafkaSerName") String kafkaSerName,
                          @RequestParam("kafkaName") String kafkaName,
                          @RequestParam("groupId") String groupId,
                          @RequestParam("bussinessType") String bussinessType,
                          @RequestParam("esSerName") String esSerName,
                          @RequestParam("esSuffixNames") String esSuffixNames,
                          @RequestParam("projectName") String projectName,
                          @RequestParam("isSemtimentApi") String isSemtimentApi) {
        // Each numeric parameter goes through Integer.valueOf, so a non-numeric or empty value
        // throws NumberFormatException before anything is stored.
        FieldNormaliz fieldNormaliz=new FieldNormaliz();
        fieldNormaliz.setEsSerName(Integer.valueOf(esSerName));
        fieldNormaliz.setBussinessType(Integer.valueOf(bussinessType));
        fieldNormaliz.setEsSuffixNames(esSuffixNames);
        fieldNormaliz.setKafkaName(kafkaName);
        fieldNormaliz.setGroupId(groupId);
        fieldNormaliz.setKafkaSerName(Integer.valueOf(kafkaSerName));
        fieldNormaliz.setProjectName(projectName);
        fieldNormaliz.setIsSemtimentApi(Integer.valueOf(isSemtimentApi));
        //添加消费者后缀
        fieldNormaliz.setKafkaSuffixName("gxnewfilterloacal");
        // The fixed suffix set just above is what startTask and stopTask later append to
        // kafkaName, joined by "_", for the second remote manager; id, status and the time fields
        // are not set here.
        fieldNormalizService.add(fieldNormaliz);
        return "importdb";
    }
    /**
     * 任务列表显示
     * @return
     */
    @RequestMapping(value="/tasklist",method=RequestMethod.POST)
    public @ResponseBody String tasklist(){
        // The list is wrapped under the key "fieldNormalizs" and serialized with json-lib, so the
        // response has the form {"fieldNormalizs":[...]}, listing each record's bean properties.
        List<FieldNormaliz> fieldNormalizs = fieldNormalizService.getFieldNormalizList();
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("fieldNormalizs",fieldNormalizs);
        String result = JSONObject.fromObject(map).toString();
        return result;
    }

    /**
     * 开始任务
     * @param id
     * @return
     */
    @RequestMapping(value="/startTask",method=RequestMethod.POST)
    public String startTask(int id){
        FieldNormaliz fieldNormaliz = fieldNormalizService.getFieldNormalizById(id);
        // With no record for the id, nothing is started.
        if (fieldNormaliz == null) {
            return "importdb";
        }
        // The summary entry is written before the remote calls, so it stays in taskInfos even when
        // a call below throws; a second start for the same id replaces the earlier entry.
        Map<String,Object> map=new HashMap<>();
        map.put("kafkaName",fieldNormaliz.getKafkaName());
        map.put("taskid",fieldNormaliz.getId());
        map.put("busniessType",fieldNormaliz.getBussinessType());
        map.put("esServerName",fieldNormaliz.getEsSerName());
        map.put("indexName",fieldNormaliz.getEsSuffixNames());
        taskInfos.put(fieldNormaliz.getId(),map);
        try {
            System.out.println("任务开始 ~"+fieldNormaliz.getId());
            serviceManager.addTaskName(fieldNormaliz);
            // Only the value 1 enables the second registration; any other value registers with
            // serviceManager alone.
            if (fieldNormaliz.getIsSemtimentApi()==1){
                String kafkaName = fieldNormaliz.getKafkaName();
                String kafkasuffixName = fieldNormaliz.getKafkaSuffixName();//获取后缀名
                // The second manager gets the name with the suffix, for example "news" becomes
                // "news_gxnewfilterloacal"; the name is then set back, so update below stores it
                // as entered and stopTask can append the suffix again.
                fieldNormaliz.setKafkaName(kafkaName+"_"+kafkasuffixName);
                System.out.println(fieldNormaliz.toString()+"fieldNormaliz是000");
                //调用dataSaveManager
                dataSaveManager.addTaskName(fieldNormaliz);
                fieldNormaliz.setKafkaName(kafkaName);


            }
            // Runs only when both remote calls succeeded.
            fieldNormalizService.update(id,fieldNormaliz);
        } catch (RemoteException e) {
            // A failed start answers with an error, and the record is left as it was.
            throw new IllegalStateException("任务启动失败 " + id, e);
        }
        return "importdb";
    }

    /**
     * 停止任务
     * @param id
     * @return
     */
    @RequestMapping(value="/stopTask",method=RequestMethod.POST)
    public String stopTask(int id){
        // The record is deleted before any remote stop call, so it is gone even if a call below
        // fails; with no record for the id, only the delete runs.
        FieldNormaliz fieldNormaliz = fieldNormalizService.getFieldNormalizById(id);
        fieldNormalizService.delete(id);
        if (fieldNormaliz!=null) {
            // The empty default keeps kafkaName non-null if the getter call throws, and the
            // isNotBlank check below then skips both remote calls.
            String kafkaName = "";
            try {
                kafkaName = fieldNormaliz.getKafkaName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(taskInfos.containsKey(id)){
                taskInfos.remove(id);
            }
            try {
                // A null, empty or whitespace-only Kafka name skips both stop calls; the taskInfos
                // entry has already been removed by then.
                if (StringUtils.isNotBlank(kafkaName)) {
                    int kafkaSerName = fieldNormaliz.getKafkaSerName();
                    serviceManager.stopImprotTask(kafkaSerName, kafkaName);
                    if (fieldNormaliz.getIsSemtimentApi()==1){
                        String kafkasuffixName = fieldNormaliz.getKafkaSuffixName();
                        // The name is rebuilt the same way startTask built it, for example
                        // "orders" with suffix "gxnewfilterloacal" gives
                        // "orders_gxnewfilterloacal", so dataSaveManager is asked to stop under
                        // the name it was given.
                        dataSaveManager.stopImprotTask(kafkaSerName,kafkaName+"_"+kafkasuffixName);
                    }
                }
            } catch (RemoteException e) {
                // A RemoteException from either manager is only printed, and the view is still
                // returned.
                e.printStackTrace();
            }
        }
        return "importdb";
    }

    /**
     * 刷新列表
     * @return
     */
    @RequestMapping(value="/refreshStats",method=RequestMethod.POST)
    public @ResponseBody String refreshStats(){
        // Each StatInfo becomes a map whose keys differ from its property names: kafkaRows goes
        // out as kafkaNum, indexRows as esNum and diffRows as diffesNum, and addTime is not sent.
        List<Map<String,Object>> statdatas = new ArrayList<Map<String,Object>>();
        try{
            List<StatInfo> statlist= statService.getStatInfo();
            if(statlist.size()>0) {
                for(StatInfo statInfo:statlist){
                    Map<String,Object> statdata=new HashMap<>();
                    statdata.put("indexName",statInfo.getIndexName());
                    statdata.put("kafkaNum",statInfo.getKafkaRows());
                    statdata.put("esNum",statInfo.getIndexRows());
                    statdata.put("diffesNum",statInfo.getDiffRows());
                    statdata.put("checkDay",statInfo.getCheckDay());
                    statdata.put("kafkaName",statInfo.getKafkaName());
                    statdatas.add(statdata);
                }

            }
        }catch (Exception e){
            // Any exception, including one from a null list, is printed, and the rows gathered so
            // far are still returned, so a failure in mid-loop yields a partial list.
            e.printStackTrace();
        }
        // The response is {"autoRefresh":[...]}, with an empty array when there are no stats or
        // the lookup failed before the loop.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("autoRefresh",statdatas);
        String result = JSONObject.fromObject(map).toString();
        return result;
    }

}
