/*
 * Shows the attachment image grid for a settlement claim. An entry whose file type is "add" acts
 * as the add button, photos the customer picked carry type "cus_upload", and each entry can show
 * an upload spinner. onSelectMuilterPhoto inserts picked photos after the first slot, and
 * uploadSucess swaps an entry for the item returned after upload. uploadFail and
 * delItemNotifyChange remove an entry and pass it to
 * SettlementUniqueCodeManager.onDeleteImageUpdateUniqueCode. Add and delete taps are registered as
 * child clicks for the owning screen. Tapping a tile opens a big-image screen through ARouter with
 * the whole list.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementUniqueCodeManager;
import com.callavex.lib_core.util.GlideUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件图片列表：增加、删除图片，点击查看大图
 */
public class SettlementAttachAdapter extends BaseQuickAdapter<SelectImagesBean.AtachmentDTO, BaseViewHolder> {


    public SettlementAttachAdapter(List<SelectImagesBean.AtachmentDTO> data) {
        super(R.layout.layout_create_attach_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectImagesBean.AtachmentDTO item) {

        String attachmentType = item.getFileType();
        // Delete starts visible on every bind and only the "add" entry swaps it for the add icon.
        // Both views must be reset this way because rows are recycled.
        helper.setVisible(R.id.mIvDelete, true);
        if (null != attachmentType && attachmentType.equals("add")) {
            helper.setVisible(R.id.mIvAdd, true);
            helper.setVisible(R.id.mIvDelete, false);
        }

        ImageView headView = helper.getView(R.id.mIvAttach);
        String imageUrl = item.getFilePath();
        ContentLoadingProgressBar progressBar = helper.getView(R.id.progress);
        // A non-empty path loads the image through Glide and removes the add icon, even on an
        // "add" entry.
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.setFileImage(mContext, imageUrl, headView);
            helper.setGone(R.id.mIvAdd, false);
        } else {
            if (null != attachmentType && attachmentType.equals("add")) {
                headView.setImageBitmap(null);
                helper.setVisible(R.id.mIvAdd, true);
                helper.addOnClickListener(R.id.mIvAdd);
            } else {
                // An entry with no path that is not "add" gets the error drawable and a spinner.
                // The isShowProgress check below then decides the spinner's final state.
                GlideUtil.setErrorDrawableImage(mContext, headView);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.show();
                helper.setGone(R.id.mIvAdd, false);
            }
        }

        // The progress flag sets the final spinner visibility for every row, overriding any
        // earlier branch.
        if (item.isShowProgress()) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.show();
        } else {
            progressBar.setVisibility(View.GONE);
            progressBar.hide();
        }
        //删除
        helper.addOnClickListener(R.id.mIvDelete);
        //点击图片展示
        helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole adapter list, including the "add" entry, is cast to Serializable and
                // sent with edit mode on. The cast only succeeds when the backing list is itself
                // serializable, such as an ArrayList.
                ARouter.getInstance().build("/claim/BigImageActivity")
                        .withSerializable("list", (Serializable) getData())
                        .withBoolean("isEdit", true)
                        .navigation(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /***
     * 筛选后的图片UI展示
     * @param list
     */
    public void onSelectMuilterPhoto(List<PhotoEntry> list) {
        // This is the adapter's own data list, so inserting into it changes the rows directly.
        List<SelectImagesBean.AtachmentDTO> orignaDatas = this.getData();
        for (int i = 0; i < list.size(); i++) {
            PhotoEntry entry = list.get(i);
            if (entry != null) {
                //客户上传的图片
                SelectImagesBean.AtachmentDTO data = new SelectImagesBean.AtachmentDTO();
                data.setFilePath(entry.getPath());
                data.setFileType("cus_upload");
                // The photo's SHA-1 becomes the unique code carried to SettlementUniqueCodeManager
                // when the entry is later removed.
                data.setUniqueCode(entry.getSha1());//唯一标志
                data.setAttachmentName(entry.getFileName());
                data.setShowProgress(false);
                // Photo i goes to index i + 1, so a batch lands after index 0 in the picked order
                // and ahead of the existing photos. For example, picking A and B into [add, X]
                // gives [add, A, B, X].
                orignaDatas.add(i + 1, data);
            }
        }
        // A full refresh is used because several rows were inserted at once.
        notifyDataSetChanged();
    }

    /***
     * 上传成功
     * @param position
     * @param item
     */
    public void uploadSucess(int position, SelectImagesBean.AtachmentDTO item) {
        // The old entry's progress flag is cleared and the slot then holds the new item, so the
        // row shows the new item's own progress flag. An out-of-range position does nothing.
        List<SelectImagesBean.AtachmentDTO> orignaDatas = this.getData();
        if (orignaDatas.size() > position) {
            SelectImagesBean.AtachmentDTO data = orignaDatas.get(position);
            data.setShowProgress(false);
            orignaDatas.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Removes the failed entry and reports it to the unique-code manager. A position past the end
     * is ignored.
     */
    public void uploadFail(int position) {
        List<SelectImagesBean.AtachmentDTO> orignaDatas = this.getData();
        if (orignaDatas.size() > position) {
            SelectImagesBean.AtachmentDTO datas = orignaDatas.remove(position);
            //更新唯一标志
            SettlementUniqueCodeManager.getInstance().onDeleteImageUpdateUniqueCode(datas);
            notifyItemRangeRemoved(position, 1);
        }
    }

    /***
     * 删除
     * @param position
     */
    public void delItemNotifyChange(int position) {
        // Works like uploadFail but also tolerates a null list. Here the manager is told after the
        // removal notification.
        List<SelectImagesBean.AtachmentDTO> orignaDatas = this.getData();
        if (orignaDatas != null && orignaDatas.size() > position) {
            SelectImagesBean.AtachmentDTO datas = orignaDatas.remove(position);
            notifyItemRangeRemoved(position, 1);
            //更新唯一标志
            SettlementUniqueCodeManager.getInstance().onDeleteImageUpdateUniqueCode(datas);
        }
    }

    /***
     * 筛选客户上传的图片
     * @return
     */
    public List<SelectImagesBean.AtachmentDTO> getAlldatas() {
        // Builds a new list, so adding to or removing from it leaves the rows alone. The entries
        // themselves are shared with the adapter.
        List<SelectImagesBean.AtachmentDTO> selectPaths = new ArrayList<>();
        List<SelectImagesBean.AtachmentDTO> orignaDatas = this.getData();
        for (SelectImagesBean.AtachmentDTO log : orignaDatas) {
            // Only exact "cus_upload" entries are kept. The "add" slot and entries with any other
            // type are left out.
            if (log.getFileType() != null && log.getFileType().equals("cus_upload")) {
                selectPaths.add(log);
            }
        }
        return selectPaths;
    }
}
