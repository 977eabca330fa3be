/*
 * Holds the VersionInfo for the update dialog and derives its display strings. getTitle handles a
 * null info; the other getters need setVersionInfo to be called first.
 */
package com.callavex.dimapp.main.repository.file.version;

import androidx.lifecycle.ViewModel;

import com.callavex.dimapp.main.base.model.VersionInfo;

/**
 * 版本信息弹框模型
 */
public class VersionInfoViewModel extends ViewModel {


    private VersionInfo versionInfo;

    /**
     * @return 版本标题
     */
    public String getTitle() {

        // The title is empty when there is no info or when neither update flag is set. Otherwise
        // the version name is appended, e.g. "发现新版本 2.1.0".
        if (versionInfo == null) {

            return "";
        } else if (!versionInfo.isFORCE_UPDATE() && !versionInfo.isPROPOSE_UPDATE()) {

            return "";
        } else {

            return "发现新版本 " + versionInfo.getVersionName();
        }
    }

    /**
     * @return 升级内容
     */
    public String getContent() {
        return versionInfo.getContent();
    }

    /**
     * @return 正面按钮文字
     */
    public String getPositiveButtonText() {
        // The forced flag wins over the proposed flag; with both false the button text is empty.
        if (versionInfo.isFORCE_UPDATE()) {
            return "强制更新";
        } else {
            if (versionInfo.isPROPOSE_UPDATE()) {
                return "推荐更新";
            } else {
                return "";
            }
        }
    }

    /**
     * @return 更新包名称
     */
    public String getApkFileName() {

        return versionInfo.getPath();
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
