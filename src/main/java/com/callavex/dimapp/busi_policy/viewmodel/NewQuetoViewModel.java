package com.callavex.dimapp.busi_policy.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callavex.dimapp.busi_policy.model.RenewInsureBean;

/**
 * The type New queto view model.
 */
public class NewQuetoViewModel extends ViewModel {
    /**
     * Nothing in this class ever posts to either LiveData; values arrive only from whoever calls
     * the getters and sets them directly.
     */
    private MutableLiveData<RenewInsureBean> liveData = new MutableLiveData<>();
    private MutableLiveData<String> errorData = new MutableLiveData<>();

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

}
