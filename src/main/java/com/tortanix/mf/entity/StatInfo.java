/*
 * Carries one statistics row: a check day, a Kafka name with its row count, an index name with its
 * row count, a difference count and an add time. CompanyController.refreshStats copies every field
 * except addTime into its JSON output.
 */
package com.tortanix.mf.entity;

import java.io.Serializable;

public class StatInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * checkDay and addTime are kept as plain strings, so no date parsing happens in this class.
     */
    private String checkDay;
    private String kafkaName;
    private int kafkaRows;
    private String indexName;
    private int indexRows;
    /**
     * Sent to the page as "diffesNum"; this class only stores the value.
     */
    private int diffRows;
    private String addTime;

    public String getCheckDay() {
        return checkDay;
    }

    public void setCheckDay(String checkDay) {
        this.checkDay = checkDay;
    }

    public String getKafkaName() {
        return kafkaName;
    }

    public void setKafkaName(String kafkaName) {
        this.kafkaName = kafkaName;
    }

    public int getKafkaRows() {
        return kafkaRows;
    }

    public void setKafkaRows(int kafkaRows) {
        this.kafkaRows = kafkaRows;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public int getIndexRows() {
        return indexRows;
    }

    public void setIndexRows(int indexRows) {
        this.indexRows = indexRows;
    }

    public int getDiffRows() {
        return diffRows;
    }

    public void setDiffRows(int diffRows) {
        this.diffRows = diffRows;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
