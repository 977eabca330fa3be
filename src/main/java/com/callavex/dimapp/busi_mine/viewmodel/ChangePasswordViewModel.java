/*
 * Validates a password change and sends it through UserRepository. checkPassword returns the first
 * applicable error message or null, and changePassword forwards the three values to
 * requestChangePassword. On success it ends the caller's loading state and shows a confirmation
 * toast; on failure it posts the server's error message to codeLiveData for observers.
 */
package com.callavex.dimapp.busi_mine.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.callavex.dimapp.busi_mine.repository.UserRepository;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

public class ChangePasswordViewModel extends ViewModel {

    private UserRepository repoistory ;
    /**
     * Carries the error message from a failed change request; nothing else writes to it.
     */
    private MutableLiveData<String> codeLiveData = new MutableLiveData<>();
    public MutableLiveData<String> getCodeLiveData () {
        return codeLiveData;
    }
    public ChangePasswordViewModel(){
        repoistory = new UserRepository();
    }

    public void changePassword(String oldPassword,String newpwd,String confirmpwd ,final IViewAction iViewAction){
        repoistory.requestChangePassword(oldPassword, newpwd, confirmpwd,new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, String data) {
                iViewAction.endloading();
                ToastUtil.show("密码修改成功");
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                codeLiveData.setValue(errMsg);
            }
        });
    }

    /**
     * Checks run in order and the first failure wins: empty fields, then old equals new, then new
     * differs from confirmation. For example ("a", "a", "b") returns the same-password message
     * before the mismatch is checked. Null means the input passed.
     */
    public String checkPassword (String oldPassword,String newpwd,String confirmpwd){
        if (StringUtil.isEmpty(oldPassword)||StringUtil.isEmpty(newpwd)
                ||StringUtil.isEmpty(confirmpwd) ){
            return "密码不能为空";
        }
        if (oldPassword.equals(newpwd)){
            return "新旧密码不能相同";
        }
        if (!newpwd.equals(confirmpwd)){
            return "新密码二次输入不一致";
        }
        return null;
    }
}
