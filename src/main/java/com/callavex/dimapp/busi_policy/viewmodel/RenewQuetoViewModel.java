/*
 * Holds the observable state for the renewal-insurance quoting screens: each request method fills
 * its parameters, calls the PolicyRepositoryManager singleton, and on success posts the result to
 * its own LiveData, while every failure posts the message to the one shared errorData. The paged
 * requests ask for 20 rows, move the page forward before sending and step it back when a load-more
 * fails. onRequestResponse takes a value a screen has observed, either an error string or one of
 * three paged response types, and merges it into a BaseQuickAdapter. The private onResponse then
 * settles the load-more state and picks the empty or content view. Two helpers copy a coverage
 * list and switch a ClearEditText between editable and read-only.
 */
package com.callavex.dimapp.busi_policy.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.AllVehicleResponse;
import com.callavex.dimapp.busi_policy.model.CarBrandModelBean;
import com.callavex.dimapp.busi_policy.model.CouponResponse;
import com.callavex.dimapp.busi_policy.model.InsureSubmitReponseBean;
import com.callavex.dimapp.busi_policy.model.OrderListBean;
import com.callavex.dimapp.busi_policy.model.QueryImgBean;
import com.callavex.dimapp.busi_policy.model.QuetoCarInfoBean;
import com.callavex.dimapp.busi_policy.model.QuoteListResponse;
import com.callavex.dimapp.busi_policy.model.QuoteResponse;
import com.callavex.dimapp.busi_policy.model.RenewInsureBean;
import com.callavex.dimapp.busi_policy.model.params.InserListParams;
import com.callavex.dimapp.busi_policy.model.params.PolicyHomParams;
import com.callavex.dimapp.busi_policy.model.params.QueryCarBrandParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoCarInfoParams;
import com.callavex.dimapp.busi_policy.model.params.QuetoParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Renew queto view model.
 */
public class RenewQuetoViewModel extends ViewModel {
    private MutableLiveData<RenewInsureBean> liveData = new MutableLiveData<>();
    /**
     * Every request method in this class writes its failure message here, so the value alone does
     * not say which request failed.
     */
    private MutableLiveData<String> errorData = new MutableLiveData<>();
    private MutableLiveData<QuetoCarInfoBean> quetoCarInfo = new MutableLiveData<>();
    private MutableLiveData<CarBrandModelBean> carBrandList = new MutableLiveData<>();
    private MutableLiveData<QuoteResponse> quoteResponse = new MutableLiveData<>();
    private MutableLiveData<InsureSubmitReponseBean> mQuoteSumitResponse = new MutableLiveData<>();
    private MutableLiveData<QueryImgBean> mQueryImg = new MutableLiveData<>();
    private MutableLiveData<QuoteListResponse> mQuoteListData = new MutableLiveData<>();
    /**
     * Filled from the response's data list rather than from the single item handed to the
     * callback.
     */
    private MutableLiveData<List<CouponResponse>> counponList = new MutableLiveData<>();

    /**
     * Gets m quote list data.
     *
     * @return the m quote list data
     */
    public MutableLiveData<QuoteListResponse> getmQuoteListData() {
        return mQuoteListData;
    }

    /**
     * Gets m query img.
     *
     * @return the m query img
     */
    public MutableLiveData<QueryImgBean> getmQueryImg() {
        return mQueryImg;
    }

    public MutableLiveData<InsureSubmitReponseBean> getmQuoteSumitResponse() {
        return mQuoteSumitResponse;
    }

    /**
     * Gets quote response.
     *
     * @return the quote response
     */
    public MutableLiveData<QuoteResponse> getQuoteResponse() {
        return quoteResponse;
    }

    /**
     * Get car brand list mutable live data.
     *
     * @return the mutable live data
     */
    public MutableLiveData<CarBrandModelBean> getCarBrandList() {
        return carBrandList;
    }

    /**
     * Gets live data.
     *
     * @return the live data
     */
    public MutableLiveData<RenewInsureBean> getLiveData() {
        return liveData;
    }


