/*
 * Holds one import task's settings: Kafka and search-server identifiers, index suffixes, flags,
 * project name, timestamps and nested field-mapping tables. CompanyController builds it from
 * request parameters, stores it through FieldNormalizService and passes it to both remote
 * managers. Apart from getFieldDataMapByType and addFieldDataMap, which read and fill
 * fieldDataMap, and toString, the methods are plain getters and setters.
 */
package com.tortanix.mf.entity;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class FieldNormaliz implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Record key: startTask and stopTask look records up by it, and it keys the controller's
     * taskInfos map.
     */
    private int id;
    /**
     * The base Kafka name; startTask swaps in the suffixed form only for the dataSaveManager call
     * and then restores this value.
     */
    private String kafkaName;
    /**
     * Passed together with the Kafka name to stopImprotTask on both remote managers.
     */
    private int kafkaSerName;
    private int esSerName;
    /**
     * Stored as the raw string submitted with the task and sent as "indexName" in the taskInfos
     * summary.
     */
    private String esSuffixNames;
    private String docType;
    /**
     * The controller treats only 1 as on; that value adds the suffixed registration with
     * dataSaveManager.
     */
    private int isSemtimentApi;
    private boolean ishlKeyword;               // 是否要高亮分词处理
    private int bussinessType;                 //判断是哪种业务模式
    private Map<String, String> fieldNormalizeContentMap;  //正文加了模板带的字段映射列表
    private Map<String, String> fieldNormalizeCommentMap;  //评论字段加了模板带的字段映射列表
    private Map<Integer, Map<String, Map<String, String>>> fieldDataMap;  //映射列表 （业务类型-类型-字段-字段）
    private Map<String, FieldInfo> fieldInfo;  //字段信息
    private String groupId;
    private String createTime;
    private String finshTime;
    private int status;
    private String projectName;   //产品名
    private Map<Integer, Map<String, Map<String, String>>> userfieldDataMap;

  
    /**
     * Joined to kafkaName with "_" to form the consumer name for dataSaveManager; addTask always
     * sets it to one constant.
     */
    private String kafkaSuffixName;//加上情感消费者组的后缀名

    public String getKafkaSuffixName() {
        return kafkaSuffixName;
    }

    public void setKafkaSuffixName(String kafkaSuffixName) {
        this.kafkaSuffixName = kafkaSuffixName;
    }

    public String getKafkaName() {
        return kafkaName;
    }

    public void setKafkaName(String kafkaName) {
        this.kafkaName = kafkaName;
    }

    public int getKafkaSerName() {
        return kafkaSerName;
    }

    public void setKafkaSerName(int kafkaSerName) {
        this.kafkaSerName = kafkaSerName;
    }

    public int getEsSerName() {
        return esSerName;
    }

    public void setEsSerName(int esSerName) {
        this.esSerName = esSerName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public int getIsSemtimentApi() {
        return isSemtimentApi;
    }

    public void setIsSemtimentApi(int isSemtimentApi) {
        this.isSemtimentApi = isSemtimentApi;
    }

    public int getBussinessType() {
        return bussinessType;
    }

    public void setBussinessType(int bussinessType) {
        this.bussinessType = bussinessType;
    }

    public Map<String, String> getFieldNormalizeContentMap() {
        return fieldNormalizeContentMap;
    }

    public void setFieldNormalizeContentMap(Map<String, String> fieldNormalizeContentMap) {
        this.fieldNormalizeContentMap = fieldNormalizeContentMap;
    }

    public Map<String, String> getFieldNormalizeCommentMap() {
        return fieldNormalizeCommentMap;
    }

    public void setFieldNormalizeCommentMap(Map<String, String> fieldNormalizeCommentMap) {
        this.fieldNormalizeCommentMap = fieldNormalizeCommentMap;
    }

    public Map<Integer, Map<String, Map<String, String>>> getFieldDataMap() {
        return fieldDataMap;
    }

    /**
     * type must be the decimal text of an Integer key, so "2" looks up key 2; non-numeric text
     * throws NumberFormatException, a null fieldDataMap throws NullPointerException, and an absent
     * key returns null.
     */
    public Map<String, Map<String, String>> getFieldDataMapByType(String type) {
        return fieldDataMap.get(Integer.valueOf(type));
    }

    /**
     * Fills fieldDataMap[bussinessType][type] with each key of fixFieldData mapped to itself and
     * ignores the values, so keys {"title","url"} add title→title and url→url. Both the
     * business-type entry and the type entry must already exist, or a NullPointerException is
     * thrown; a key already present is set to itself again.
     */
    public void addFieldDataMap(String type, Map<String, Object> fixFieldData, Integer bussinessType) {
        Set<String> keys = fixFieldData.keySet();
        Map<String, Map<String, String>> fieldMaps = fieldDataMap.get(bussinessType);
        Map<String, String> fieldMap = fieldMaps.get(type);
        for (String key : keys) {
            fieldMap.put(key, key);
        }
        // These puts store the same map objects fetched above, which were already updated in
        // place, so each entry is replaced with itself.
        fieldMaps.put(type, fieldMap);
        fieldDataMap.put(bussinessType, fieldMaps);
    }

    public void setFieldDataMap(Map<Integer, Map<String, Map<String, String>>> fieldDataMap) {
        this.fieldDataMap = fieldDataMap;
    }

    public Map<String, FieldInfo> getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(Map<String, FieldInfo> fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public boolean isIshlKeyword() {
        return ishlKeyword;
    }

    public void setIshlKeyword(boolean ishlKeyword) {
        this.ishlKeyword = ishlKeyword;
    }

    public String getEsSuffixNames() {
        return esSuffixNames;
    }

    public void setEsSuffixNames(String esSuffixNames) {
        this.esSuffixNames = esSuffixNames;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinshTime() {
        return finshTime;
    }

    public void setFinshTime(String finshTime) {
        this.finshTime = finshTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Map<Integer, Map<String, Map<String, String>>> getUserfieldDataMap() {
        return userfieldDataMap;
    }

    public void setUserfieldDataMap(Map<Integer, Map<String, Map<String, String>>> userfieldDataMap) {
        this.userfieldDataMap = userfieldDataMap;
    }

    @Override
    public String toString() {
        // startTask prints this string, so the output includes the whole of every mapping table.
        return "FieldNormaliz{" +
                "id=" + id +
                ", kafkaName='" + kafkaName + '\'' +
                ", kafkaSerName=" + kafkaSerName +
                ", esSerName=" + esSerName +
                ", esSuffixNames='" + esSuffixNames + '\'' +
                ", docType='" + docType + '\'' +
                ", isSemtimentApi=" + isSemtimentApi +
                ", ishlKeyword=" + ishlKeyword +
                ", bussinessType=" + bussinessType +
                ", fieldNormalizeContentMap=" + fieldNormalizeContentMap +
                ", fieldNormalizeCommentMap=" + fieldNormalizeCommentMap +
                ", fieldDataMap=" + fieldDataMap +
                ", fieldInfo=" + fieldInfo +
                ", groupId='" + groupId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", finshTime='" + finshTime + '\'' +
                ", status=" + status +
                ", projectName='" + projectName + '\'' +
                ", userfieldDataMap=" + userfieldDataMap +
                ", kafkaSuffixName='" + kafkaSuffixName + '\'' +
                '}';
    }
}
