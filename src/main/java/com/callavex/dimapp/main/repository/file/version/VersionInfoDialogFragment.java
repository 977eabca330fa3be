/*
 * Shows an app-update prompt whose title, content and positive-button text come from a
 * VersionInfoViewModel shared with the host activity and filled by the action given to the
 * constructor. Button clicks go back to that action with a weak reference to the dialog. The
 * dialog also takes download callbacks: it moves progress updates onto the main thread, installs
 * the downloaded file on success, and restores the buttons on error. Cancel, outside touches and
 * the back key are all blocked, so the dialog closes only from code.
 */
package com.callavex.dimapp.main.repository.file.version;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.main.repository.file.FileManager;
import com.callavex.dimapp.main.repository.network.download.IDownloadCallBack;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.NumberProgressBar;

import java.lang.ref.WeakReference;

/**
 * 版本信息对话框
 */
public class VersionInfoDialogFragment extends DialogFragment implements IDownloadCallBack {

    /**
     * The three view fields are set in onViewCreated, so changeToProgressView and the download
     * callbacks depend on the view having been created first.
     */
    private NumberProgressBar progressBar;
    private Button btnPositive;
    private Button btnNativ;

    private VersionInfoViewModel versionInfoViewModel;
    private IVersionInfoViewAction viewAction;
    /**
     * Controls whether the second button is shown at first and shown again after a failed
     * download; the one-argument constructor leaves it false.
     */
    private boolean isShowCancleBtn = false;

    /**
     * Used by the system to restore the dialog; it has no action then and closes itself.
     */
    public VersionInfoDialogFragment() {
    }

    /**
     * 创建版本信息对话框
     *
     * @param viewAction 动作行为
     */
    public VersionInfoDialogFragment(IVersionInfoViewAction viewAction) {
        this.viewAction = viewAction;
    }


    public VersionInfoDialogFragment(IVersionInfoViewAction viewAction, boolean isShowCancleBtn) {
        this.viewAction = viewAction;
        this.isShowCancleBtn = isShowCancleBtn;
    }

    @Override
    public void onStart() {
        super.onStart();
        /*设置宽度为屏宽的90%*/
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For a 1080-pixel-wide screen the width becomes 972; the int cast drops any fraction.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the ViewModel to the activity lets the action and this dialog share one
        // instance; it is fetched before the null check.
        versionInfoViewModel = ViewModelProviders.of(getActivity()).get(VersionInfoViewModel.class);
        // The re-created screen checks the version again and shows a new dialog.
        if (viewAction == null) {
            dismissAllowingStateLoss();
            return;
        }
        // The action fills the ViewModel here, before onViewCreated reads the title, content and
        // button text from it.
        viewAction.updateData(versionInfoViewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_version_info, container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //标题
        TextView textTitle = view.findViewById(R.id.tv_title_versioninfo);
        textTitle.setText(versionInfoViewModel.getTitle());
        //内容
        TextView textContent = view.findViewById(R.id.tv_content_versioninfo);
        textContent.setText(versionInfoViewModel.getContent());

        //进度条
        progressBar = view.findViewById(R.id.npb_versioninfo);

        //正面按钮
        btnPositive = view.findViewById(R.id.btn_positive_versioninfo);
        btnNativ = view.findViewById(R.id.btn_cancle_versioninfo);
        btnPositive.setText(versionInfoViewModel.getPositiveButtonText());
        // The click handlers pass a weak reference, so the action is not given a strong reference
        // to the dialog.
        final WeakReference<VersionInfoDialogFragment> weakDialog = new WeakReference<>(this);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAction.onPositiveBtnClick(weakDialog);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (isShowCancleBtn) {
            btnNativ.setVisibility(View.VISIBLE);
            btnNativ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewAction.onNativeBtnClick(weakDialog);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            btnNativ.setVisibility(View.INVISIBLE);
        }

        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // setCancelable(false) alone does not cover key handling here, so this listener consumes
        // the back key by returning true. Returning false lets every other key take its normal
        // path.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    //屏蔽返回键
                    return true;
                }
                return false;
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onProgress(final int progress) {
        // Progress is posted to the main looper because views may only be changed on the main
        // thread, whatever thread the download reports from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onDownLoadSuccess(String apkFilePath) {
        // Starting the install is handed to FileManager with the downloaded path and this
        // fragment's context.
        FileManager.installApp(apkFilePath, getContext());
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show("下载失败，请重试");

        //设置各视图显示原始状态
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        btnPositive.setVisibility(View.VISIBLE);
        btnPositive.setText("重新下载");
        //不是强制升级时
        if (isShowCancleBtn) {
            btnNativ.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a download begins. Both buttons are hidden so no second click can be made, and
     * the bar starts from zero; onError reverses these steps.
     */
    public void changeToProgressView() {
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        btnPositive.setVisibility(View.INVISIBLE);
        btnNativ.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
