/*
 * One recognition result, kept as a single serializable object: text per field, all the text, and
 * the framing rectangle used at recognition time.
 */
package com.evrozo.ocr.scanner.engine;

import com.idcard.TFieldID;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * 一次识别的结果：各字段文字、全部文字和识别时扫描框的位置
 */
public class InfoCollection implements Serializable {

    /**
     * EnumMap iterates in TFieldID declaration order, and setting a field twice keeps the last
     * value. getFields returns this live map, not a copy.
     */
    private final Map<TFieldID, String> fields = new EnumMap<>(TFieldID.class);
    private String allinfo;
    private int[] framingRectIntArr;

    public void setFieldString(TFieldID fieldID, String value) {
        fields.put(fieldID, value);
    }

    public String getFieldString(TFieldID fieldID) {
        return fields.get(fieldID);
    }

    public Map<TFieldID, String> getFields() {
        return fields;
    }

    public String getAllinfo() {
        return allinfo;
    }

    public void setAllinfo(String allinfo) {
        this.allinfo = allinfo;
    }

    public int[] getFramingRectIntArr() {
        return framingRectIntArr;
    }

    public void setFramingRectIntArr(int[] framingRectIntArr) {
        this.framingRectIntArr = framingRectIntArr;
    }
}
