package com.callavex.dimapp.main.repository.network.config;

/**
 * 接口与H5地址配置
 * <p>
 * 后台是本机运行的替身服务，默认指向本机回环地址；可在进程启动时用系统属性覆盖
 * (dimapp.baseUrl / dimapp.h5BaseUrl / dimapp.h5DownloadUrl / dimapp.h5MainReportUrl)。
 * 所有地址都以 "/" 结尾，调用方直接拼接相对路径。
 */
public class ApiPath {

    /**
     * 后台接口根地址，例如 BASE_URL + "app/version/checkVersion"
     */
    public static String BASE_URL = System.getProperty("dimapp.baseUrl", "http://127.0.0.1:8089/dim-app/");

    /**
     * H5页面根地址，例如 H5_BASE_URL + "ydgj/index?token=..."
     */
    public static String H5_BASE_URL = System.getProperty("dimapp.h5BaseUrl", "http://127.0.0.1:8089/h5/");

    /**
     * App下载页根地址
     */
    public static String H5_DOWNLOAD_URL = System.getProperty("dimapp.h5DownloadUrl", "http://127.0.0.1:8089/h5-download/");

    /**
     * 报表H5根地址，例如 H5_MAIN_REPORT_URL + "charts/overview/?userCode=..."
     */
    public static String H5_MAIN_REPORT_URL = System.getProperty("dimapp.h5MainReportUrl", "http://127.0.0.1:8089/h5-report/");
}
