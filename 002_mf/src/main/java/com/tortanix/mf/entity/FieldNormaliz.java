package com.tortanix.mf.entity;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Sent by value through the RMI addTaskName call, so every field it holds must be serializable
 * too.
 */
public class FieldNormaliz implements Serializable {

	/**
	 * Both RMI peers must carry the same value, or deserializing an instance throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String kafkaName;
	private int kafkaSerName;
	private int esSerName;
	private String esSuffixNames;
	private String docType;
	private int isSemtimentApi;
	private boolean ishlKeyword;
	private int bussinessType;
	private Map<String,String> fieldNormalizeContentMap;
	private Map<String,String> fieldNormalizeCommentMap;
	/**
	 * Nested by business type, then type, then a map of field name to field name.
	 */
	private Map<Integer,Map<String, Map<String, String>>> fieldDataMap;
	/**
	 * Values are FieldInfo, which is not Serializable, so this map must be null or empty when an
	 * instance is serialized.
	 */
	private Map<String, FieldInfo> fieldInfo;
	private String groupId;
	private String createTime;
	private String finshTime;
	private int status;
	private String projectName;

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

	public Map<String,String> getFieldNormalizeContentMap() {
		return fieldNormalizeContentMap;
	}

	public void setFieldNormalizeContentMap(Map<String,String> fieldNormalizeContentMap) {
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

	public Map<String, Map<String, String>> getFieldDataMapByType(String type) {
		return fieldDataMap.get(type);
	}

	/**
	 * Needs fieldDataMap with an entry for bussinessType whose map already holds type; otherwise
	 * this throws NullPointerException.
	 */
	public void addFieldDataMap(String type, Map<String, Object> fixFieldData, Integer bussinessType) {
		Set<String> keys = fixFieldData.keySet();
		Map<String, Map<String, String>> fieldMaps = fieldDataMap.get(bussinessType);
		Map<String, String> fieldMap = fieldMaps.get(type);
		// Only keys are kept, each mapped to itself; values are ignored. For example, {a=1, b=2}
		// adds a→a and b→b, overwriting any earlier entry for a or b.
		for (String key : keys) {
			fieldMap.put(key, key);
		}
		fieldMaps.put(type, fieldMap);
		this.fieldDataMap.put(bussinessType, fieldMaps);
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
}
