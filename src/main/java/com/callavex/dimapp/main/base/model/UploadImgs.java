/*
 * Parameter holders for image upload: a pair of parallel lists for a batch, and a single file with
 * a name for one upload.
 */
package com.callavex.dimapp.main.base.model;

import java.io.File;
import java.util.List;

/**
 * 多图上传参数，files 与 imgPaths 按下标对应
 */
public class UploadImgs {

    /**
     * Must have the same length and order as imgPaths, because items are matched by index and
     * nothing here enforces that pairing.
     */
    private List<File> files;
    private List<String> imgPaths;

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public List<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    /**
     * 单个文件上传参数
     */
    public static class UploadFileParams {
        /**
         * Despite the plural name, this holds exactly one File.
         */
        private File files;
        private String name;

        public File getFiles() {
            return files;
        }

        public void setFiles(File files) {
            this.files = files;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
