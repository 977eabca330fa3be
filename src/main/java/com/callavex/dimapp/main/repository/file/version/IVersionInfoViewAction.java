package com.callavex.dimapp.main.repository.file.version;

import java.lang.ref.WeakReference;

/**
 * 版本信息弹框控制动作
 */
public interface IVersionInfoViewAction {

    /**
     * 更新版本弹框相关数据
     *
     * @param viewModel 弹框模型
     */
    void updateData(VersionInfoViewModel viewModel);

    /**
     * 正面按钮动作
     *
     * @param dialogFragment 弹框
     */
    void onPositiveBtnClick(WeakReference<VersionInfoDialogFragment> dialogFragment);

    /**
     * 负面按钮动作
     *
     * @param dialogFragment 弹框
     */
    void onNativeBtnClick(WeakReference<VersionInfoDialogFragment> dialogFragment);


    /**
     * 取消按钮动作
     */
    default void onCancelBtnClick() {

    }
}
