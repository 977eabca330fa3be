/*
 * Runs the app version check and chooses what follows: a forced update dialog, an optional update
 * dialog, or carrying on. Each outcome is reported through IVersionStep.doNext(isDoNext,
 * isNormal). No update gives (true, true), and declining an optional update gives (true, false).
 * Accepting either update, or a failed request, gives (false, false).
 */
package com.callavex.dimapp.main.repository.file.version;

import com.callavex.dimapp.main.base.model.VersionInfo;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.DialogFragmentUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 版本管理器
 */
public class VersionManager {

    private static VersionManager mInstance;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static VersionManager getInstance() {
        if (mInstance == null) {
            synchronized (VersionManager.class) {
                if (mInstance == null) {
                    mInstance = new VersionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 检查版本更新
     *
     * @param versionStep 更新后下一步骤
     */
    public void checkAppVersion(final IVersionStep versionStep) {
        VersionRepository versionRepository = new VersionRepository();

        versionRepository.requestVersionCheck(new ICallBack<VersionInfo>() {

            @Override
            public void onSuccess(BaseResponse response, final VersionInfo versionInfo) {

                // A forced update uses the single-argument constructor, so there is no second
                // button. When mCheckpermission returns true, the positive button starts the
                // download with the dialog as its callback and then switches the dialog to
                // progress view.
                if (versionInfo.isFORCE_UPDATE()) {
                    VersionInfoDialogFragment versionInfoDialogFragment = new VersionInfoDialogFragment(new IVersionInfoViewAction() {

                        @Override
                        public void updateData(VersionInfoViewModel model) {
                            model.setVersionInfo(versionInfo);
                        }

                        @Override
                        public void onPositiveBtnClick(WeakReference<VersionInfoDialogFragment> dialogFragment) {

                            //检查权限
                            if (mCheckpermission()) {
                                //下载最新版本
                                NetworkManager.getInstance().downFile(versionInfo.getPath(), dialogFragment.get());
                                //更换显示进度条界面
                                dialogFragment.get().changeToProgressView();
                            }

                            // doNext runs right after the download starts and does not wait for it
                            // to finish or fail.
                            versionStep.doNext(false, false);
                        }

                        // The forced dialog never wires its second button, so the dialog never
                        // calls this.
                        @Override
                        public void onNativeBtnClick(WeakReference<VersionInfoDialogFragment> dialogFragment) {
                        }
                    });

                    DialogFragmentUtil.show(versionInfoDialogFragment);
                } else {
                    // Passing true to the constructor shows the second button, which lets the user
                    // skip this update.
                    if (versionInfo.isPROPOSE_UPDATE()) {
                        VersionInfoDialogFragment versionInfoDialogFragment = new VersionInfoDialogFragment(new IVersionInfoViewAction() {

                            @Override
                            public void updateData(VersionInfoViewModel model) {
                                model.setVersionInfo(versionInfo);
                            }

                            @Override
                            public void onPositiveBtnClick(WeakReference<VersionInfoDialogFragment> dialogFragment) {

                                //检查权限
                                if (mCheckpermission()) {
                                    //下载最新版本
                                    NetworkManager.getInstance().downFile(versionInfo.getPath(), dialogFragment.get());
                                    //更换显示进度条界面
                                    dialogFragment.get().changeToProgressView();
                                }
                                versionStep.doNext(false, false);
                            }

                            @Override
                            public void onNativeBtnClick(WeakReference<VersionInfoDialogFragment> dialogFragment) {
                                // The dialog is dismissed before the caller is told to continue.
                                dialogFragment.get().dismiss();
                                versionStep.doNext(true, false);
                            }
                        }, true);

                        DialogFragmentUtil.show(versionInfoDialogFragment);
                    } else {
                        //继续下个操作
                        versionStep.doNext(true, true);
                    }
                }
            }

            @Override
            public void onFailure(String code, String errorDesc) {
                // The server's error text is shown in an alert, and the caller is then told not to
                // proceed normally.
                ToastUtil.showAlert(AppUtil.getTopActivity(), errorDesc);
                //继续下个操作
                versionStep.doNext(false, false);
            }
        });
    }

    /**
     * 版本更新
     */
    public void processUpdate() {
    }

    /**
     * 检查权限
     *
     * @return 是否已有权限
     */
    private boolean mCheckpermission() {
        return true;
    }


}
