/*
 * Changes the user's password. The form takes the current password, a new one and a confirmation.
 * The account shown in the header comes from the "userCode" intent extra, or from UserManager when
 * that extra is empty. ChangePasswordViewModel validates the three inputs locally before sending
 * the request. Its code LiveData delivers the message that is shown as a toast, and that also
 * dismisses the progress dialog. The form can be submitted from the confirm button or from the
 * keyboard Done action on the last field.
 */
package com.callavex.dimapp.busi_mine.view;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.view.custom.AccountTitleView;
import com.callavex.dimapp.busi_mine.viewmodel.ChangePasswordViewModel;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.base.mvvm.view.IViewAction;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.item.ILabelEditCellAction;
import com.callavex.lib_core.widget.item.LabelEditCell;

/**
 * describe：修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    public static final int CellType=100;
    private String mAccountStr;
    private AccountTitleView accountTitle;
    private LabelEditCell cellPassword;
    private LabelEditCell cellNewPassword;
    private LabelEditCell cellCheckPassword;
    private Button btnConfirm;
    private ChangePasswordViewModel viewModel;
    @Override
    protected int getLayoutResId() {
        return R.layout.user_activity_change_password;
    }

    @Override
    protected void mInitView() {
        CustomActionBar topBar=findViewById(R.id_2.topNavBar);
        topBar.setTitle("修改密码");
        accountTitle=findViewById(R.id_2.accountTitle);
        // This may be null or empty; initData then falls back to the logged-in user's code.
        mAccountStr = getIntent().getStringExtra("userCode");
        cellPassword=findViewById(R.id_2.cellPassword);
        cellNewPassword=findViewById(R.id_2.cellnewPassword);
        cellCheckPassword=findViewById(R.id_2.cellCheckPassword);
        mInitEditText();
        btnConfirm=findViewById(R.id_2.btnConfirmChangePassword);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChangePassword();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void initData() {
        // TextUtils.isEmpty treats null and "" the same, so both fall back to UserManager.
        if(TextUtils.isEmpty(mAccountStr)){
            accountTitle.setAccount(UserManager.getInstance().getUserCode());
        }else {
            accountTitle.setAccount(mAccountStr);
        }
        viewModel=ViewModelProviders.of(this).get(ChangePasswordViewModel.class);
        viewModel.getCodeLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                dismissProgress();
                ToastUtil.show(ChangePasswordActivity.this,s);
            }
        });
    }

    private void mChangePassword(){
        // The account sent with the request is read back from the header view, so it is whichever
        // value initData displayed there.
        String passwordStr=cellPassword.getText();
        String newPasswordStr=cellNewPassword.getText();
        String checkPasswordStr=cellCheckPassword.getText();
        String accountStr=accountTitle.getTvAccount();
        String checkResultStr=viewModel.checkPassword(passwordStr,newPasswordStr,checkPasswordStr);
        // A null result from checkPassword means validation passed; any other value is the error
        // message shown in the toast.
        if(checkResultStr==null){
            showProgress();
            viewModel.changePassword(accountStr, passwordStr, newPasswordStr, new IViewAction() {
                @Override
                public void endloading() {
                    dismissProgress();
                    // The activity closes whenever endloading is called; the result message
                    // reaches the user separately through the code LiveData toast.
                    finish();
                }
            });
        }else {
            ToastUtil.show(ChangePasswordActivity.this,checkResultStr);
        }
    }
    private void  mInitEditText(){
        // Each IME Next moves focus to the cell whose id is passed in, which chains current
        // password, then new password, then confirmation.
        cellPassword.setActionType(EditorInfo.IME_ACTION_NEXT, cellNewPassword.getId());
        cellNewPassword.setActionType(EditorInfo.IME_ACTION_NEXT,cellCheckPassword.getId());
        // The last cell passes its own id and uses Done, and its doneClick submits the form the
        // same way the button does.
        cellCheckPassword.setActionType(EditorInfo.IME_ACTION_DONE,cellCheckPassword.getId());
        cellCheckPassword.setCellAction(new ILabelEditCellAction() {
            @Override
            public void doneClick() {
                mChangePassword();
            }
        });
    }
}
