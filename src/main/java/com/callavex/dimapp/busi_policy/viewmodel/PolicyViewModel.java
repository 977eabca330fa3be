package com.callavex.dimapp.busi_policy.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_policy.model.AllVehicleResponse;
import com.callavex.dimapp.busi_policy.model.StoreVehicleBean;
import com.callavex.dimapp.busi_policy.model.VehicleInfoBean;
import com.callavex.dimapp.busi_policy.model.params.AssignParams;
import com.callavex.dimapp.busi_policy.model.params.PolicyHomParams;
import com.callavex.dimapp.busi_policy.repository.PolicyRepositoryManager;
import com.callavex.dimapp.busi_policy.view.adapter.AllVehicAdapter;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.statelayout.StateLayout;

import java.util.List;

/**
 * The type Policy view model.
 */
public class PolicyViewModel extends ViewModel {
    public boolean isUnassigend;
    private MutableLiveData<VehicleInfoBean> liveData = new MutableLiveData<>();
    private MutableLiveData<List<StoreVehicleBean>> mRenewList = new MutableLiveData<>();
    private MutableLiveData<String> mAssOparotors = new MutableLiveData<>();
    private MutableLiveData<String> errorData = new MutableLiveData<>();
    private MutableLiveData<AllVehicleResponse> AllVehicle = new MutableLiveData<>();

    /**
     * Gets all vehicle.
     *
     * @return the all vehicle
     */
    public MutableLiveData<AllVehicleResponse> getAllVehicle() {
        return AllVehicle;
    }

    /**
     * Gets m ass oparotors.
     *
     * @return the m ass oparotors
     */
    public MutableLiveData<String> getmAssOparotors() {
        return mAssOparotors;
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
     * Gets m renew list.
     *
     * @return the m renew list
     */
    public MutableLiveData<List<StoreVehicleBean>> getmRenewList() {
        return mRenewList;
    }


    /**
     * Gets live data.
     *
     * @return the live data
     */
    public MutableLiveData<VehicleInfoBean> getLiveData() {
        return liveData;
    }

    int page;

    /**
     * Request all vehicle.
     *
     * @param isRefresh the is refresh
     */
    public void requestAllVehicle(boolean isRefresh) {
        PolicyHomParams params = new PolicyHomParams();
        // Dealer code is read from the current user on every call, so a change of user takes
        // effect on the next page request.
        params.setDealerCode(UserManager.getInstance().getDealersCodes());
        // Refresh restarts at page 0. Otherwise the page advances before the request is sent, and
        // a failed load-more steps it back so the next load-more asks for that page again.
        if (isRefresh) {
            page = 0;
        } else {
            page++;
        }
        params.setPage(page);
        // Page size is fixed at 20 records.
        params.setSize(20);
        PolicyRepositoryManager.getInstance().requestAllVehicle(params, new ICallBack<AllVehicleResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, AllVehicleResponse data) {
                AllVehicle.setValue(data);
            }

            @Override
            public void onFailure(String code, String message) {
                if (!isRefresh) {
                    page--;
                }
                errorData.setValue(message);
            }
        });
    }


    /**
     * Request renew vehicle for today.
     */
    public void requestRenewVehicleForToday() {
        PolicyRepositoryManager.getInstance().requestRenewVehicleToday(new ICallBack<StoreVehicleBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, StoreVehicleBean data) {
                // The list comes from the response envelope, not from the typed data argument,
                // which is ignored here.
                mRenewList.setValue(baseResponse.getDataList());
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });

    }

    /**
     * Request vehicle details.
     *
     * @param vin the vin
     */
    public void requestVehicleDetails(String vin) {
        PolicyRepositoryManager.getInstance().requestVehicleDetails(vin, new ICallBack<VehicleInfoBean>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, VehicleInfoBean data) {
                liveData.setValue(data);
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
    }

    /**
     * Assign operator.
     *
     * @param taskId   the task id
     * @param userCode the user code
     */
    public void assignOperator(String taskId,String userCode){
        AssignParams params = new AssignParams();
        params.setTaskId(taskId);
        params.setUserCode(userCode);
        PolicyRepositoryManager.getInstance().AssignOperator(params, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String s) {
                // Set only on success and never cleared in this class, so once any assignment
                // succeeds it stays true for the life of the ViewModel.
                isUnassigend =true;
                mAssOparotors.setValue(s);
            }

            @Override
            public void onFailure(String code, String message) {
                errorData.setValue(message);
            }
        });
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
                                  AllVehicAdapter adapter,
                                  StateLayout stateLayout) {
        // Stop the refresh spinner first, so it ends on error and empty results as well as on
        // success.
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
        // A null or String payload is treated as a failure, and the string is shown as the error
        // text. Any other type that is not AllVehicleResponse is silently ignored.
        if (data == null || data instanceof String) {
            //数据请求失败
            stateLayout.showErrorView((String) data);
        } else if (data instanceof AllVehicleResponse) {
            AllVehicleResponse allVehicleResponse = (AllVehicleResponse)data;
            // Page 0 (or below) replaces the adapter contents, and later pages append to them.
            // This matches the zero-based page counter in requestAllVehicle.
            if (allVehicleResponse.getPageNumber() <= 0) {
                adapter.setNewData(allVehicleResponse.getContent());
            } else {
                adapter.addData(allVehicleResponse.getContent());
            }
            // Pages are zero-based, so the last page is totalPage - 1. For example, with 3 pages,
            // pageNumber 2 ends load-more. If totalPage is 0 this never matches, so load-more is
            // just marked complete.
            if (allVehicleResponse.getPageNumber() == allVehicleResponse.getTotalPage() - 1) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // Empty is judged on the whole adapter list, not just this page, so an empty later
            // page still shows content.
            if (adapter.getData().size() == 0) {
                stateLayout.showEmptyView();
            } else {
                stateLayout.showContentView();
            }
            adapter.notifyDataSetChanged();
        }

    }

}
