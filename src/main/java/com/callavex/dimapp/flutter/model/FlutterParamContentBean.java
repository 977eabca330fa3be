/*
 * Parsed form of a Flutter message {method, content}. The classes expose only getters, so their
 * fields are set by whatever parses the message. Each content shape needs its own class because
 * the same position key carries different types.
 */
package com.callavex.dimapp.flutter.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * flutter 消息 {method, content} 中 content 的解析对象
 */
public class FlutterParamContentBean implements Serializable {

    private String method;
    private ContentBean content;

    public String getMethod() {
        return method;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * 选择图片（imagePicker / selectImageFromSystem）：图片在页面上的位置、是否可重新上传、网络地址、本地地址、序号
     */
    public static class ContentBean implements Serializable {
        /**
         * A list of integers here, while ContentBean1 reads position as a single string.
         */
        private ArrayList<Integer> position;
        private String auth;
        private String httpPath;
        private String localPath;
        /**
         * A primitive int, so a missing index reads as 0, the same as the first image.
         */
        private int index;

        public ArrayList<Integer> getPosition() {
            return position;
        }

        public String getAuth() {
            return auth;
        }

        public String getHttpPath() {
            return httpPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 扫描识别（scan）：识别的证件或车辆信息在页面上的位置
     */
    public static class ContentBean1 implements Serializable {
        /**
         * A single string, unlike the integer list in ContentBean.
         */
        private String position;

        public String getPosition() {
            return position;
        }
    }
}
