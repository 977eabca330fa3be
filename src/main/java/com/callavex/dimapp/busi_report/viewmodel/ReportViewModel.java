/*
 * Holds LiveData for the report home dealer list, one dealer's repair report and error text. Each
 * request method calls the ReportRepositoryManager singleton. Its callback posts the success data
 * or the failure message into the matching LiveData for the view to observe. postValue lets the
 * callbacks deliver from any thread. Values posted in quick succession may be merged, so observers
 * see only the latest.
 */
package com.callavex.dimapp.busi_report.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callavex.dimapp.busi_report.model.RepairReportBean;
import com.callavex.dimapp.busi_report.model.response.ReportIndexResponse;
import com.callavex.dimapp.busi_report.repository.ReportRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

/**
 * 报表（推修）数据：首页经销商列表与单个经销商的推修详情。失败信息发到 errorData。
 */
public class ReportViewModel extends ViewModel {

    /**
     * The getters return these as read-only LiveData, so views can observe but not set them.
     */
    private final MutableLiveData<ReportIndexResponse> reportData = new MutableLiveData<>();
    private final MutableLiveData<RepairReportBean> claimReportData = new MutableLiveData<>();
    /**
     * Shared by both requests and holding only the message. The failure code is dropped, and an
     * observer cannot tell which request failed.
     */
    private final MutableLiveData<String> errorData = new MutableLiveData<>();

    public LiveData<ReportIndexResponse> getReportData() {
        return reportData;
    }

    public LiveData<RepairReportBean> getClaimReportData() {
        return claimReportData;
    }

    public LiveData<String> getErrorData() {
        return errorData;
    }

    /**
     * 报表首页（推修经销商列表），时间为 yyyy-MM-dd
     */
    public void requestReportData(String startTime, String endTime) {
        ReportRepositoryManager.getInstance().reportIndex(startTime, endTime, new ICallBack<ReportIndexResponse>() {
            @Override
            public void onSuccess(BaseResponse result, ReportIndexResponse data) {
                reportData.postValue(data);
            }

            @Override
            public void onFailure(String code, String error) {
                errorData.postValue(error);
            }
        });
    }

    /**
     * 单个经销商的推修报表详情
     */
    public void requestClaimReportDetailsData(String dealerCode, String startTime, String endTime) {
        // Repeated calls post into the same LiveData, so whichever response arrives last is what
        // observers keep, regardless of request order.
        ReportRepositoryManager.getInstance().reportClaimDetails(dealerCode, startTime, endTime, new ICallBack<RepairReportBean>() {
            @Override
            public void onSuccess(BaseResponse result, RepairReportBean data) {
                claimReportData.postValue(data);
            }

            @Override
            public void onFailure(String code, String error) {
                errorData.postValue(error);
            }
        });
    }
}