    /**
     * Gets error data.
     *
     * @return the error data
     */
    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    /**
     * Gets queto car info.
     *
     * @return the queto car info
     */
    public MutableLiveData<QuetoCarInfoBean> getQuetoCarInfo() {
        return quetoCarInfo;
    }

    /**
     * Gets counpon list.
     *
     * @return the counpon list
     */
    public MutableLiveData<List<CouponResponse>> getCounponList() {
        return counponList;
    }

    /**
     * Page cursor used only by requestQuetoCarBrandList; queryQuetoList keeps its page inside the
     * params object the caller passes instead.
     */
    int page = 0;


    /**
     * 获取保险列表数据
     *
     * @param params
     */
    public void requestRenewInsureList(InserListParams params) {
        // The dealer code is taken from the signed-in user only when the caller left it empty, and
        // it is written into the caller's params object; a code the caller already set is kept.
        if (StringUtil.isEmpty(params.getDealerCode()))
            params.setDealerCode(UserManager.getInstance().getDealersCode());
        PolicyRepositoryManager.getInstance().getInserList(params, new ICallBack<RenewInsureBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, RenewInsureBean data) {
                liveData.setValue(data);
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
    }


    /**
     * Queto car info.
     *
     * @param vin        the vin
     * @param dealerCode the dealer code
     */
    public void requestQuetoCarInfo(String vin, String dealerCode) {
        PolicyRepositoryManager.getInstance().queryCarInfo(vin, dealerCode, new ICallBack<QuetoCarInfoBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuetoCarInfoBean data) {
                quetoCarInfo.setValue(data);
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
    }

    /**
     * Request queto couponInfo.
     *
     *
     * @param vin        the vin
     * @param dealerCode
     * @param insurer
     */
    public void requestQuetoCouponInfo(String vin, String dealerCode, String insurer) {
        QuetoCarInfoParams params = new QuetoCarInfoParams();
        params.setVin(vin);
        params.setDealerCode(dealerCode);
        params.setInsurer(insurer);
        PolicyRepositoryManager.getInstance().getCouponList(params, new ICallBack<CouponResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, CouponResponse couponResponse) {
                // The coupons come from baseResponse.getDataList(), not from the couponResponse
                // argument, so the whole list reaches observers.
                counponList.setValue(baseResponse.getDataList());
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
    }

    /**
     * Queto car brand list.
     *
     * @param isRefresh the is refresh
     * @param params    the params
     */
    public void requestQuetoCarBrandList(boolean isRefresh, QueryCarBrandParams params) {
        // Same paging rule as elsewhere: refresh resets to 0, and load-more increments before
        // sending; a failed load-more steps it back so that page is asked for again.
        if (isRefresh)
            page = 0;
        else
            page++;
        // Example: a refresh sends page 0, and two load-mores send 1 and then 2; if page 2 fails,
        // page drops back to 1, so the next load-more sends 2 again.
        params.setPage(page);
        params.setSize(20);
        PolicyRepositoryManager.getInstance().queryCarBrandList(params, new ICallBack<CarBrandModelBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, CarBrandModelBean carBrandModelBean) {
                carBrandList.setValue(carBrandModelBean);
            }

            @Override
            public void onFailure(String code, String message) {
                if (!isRefresh) {
                    // Only a load-more moved the cursor forward, so only a load-more is rolled
                    // back; a failed refresh leaves page at 0.
                    page--;
                }
                errorData.setValue(message);
            }
        });
    }

    /**
     * queto detail
     */
    public void quetoDetail(QuetoParams params) {
        PolicyRepositoryManager.getInstance().quetoDetails(params, new ICallBack<QuoteResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, QuoteResponse data) {
                quoteResponse.setValue(data);
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
    }


    public void quetoInsuredSubmit(QuetoParams params) {
        PolicyRepositoryManager.getInstance().quetoSubmit(params, new ICallBack<InsureSubmitReponseBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, InsureSubmitReponseBean data) {
                mQuoteSumitResponse.setValue(data);
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
    }

    /**
     * Query queto list.
     *
     * @param isRefresh        the is refresh
     * @param policyHomeParams the policy home params
     */
    public void queryQuetoList(boolean isRefresh, PolicyHomParams policyHomeParams) {
        // The page lives in the caller's params object, so the same object has to be passed on
        // each call for load-more to advance. Example: the object holds page 3, so a load-more
        // sends 4, and a failure sets it back to 3.
        if (isRefresh) {
            policyHomeParams.setPage(0);
        } else {
            policyHomeParams.setPage(policyHomeParams.getPage() + 1);
        }
        policyHomeParams.setSize(20);
        // getQuoteStatus() must not be null here, or equals throws. Status "SUCESS" is read from
        // the order list and every other status from the quote-fail list.
        if (policyHomeParams.getQuoteStatus().equals("SUCESS")) {
            // Written into the caller's params, so the order status stays set on later calls that
            // reuse the same object.
            policyHomeParams.setOrderStatus("CALC");
            PolicyRepositoryManager.getInstance().querySucessOrders(policyHomeParams, new ICallBack<OrderListBean>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, OrderListBean data) {
                    // Converts the order list into a QuoteListResponse so that both branches post
                    // the same type to mQuoteListData and onRequestResponse can handle them one
                    // way.
                    QuoteListResponse response = new QuoteListResponse();
                    // When data or its result is null, a QuoteListResponse with nothing set is
                    // still posted, so observers always get a value on success.
                    if (data != null) {
                        OrderListBean.ResultBean result = data.getResult();
                        if (result != null) {
                            response.setPageNumber(result.getPage());
                            response.setTotalPage(result.getTotalPage());
                            List<QuoteListResponse.ContentBean> list = new ArrayList<>();
                            List<OrderListBean.ResultBean.PolicyBean> policy = result.getPolicy();
                            // Content is set only when there is at least one policy; with an empty
                            // or null policy list the content is left unset while the page numbers
                            // are still copied.
                            if (policy != null && policy.size() > 0) {
                                for (OrderListBean.ResultBean.PolicyBean bean : policy) {
                                    QuoteListResponse.ContentBean contentBean = new QuoteListResponse.ContentBean();
                                    contentBean.setInsurer(bean.getInsurer());
                                    contentBean.setQuoteTime(TimeUtil.getTime(StringUtil.getTextStr(bean.getIssueTime())));
                                    // Order fields are renamed to quote fields: name becomes
                                    // ownerName, issueTime becomes quoteTime, agreement becomes
                                    // agreementCode and amount becomes totalPremium.
                                    contentBean.setOwnerName(bean.getName());
                                    contentBean.setLicenseNo(bean.getLicenseNo());
                                    contentBean.setVin(bean.getVin());
                                    contentBean.setBusinessType(bean.getBusinessType());
                                    contentBean.setOrderNo(bean.getOrderNo());
                                    contentBean.setAgreementCode(bean.getAgreement());
                                    contentBean.setTotalPremium(bean.getAmount());
                                    contentBean.setInputMode(bean.getInputMode());
                                    list.add(contentBean);
                                }
                                response.setContent(list);
                            }
                        }
                    }

                    mQuoteListData.setValue(response);
                }

                @Override
                public void onFailure(String code, String message) {
                    if (!isRefresh) {
                        // Undoes the increment made before sending, so the next load-more asks for
                        // the same page again.
                        policyHomeParams.setPage(policyHomeParams.getPage() - 1);
                    }
                    errorData.setValue(message);
                }
            });
        } else {
            // Any status other than "SUCESS" uses this list, and its response is posted unchanged.
            PolicyRepositoryManager.getInstance().queryQuoteFailList(policyHomeParams, new ICallBack<QuoteListResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse, QuoteListResponse data) {
                    mQuoteListData.setValue(data);

                }

                @Override
                public void onFailure(String code, String message) {
                    if (!isRefresh) {
                        policyHomeParams.setPage(policyHomeParams.getPage() - 1);
                    }
                    errorData.setValue(message);
                }
            });
        }
    }


    /**
     * On request response.
     *
     * @param swipeRefresh the swipe refresh
     * @param data         the data
     * @param adapter      the adapter
     * @param stateLayout  the state layout
     */
    public void onRequestResponse(SwipeRefreshLayout swipeRefresh, Object data,
                                  BaseQuickAdapter adapter,
                                  StateLayout stateLayout) {
        // The refresh spinner is stopped whatever type the data turns out to be, including types
        // that match no branch below.
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
        // A null or a String counts as a failed request; the string, or null, is passed to the
        // error view as its message.
        if (data == null || data instanceof String) {
            //数据请求失败
            stateLayout.showErrorView((String) data);
        } else if (data instanceof AllVehicleResponse) {
            AllVehicleResponse allVehicleResponse = (AllVehicleResponse) data;
            // Page numbers start at 0: page 0 replaces the adapter's rows and any later page
            // appends. Example: rows from page 0, then page 1 adds its rows after them.
            if (allVehicleResponse.getPageNumber() <= 0) {
                adapter.setNewData(allVehicleResponse.getContent());
            } else {
                adapter.addData(allVehicleResponse.getContent());
            }
            onResponse(stateLayout, adapter, allVehicleResponse.getPageNumber(), allVehicleResponse.getTotalPage());
        } else if (data instanceof CarBrandModelBean) {
            // Car-brand paging is nested in a page object whose page number and row list play the
            // same roles as in the other two types.
            CarBrandModelBean.PageBean page = ((CarBrandModelBean) data).getPage();
            if (page.getPage() <= 0) {
                adapter.setNewData(page.getRows());
            } else {
                adapter.addData(page.getRows());
            }
            onResponse(stateLayout, adapter, page.getPage(), page.getTotalPage());
        } else if (data instanceof QuoteListResponse) {
            QuoteListResponse response = (QuoteListResponse) data;
            if (response.getPageNumber() <= 0) {
                adapter.setNewData(response.getContent());
            } else {
                adapter.addData(response.getContent());
            }
            onResponse(stateLayout, adapter, response.getPageNumber(), response.getTotalPage());
        }

    }

    /**
     * Get coverages list.
     *
     * @param list list data
     * @return the list
     */
    public List<QuetoParams.CoveragesBean> getCoverages(List<QuetoParams.CoveragesBean> list) {
        // Null or empty input returns null, not an empty list, so callers must check for null.
        List<QuetoParams.CoveragesBean> newList = null;
        if (ObjectUtils.isEmpty(list) || list.size() < 1) {
            return newList;
        }
        newList = new ArrayList<>();
        for (QuetoParams.CoveragesBean coveragesBean : list) {
            // Each item becomes a new bean built only from code, name, sumInsured, quantity and
            // serviceItems.
            newList.add(new QuetoParams.CoveragesBean(coveragesBean.getCode(), coveragesBean.getName(), coveragesBean.getSumInsured(), coveragesBean.getQuantity(), coveragesBean.getServiceItems()));
        }
        return newList;
    }

    /**
     * Called after the adapter's rows have been replaced or extended. Page numbers are zero-based,
     * so the last page is totalPage - 1. Example: totalPage 3 and page 2 end load-more, while page
     * 1 marks it complete so another page can load. With totalPage 0, page 0 does not match -1 and
     * load-more is marked complete.
     */
    private void onResponse(StateLayout stateLayout, BaseQuickAdapter adapter, int pageNumber, int totalPage) {
        if (pageNumber == totalPage - 1) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        // The row count is checked after the merge, so a load-more that returns no rows still
        // shows content when earlier pages had rows.
        if (adapter.getData().size() == 0) {
            stateLayout.showEmptyView();
        } else {
            stateLayout.showContentView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets eidt text focuse.
     *
     * @param edit      the edit
     * @param isFocuse  the is focuse
     */
    public static void setEidtTextFocuse(final ClearEditText edit, final boolean isFocuse) {
        // True makes the field editable and false locks it. The hint is cleared and the clear icon
        // hidden in both cases.
        edit.setFocusableInTouchMode(isFocuse);
        edit.setClickable(isFocuse);
        edit.setFocusable(isFocuse);
        edit.setHint("");
        edit.setClearDrawableVisiable(false);
    }

}
