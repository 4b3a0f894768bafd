/*
 * Carries one recognised card: the id and label of the module it came from, plus a list of key,
 * label and value rows to display. No constructor fills the fields, so properties stays null until
 * setProperties or a deserializer sets it.
 */
package com.pingan.smartcity.iyixing.model.main.city;

import java.util.List;

/**
 * 卡片主动识别的Bean
 */
public class ActivityBean{
    public List<PropertiesBean> properties;
    /**
     * 识别出来的模块的moduleId
     */
    public String sourceId;
    /**
     * 模块ID对应的名字，可用于模块信息混入
     */
    public String sourceLabel;

    public List<PropertiesBean> getProperties() {
        return properties;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public void setProperties(List<PropertiesBean> properties) {
        this.properties = properties;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceLabel(String sourceLabel) {
        this.sourceLabel = sourceLabel;
    }

    /**
     * Rows keep their list order, and nothing here sorts them or removes duplicates by rowKey, so
     * two rows with the same key both remain.
     */
    public static class PropertiesBean {
        /**
         * 对应的key
         */
        public String rowKey;
        /**
         * 显示时的名字
         */
        public String rowName;
        /**
         * 显示的值
         */
        public String rowValue;

        public String getRowKey() {
            return rowKey;
        }

        public String getRowName() {
            return rowName;
        }

        public String getRowValue() {
            return rowValue;
        }

        public void setRowKey(String rowKey) {
            this.rowKey = rowKey;
        }

        public void setRowName(String rowName) {
            this.rowName = rowName;
        }

        public void setRowValue(String rowValue) {
            this.rowValue = rowValue;
        }
    }
}
