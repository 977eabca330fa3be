/*
 * Shows one row per photo category with its uploaded count, a progress bar while a batch is in
 * flight, and failure or resume controls afterwards. Each SelectImagesBean holds the state:
 * maxLength is the in-flight batch size (0 when none), progress counts finished images, and
 * failNums with the current UploadPhotosTask records failures. onStartUploadUI opens a batch,
 * onUpdateUI applies progress events to one position, and reToUploadFail clears a category's
 * failures; each change is followed by a rebind of the affected row. onStartUploadUI and the
 * resume click also set Configuration.MAX_NUMS to getCatgoryImgsAllNums.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.params.UpdatePhotosUIEventBus;
import com.callavex.dimapp.busi_claim.model.params.UploadPhotosTask;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Configuration;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.util.List;

public class SelectImageItemAdatper extends BaseQuickAdapter<SelectImagesBean, BaseViewHolder> {


    public SelectImageItemAdatper(@Nullable List<SelectImagesBean> data) {
        super(R.layout.new_seletct_imags_item_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SelectImagesBean item) {
        if (item != null) {
            helper.setText(R.id.name, StringUtil.getTextStr(item.getSubclassName()));
            TextView tv = helper.getView(R.id.card_nums);
            int attachmentNum = item.getAttachmentNum();//已经上传成功的图片数量
            ContentLoadingProgressBar progressBar = helper.getView(R.id.progress); //进度
            TextView progressNumsTv = helper.getView(R.id.progress_nums);//进度数量
            TextView failNumsTv = helper.getView(R.id.fail_nums);//失败数量
            TextView reUploadTv = helper.getView(R.id.cancle_reupload_txt);//重新上传
            int progress = item.getProgress();
            int maxLength = item.getMaxLength();
            int failNums = item.getFailNums();
            // With maxLength 0, or with progress equal to maxLength (for example 5 of 5), no batch
            // is in flight. The fail count is then taken from the attached task's bind-data fail
            // list, replacing the stored failNums even when that list is empty.
            if (maxLength == 0 || maxLength == progress) { //没有正在上传的图片
                progressBar.setVisibility(View.GONE);
                progressNumsTv.setVisibility(View.GONE);
                UploadPhotosTask uploadTask = item.getCurrentUploadTask();
                if (uploadTask != null) {
                    List<SelectImagesBean.AtachmentDTO> bindDataFailList = uploadTask.getBindDataFailList();
                    if (bindDataFailList != null) {
                        failNums = bindDataFailList.size();
                    }
                }
                if (failNums != 0) { //没有正在上传的图片，有上传失败的图片
                    reUploadTv.setVisibility(View.VISIBLE);
                    failNumsTv.setVisibility(View.VISIBLE);
                    // This 点击续传 text also acts as a flag: it is read back below to decide whether
                    // fail_nums is registered for child clicks.
                    failNumsTv.setText("点击续传");
                }
            } else {
                progressBar.setVisibility(View.VISIBLE);//有正在上传的图片
                progressNumsTv.setVisibility(View.VISIBLE);
                // setMax runs before setProgress because ProgressBar clamps progress to its max;
                // this way a value such as 3 of 8 is kept.
                progressBar.setMax(maxLength);
                progressBar.setProgress(item.getProgress());
                progressNumsTv.setText(progress + "/" + maxLength);
                // While a batch runs, failures show as 失败 plus the count, and the resume text
                // stays hidden.
                if (failNums != 0) {//有正在上传的图片  又有失败的图片
                    reUploadTv.setVisibility(View.GONE);
                    failNumsTv.setVisibility(View.VISIBLE);
                    failNumsTv.setText("失败" + failNums);
                }
            }
            tv.setText(String.valueOf(attachmentNum));
            // A zero count hides both fail views in either branch, which also clears what a
            // recycled row showed.
            if (failNums == 0) {
                reUploadTv.setVisibility(View.GONE);
                failNumsTv.setVisibility(View.GONE);
            }
            //没有正在上传时才可点击添加图片
            View view = helper.getView(R.id.item_views);
            // This check reads the visibility set in the branches above, so it must stay below
            // them.
            if (progressBar.getVisibility() == View.GONE) {
                view.setClickable(true);
                helper.addOnClickListener(R.id.item_views);
            } else {//正在上传  不可点击
                view.setClickable(false);
            }
            // Registration depends on the view's current text, and only the no-upload branch above
            // sets it to 点击续传.
            String s = failNumsTv.getText().toString();
            if (s.contains("续传")) {
                helper.addOnClickListener(R.id.fail_nums);
            }
            //重新续传
            reUploadTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空失败的数量  开始上传
                    int position = helper.getAdapterPosition();
                    // The position is read at click time. reToUploadFail zeroes the failures and
                    // batch size, the row is rebound, and MAX_NUMS is recomputed, so the cleared
                    // batch no longer counts toward the total.
                    reToUploadFail(position);
                    notifyItemChanged(position);
                    Configuration.MAX_NUMS = getCatgoryImgsAllNums();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 续传
     *
     * @param postion
     */
    public void reToUploadFail(int postion) {
        List<SelectImagesBean> data = getData();
        // A position at or past the end returns without changing anything.
        if (data == null || data.size() <= postion) {
            return;
        }
        SelectImagesBean bean = data.get(postion);
        bean.setFailNums(0);
        bean.setMaxLength(0);
        bean.setCurrentUploadTask(null);
        // This writes the same object back to its own index; the bean was already changed in place
        // above.
        data.set(postion, bean);
    }


    /**
     * 对image UI刷新
     *
     * @param eventBus
     */
    public void onUpdateUI(UpdatePhotosUIEventBus eventBus) {

        List<SelectImagesBean> data = getData();
        boolean allUplodSucess = eventBus.isAllUplodSucess();
        // Only the entry at the event's position is updated: the loop skips the others and stops
        // after it, so an out-of-range position changes nothing.
        for (int i = 0; i < data.size(); i++) {
            if (i != eventBus.getPostion()) {
                continue;
            }
            SelectImagesBean bean = data.get(i);
            int failSize = 0;
            UploadPhotosTask task = eventBus.getTask();
            // A task in the event replaces the bean's current task, which convert later reads for
            // its bind-data fail list. Without a task, failSize stays 0.
            if (task != null) {
                List<SelectImagesBean.AtachmentDTO> failList = task.getFailList();
                if (failList != null) {
                    failSize = failList.size();
                }
                bean.setCurrentUploadTask(task);
            }
            if (failSize > 0) {
                bean.setFailNums(failSize);
                String errorCode = StringUtil.getTextStr(eventBus.getErrorCode());
                if (!StringUtil.isEmpty(errorCode)) {
                    // mContext must be an Activity here, because it is cast for the error toast.
                    ToastUtil.show((Activity) mContext, errorCode);
                }
            } else {
                bean.setFailNums(0);
            }
            //当次上传全部成功
            if (allUplodSucess) {
                // On full success the batch closes (maxLength 0) and its successes join the
                // uploaded count; for example 4 uploaded plus 3 gives 7. Otherwise maxLength takes
                // the event's size, so the bar keeps showing.
                bean.setMaxLength(0);
                bean.setAttachmentNum(bean.getAttachmentNum() + eventBus.getSucessSize());
            } else {
                bean.setMaxLength(eventBus.getSize());
            }
            bean.setProgress(eventBus.getProgress());
            data.set(i, bean);
            notifyItemChanged(i);
            break;
        }
    }

    /**
     * 刷新界面
     *
     * @param bean
     */
    public void onStartUploadUI(UploadPhotosTask bean) {
        List<SelectImagesBean> data = getData();
        int postion = bean.getPostion();
        // A position at or past the end skips the row update, but MAX_NUMS below is still
        // refreshed.
        if (data != null && data.size() > postion) {
            SelectImagesBean selectImagesBean = data.get(postion);
            int size = bean.getList().size();
            // Progress restarts at 0 against the batch's image count, so convert shows, for
            // example, 0/6 and disables adding photos.
            selectImagesBean.setMaxLength(size);
            selectImagesBean.setProgress(0);
            data.set(postion, selectImagesBean);
            notifyItemChanged(postion);
        }
        Configuration.MAX_NUMS = getCatgoryImgsAllNums();
    }

    /**
     * Adds uploaded plus in-flight images over every category. For example, rows with (2 uploaded,
     * 3 in flight) and (5, 0) give 10, and this total is what MAX_NUMS receives.
     */
    public int getCatgoryImgsAllNums() {
        int num = 0;
        List<SelectImagesBean> data = getData();
        for (SelectImagesBean imageBean : data) {
            int attachmentNum = imageBean.getAttachmentNum();
            int maxLength = imageBean.getMaxLength();
            num = num + attachmentNum + maxLength;
        }
        return num;
    }
}
