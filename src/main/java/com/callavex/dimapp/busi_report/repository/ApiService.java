/*
 * Holds the relative endpoint paths of the report screens as string constants, which
 * ReportRepositoryManager passes to NetworkManager.postData together with a module type; one
 * absolute page address for a banner sits beside them.
 */
package com.callavex.dimapp.busi_report.repository;

public class ApiService {
    /**
     * Each path is joined with the base address for the module type that the caller hands to the
     * network layer.
     */
    public final static class Url {
        public final static String REPORT_INDEX = "app/webReport/reportIndex";//报表首页也
        public final static String REPORT_CLIAM_INDEX= "app/webReport/getPushRepairStatisticsInfo";//推修报表
        public final static String REPORT_POLICY_INDEX= "app/webReport/renewQueryReport";//续保报表
        public final static String REPORT_POLICY_DETAILS= "app/webReport/renewReportDetail";//续保详情
        public final static String REPORT_POLICY_DisplayFlag= "app/webReport/queryDisplayFlag";//报表展示权限
        public final static String getManagementKanbanDetail= "app/webReport/getManagementKanbanDetail";//报表详情

        public final static String BANN_URL="https://appdownload.example/html/sit/renewalPromotion/index.html";//首页banner
    }
}
