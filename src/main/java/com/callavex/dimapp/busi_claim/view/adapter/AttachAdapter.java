/*
 * Binds claim attachment thumbnails into a list and keeps their selection, upload and retry state.
 * In edit mode adapter position 0 holds an "add" placeholder, so the methods that insert photos
 * start at index 1 and onRoateImageSucess shifts indexes by one. convert picks each row's image
 * source (local path, zoomed URL or add slot) and wires the checkboxes and row click. A failed URL
 * load marks the item "fail", and a later click retries it. setSelect, the two delete methods and
 * onSingleSelect share mSelectItemList and report it through OnCheckAttachListener.
 */
package com.callavex.dimapp.busi_claim.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.image.tilibrary.ImageInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.view.settlementClaim.SettlementUniqueCodeManager;
import com.callavex.dimapp.busi_claim.view.settlementClaim.UploadSettlementClaimImagesActivity;
import com.callavex.lib_core.util.GlideUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.widget.WaveView;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询图片adapter
 */
public class AttachAdapter extends BaseQuickAdapter<SelectImagesBean.AtachmentDTO, BaseViewHolder> {
    /**
     * Receives the selected-item list after each selection change or deletion; it may be null, and
     * then those methods skip the callback.
     */
    private OnCheckAttachListener mListener;

    /**
     * Adapter position of the item last toggled by setSelect, or -1 before any toggle. In
     * single-select mode this is the item that gets unselected when another one is picked.
     */
    private int mPreSelectPostion = -1;
    /**
     * Selected items in the order they were picked. It is created on the first setSelect, so until
     * then it is null and the listener can receive null from onSingleSelect or the delete methods.
     */
    private List<SelectImagesBean.AtachmentDTO> mSelectItemList;

    /**
     * File type each item had before a failed load marked it "fail", restored once a retry loads.
     */
    private final Map<SelectImagesBean.AtachmentDTO, String> mFailFileTypes = new IdentityHashMap<>();

    /**
     * Edit mode is fixed at construction: it shows delete buttons and checkboxes and reserves
     * position 0 for the add slot.
     */
    private boolean mIsEidt;
    /**
     * True for multi-select, where each checkbox toggles on its own and the row click also
     * toggles; false keeps at most one item selected.
     */
    private boolean mIsAllSelect;

    /**
     * Switches the checkbox style for every row. The full rebind lets setCheckBoxSelect show the
     * matching checkbox; existing selections are kept.
     */
    public void setIsAllSelect(boolean isAllSelect) {
        this.mIsAllSelect = isAllSelect;
        notifyDataSetChanged();
    }

    public AttachAdapter(List<SelectImagesBean.AtachmentDTO> data, boolean isEdit, OnCheckAttachListener listener) {
        super(R.layout.layout_attach_item, data);
        this.mIsEidt = isEdit;
        this.mListener = listener;
    }

    /**
     * Binds one row. The image source is chosen in order: a non-empty local filePath, else the
     * zoomed URL, else the add placeholder when the type is "add". Progress, checkboxes and click
     * handlers are then set for every row.
     */
    @Override
    protected void convert(BaseViewHolder helper, SelectImagesBean.AtachmentDTO item) {
        String filetype = item.getFileType();
        View maskingView = helper.getView(R.id.masking_view);
        if (mIsEidt) {
            helper.setVisible(R.id.mIvDelete, true);
            // The add slot never shows a delete button.
            if (filetype != null && filetype.equals("add")) {
                helper.setVisible(R.id.mIvAdd, true);
                helper.setVisible(R.id.mIvDelete, false);
            }
        } else {
            helper.setVisible(R.id.mIvDelete, false);
        }

        ImageView mAttachImg = helper.getView(R.id.mIvAttach);
        String path = item.getFilePath();
        String imgUrl = item.getImageUrlAfterZoom();
        // Position this ImageView was last bound to by the URL branch, used to detect a recycled
        // view.
        Object tagPosion = mAttachImg.getTag(R.id.mIvAttach);
        final WaveView progressBar = helper.getView(R.id.progress);
        progressBar.setWaveHeight(15);
        progressBar.setTranslateX(15);

        // Local files get the mask overlay; server images in the next branch have it hidden.
        if (!StringUtil.isEmpty(path)) {
            GlideUtil.setFileImage(mContext, path, mAttachImg);

            helper.setGone(R.id.mIvAdd, false);
            maskingView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(imgUrl)) {

            // Clearing cancels a load that may still be running for the earlier row, so its image
            // cannot land on this one.
            if (tagPosion != null) {
                int lastPostion = (int) tagPosion;
                if (lastPostion != helper.getAdapterPosition()) {
                    Glide.with(mContext).clear(mAttachImg);
                    //表明这个view是重用的非原来的view那么它上面的tag和对应的图片view就无关了，需要清除
                }
            }

            // In edit mode position 0 is the add slot, so it gets no image load and keeps its add
            // icon.
            if (!(mIsEidt && helper.getAdapterPosition() == 0)) {
                GlideUtil.getGlideCacheDrawable(mContext, imgUrl, item.getAttachmentName(), mAttachImg, new GlideUtil.OnGetGlideCacheDrawableListener() {
                    @Override
                    public void onCacheFail() {
                        // The type is saved only on the first failure, so repeated failures do not
                        // overwrite the real type with "fail".
                        if (!"fail".equals(item.getFileType())) {
                            mFailFileTypes.put(item, item.getFileType());
                        }
                        // The "fail" type makes the row click below retry the load instead of
                        // selecting the item.
                        item.setFileType("fail");
                    }

                    @Override
                    public void onCacheDrawable(Drawable drawable) {

                    }
                });

                helper.setGone(R.id.mIvAdd, false);
            }

            maskingView.setVisibility(View.GONE);

            // Records the bound position for the recycle check above; only this URL branch sets
            // the tag.
            mAttachImg.setTag(R.id.mIvAttach, helper.getAdapterPosition()); //view可重用
        } else {
            if (filetype != null && filetype.equals("add")) {
                mAttachImg.setImageBitmap(null);
                helper.setVisible(R.id.mIvAdd, true);
                maskingView.setVisibility(View.GONE);

                // The add icon click goes to the adapter's item-child click listener.
                helper.addOnClickListener(R.id.mIvAdd);
            }

        }

        onWaveProgressState(item.isShowProgress(), progressBar, item.getProgress());

        initCheckViewStatus(helper, item);

        helper.addOnClickListener(R.id.mIvDelete);

        // The row click reads the item's type when clicked, so a load that failed after binding is
        // retried without a rebind.
        helper.getView(R.id.item_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("fail".equals(StringUtil.getTextStr(item.getFileType()))) {
                    onWaveProgressState(item.isShowProgress(), progressBar, item.getProgress());

                    String url = item.getImageUrlAfterZoom();
                    // The retry uses the item's current zoomed URL and puts the result on the
                    // ImageView directly.
                    GlideUtil.setGlideImage(mContext, url, item.getAttachmentName(), new GlideUtil.OnGetGlideCacheDrawableListener() {

                        @Override
                        public void onCacheDrawable(Drawable drawable) {
                            onWaveProgressState(item.isShowProgress(), progressBar, item.getProgress());

                            if (drawable != null) {
                                mAttachImg.setImageDrawable(drawable);
                                // Restores the type saved on failure and drops its map entry, so
                                // the next click treats the row as a normal image.
                                item.setFileType(mFailFileTypes.remove(item));
                            }
                        }

                        @Override
                        public void onCacheFail() {
                            onWaveProgressState(item.isShowProgress(), progressBar, item.getProgress());

                            // The type stays "fail", so another click retries again.
                            mAttachImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.error_drawable));
                        }

                    });

                } else {
                    // Other rows react only inside UploadSettlementClaimImagesActivity.
                    // Multi-select toggles the item; otherwise the position goes to
                    // applyTransferConfig. Both read the adapter position at click time, so it
                    // stays right after rows are inserted or removed.
                    if (mContext instanceof UploadSettlementClaimImagesActivity) {
                        if (mIsAllSelect) {
                            setSelect(helper.getAdapterPosition());
                        } else {
                            ((UploadSettlementClaimImagesActivity) mContext).applyTransferConfig(helper.getAdapterPosition());
                        }
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Checkboxes appear only in edit mode and never on the add slot. Both click paths go through
     * setSelect with the position read at click time.
     */
    private void initCheckViewStatus(BaseViewHolder helper, SelectImagesBean.AtachmentDTO attachment) {
        AppCompatCheckBox mAppCompatCheckBoxSingle = (AppCompatCheckBox) helper.getView(R.id.single_check);
        AppCompatCheckBox mAppCompatCheckBoxMore = (AppCompatCheckBox) helper.getView(R.id.more_check);
        if (mIsEidt) {
            if ("add".equals(StringUtil.getTextStr(attachment.getFileType()))) {
                mAppCompatCheckBoxSingle.setVisibility(View.GONE);
                mAppCompatCheckBoxMore.setVisibility(View.GONE);
            } else {

                setCheckBoxSelect(mAppCompatCheckBoxMore, mAppCompatCheckBoxSingle, attachment);
                mAppCompatCheckBoxSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelect(helper.getAdapterPosition());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                mAppCompatCheckBoxMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setSelect(helper.getAdapterPosition());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

        } else {

            mAppCompatCheckBoxSingle.setVisibility(View.GONE);
            mAppCompatCheckBoxMore.setVisibility(View.GONE);
        }

    }

    /**
     * Shows exactly one of the two checkboxes for the current mode and mirrors the item's isSelect
     * flag. setSelect's notifyItemChanged rebinds the row, so the box follows isSelect rather than
     * its own toggle.
     */
    private void setCheckBoxSelect(AppCompatCheckBox mAppCompatCheckBoxMore, AppCompatCheckBox mAppCompatCheckBoxSingle, SelectImagesBean.AtachmentDTO attachment) {
        if (mIsAllSelect) {
            mAppCompatCheckBoxSingle.setVisibility(View.GONE);
            mAppCompatCheckBoxMore.setVisibility(View.VISIBLE);
            if (attachment.isSelect()) {
                mAppCompatCheckBoxMore.setChecked(true);
            } else {
                mAppCompatCheckBoxMore.setChecked(false);
            }
        } else {
            mAppCompatCheckBoxSingle.setVisibility(View.VISIBLE);
            mAppCompatCheckBoxMore.setVisibility(View.GONE);
            if (attachment.isSelect()) {
                mAppCompatCheckBoxSingle.setChecked(true);
            } else {
                mAppCompatCheckBoxSingle.setChecked(false);
            }
        }

    }

    /**
     * Removes one row if the position is inside the list and passes the removed attachment to
     * SettlementUniqueCodeManager. Selection is cleared and reported only when a listener is set.
     */
    public void delItemNotifyChange(int position) {
        List<SelectImagesBean.AtachmentDTO> datas = getData();
        if (datas != null && datas.size() > position) {

            SelectImagesBean.AtachmentDTO attachment = datas.remove(position);
            notifyItemRangeRemoved(position, 1);

            if (mListener != null) {
                if (mSelectItemList != null) {
                    for (SelectImagesBean.AtachmentDTO selected : mSelectItemList) {
                        selected.setSelect(false);
                    }
                    mSelectItemList.clear();
                    // Full rebind so the now unchecked boxes on the remaining rows redraw.
                    notifyDataSetChanged();
                }
                mListener.onCheckAttachItem(mSelectItemList);
            }
            SettlementUniqueCodeManager.getInstance().onDeleteImageUpdateUniqueCode(attachment);

        }

    }


    /**
     * Removes every item that equals one in datas, since removeAll compares with equals, then
     * rebinds all rows. When a listener exists it also clears the selection and reports it.
     */
    public void delMutilItemNotifyChange(List<SelectImagesBean.AtachmentDTO> datas) {
        List<SelectImagesBean.AtachmentDTO> alldatas = getData();
        alldatas.removeAll(datas);
        notifyDataSetChanged();
        if (mListener != null) {
            if (mSelectItemList != null) {
                for (SelectImagesBean.AtachmentDTO selected : mSelectItemList) {
                    selected.setSelect(false);
                }
                mSelectItemList.clear();
            }
            mListener.onCheckAttachItem(mSelectItemList);
        }

    }

    /**
     * Clears the progress flag on every item, not just postion, and replaces the item at postion
     * with the given one. Only that row is rebound, so other rows show the cleared flag on their
     * next bind. An out-of-range postion only clears the flags.
     */
    public void uploadSucess(int postion, SelectImagesBean.AtachmentDTO atachment) {
        List<SelectImagesBean.AtachmentDTO> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setShowProgress(false);
            if (i == postion) {
                datas.set(i, atachment);
                notifyItemChanged(postion);

            }
        }

    }

    public void uploadFail(int i) {

    }

    /**
     * The wave is visible with the given progress only while show is true.
     */
    private void onWaveProgressState(boolean show, WaveView progressBar, int progress) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);

        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 获取已拍照
     *
     * @return
     */

    public List<SelectImagesBean.AtachmentDTO> getAlldatas() {
        // Keeps only items typed "cus_upload", the type given by showSelectPhotoByPositon and
        // onSelectMuilterPhoto, in list order.
        List<SelectImagesBean.AtachmentDTO> datas = new ArrayList<>();
        List<SelectImagesBean.AtachmentDTO> dt = getData();
        for (SelectImagesBean.AtachmentDTO attachment : dt) {
            if (attachment.getFileType() != null && attachment.getFileType().equals("cus_upload")) {
                datas.add(attachment);
            }
        }
        return datas;
    }

    /**
     * Inserts a new photo at index 1, right after the edit-mode add slot, with its progress wave
     * shown; uniqueCode comes from the entry's SHA-1. A missing file adds nothing, and the list
     * must already hold at least one item.
     */
    public void showSelectPhotoByPositon(File imgFile, PhotoEntry photoEntry) {
        if (!imgFile.exists()) {
            return;
        }
        SelectImagesBean.AtachmentDTO attachment = new SelectImagesBean.AtachmentDTO();
        attachment.setShowProgress(true);
        attachment.setFilePath(imgFile.getPath());
        attachment.setUniqueCode(photoEntry.getSha1()); //唯一码
        attachment.setShootingDate(TimeUtil.getFormatTimeStr(photoEntry.getCreateDate()));
        attachment.setFileType("cus_upload");
        attachment.setAttachmentName(imgFile.getName());

        // addData signals the insert; the full refresh also rebinds the rows whose positions
        // moved.
        addData(1, attachment);
        notifyDataSetChanged();

    }


    /**
     * Photo i goes to index i+1, so with no null entries the batch lands after slot 0 in picked
     * order, ahead of older items. For example [A,B] on [add,X]: A at 1 gives [add,A,X], then B at
     * 2 gives [add,A,B,X]. Progress stays hidden.
     */
    public void onSelectMuilterPhoto(List<PhotoEntry> photos) {
        List<SelectImagesBean.AtachmentDTO> alldata = getData();
        for (int i = 0; i < photos.size(); i++) {
            PhotoEntry photoEntry = photos.get(i);
            if (photoEntry != null) {
                SelectImagesBean.AtachmentDTO attachment = new SelectImagesBean.AtachmentDTO();
                attachment.setFilePath(photoEntry.getPath());
                attachment.setFileType("cus_upload");
                attachment.setUniqueCode(photoEntry.getSha1());
                attachment.setShootingDate(TimeUtil.getFormatTimeStr(photoEntry.getCreateDate()));
                attachment.setAttachmentName(photoEntry.getFileName());
                attachment.setShowProgress(false);
                alldata.add(i + 1, attachment);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the progress of the item at mCusPostion and rebinds it through setData; a position
     * outside the list changes nothing.
     */
    public void uploadProgress(int mCusPostion, int progress) {
        List<SelectImagesBean.AtachmentDTO> alldata = getData();
        for (int j = 0; j < alldata.size(); j++) {
            if (j == mCusPostion) {
                SelectImagesBean.AtachmentDTO attachment = alldata.get(mCusPostion);
                attachment.setProgress(progress);
                setData(j, attachment);
            }
        }

    }

    /**
     * Builds the viewer list and skips the add slot in edit mode, so there a viewer index is the
     * adapter position minus 1. It returns null, not an empty list, when the adapter has no items.
     */
    public ArrayList<ImageInfoBean> getImageInfos() {
        List<SelectImagesBean.AtachmentDTO> alldatas = getData();
        if (alldatas != null && alldatas.size() > 0) {
            ArrayList<ImageInfoBean> imageInfos = new ArrayList<>();
            int start = 0;
            if (mIsEidt) {
                start = 1; //首页带+号
            }

            for (int i = start; i < alldatas.size(); i++) {
                SelectImagesBean.AtachmentDTO attachment = alldatas.get(i);
                ImageInfoBean imageInfoBean = new ImageInfoBean();
                imageInfoBean.setSourceUrl(attachment.getImageUrl());
                imageInfoBean.setFileName(attachment.getAttachmentName());
                imageInfoBean.setFilePath(attachment.getFilePath());
                imageInfoBean.setZoomSourceUrl(attachment.getImageUrlAfterZoom());
                imageInfoBean.setDegress(attachment.getRotationAngle());
                imageInfoBean.setAttachmentId(attachment.getAttachmentId());
                imageInfos.add(imageInfoBean);
            }

            return imageInfos;
        }
        return null;
    }

    /**
     * 图片旋转成功，加载最新的图片
     *
     * @param index
     * @param attachment
     */
    public void onRoateImageSucess(int index, SelectImagesBean.AtachmentDTO attachment) {
        // Both the plain and the "zoom_" cache entries for the name are dropped, so the rotated
        // image is fetched again.
        if (attachment != null) {
            String name = attachment.getAttachmentName();
            GlideUtil.clearCache(mContext, name);
            GlideUtil.clearCache(mContext, "zoom_" + name);

            // Converts an index counted without the add slot, as in getImageInfos, to an adapter
            // position; for example 2 becomes 3.
            if (mIsEidt) {
                index = index + 1;
            }

            List<SelectImagesBean.AtachmentDTO> alltimes = getData();
            if (alltimes != null && alltimes.size() > index) {
                alltimes.set(index, attachment);
                notifyItemChanged(index);

            }
        }

    }

    /**
     * Toggles the item at index and keeps mSelectItemList in step. In single-select mode it also
     * unselects the item at mPreSelectPostion when that differs. An out-of-range index changes
     * nothing but still reports the list. Example in single mode, picking 2 then 5: item 2 is
     * unselected and removed, item 5 is added, and mPreSelectPostion becomes 5.
     */
    public void setSelect(int index) {
        if (mSelectItemList == null) {
            mSelectItemList = new ArrayList<>();
        }

        List<SelectImagesBean.AtachmentDTO> alltimes = getData();
        if (alltimes.size() > index) {
            SelectImagesBean.AtachmentDTO timesBeanItem = alltimes.get(index);
            if (timesBeanItem != null) {

                if (timesBeanItem.isSelect()) {
                    timesBeanItem.setSelect(false);
                    mSelectItemList.remove(timesBeanItem);
                } else {
                    timesBeanItem.setSelect(true);
                    mSelectItemList.add(timesBeanItem);
                }
                notifyItemChanged(index, timesBeanItem);
                if (!mIsAllSelect) {
                    if (mPreSelectPostion != -1 && mPreSelectPostion != index && alltimes.size() > mPreSelectPostion) {

                        SelectImagesBean.AtachmentDTO item = alltimes.get(mPreSelectPostion);
                        if (item != null) {
                            if (item.isSelect()) {
                                item.setSelect(false);
                            }
                            notifyItemChanged(mPreSelectPostion, item);
                            mSelectItemList.remove(alltimes.get(mPreSelectPostion));
                        }
                    }

                }

                if (mPreSelectPostion != index) {
                    mPreSelectPostion = index;
                }


            }

        }

        if (mListener != null) {
            mListener.onCheckAttachItem(mSelectItemList);
        }
    }

    /**
     * Unselects every item, empties the list and reports it. Rows are not rebound here, so the
     * checkboxes redraw on the caller's next refresh.
     */
    public void onSingleSelect() {
        List<SelectImagesBean.AtachmentDTO> alltimes = getData();
        if (alltimes.size() > 0) {
            for (SelectImagesBean.AtachmentDTO timesBeanItem : alltimes) {
                timesBeanItem.setSelect(false);
            }
        }

        if (mSelectItemList != null) {
            mSelectItemList.clear();
        }

        if (mListener != null) {
            mListener.onCheckAttachItem(mSelectItemList);
        }
    }

    /**
     * 编辑模式下获取添加图片项和本地图片（附件id为0），非本地图片不获取
     * @return
     */
    public List<SelectImagesBean.AtachmentDTO> getLocalSelectImages() {
        // The leading placeholder is a new object, not the adapter's own add slot; the items after
        // it are the adapter's own objects, in list order.
        if (mIsEidt) {
            List<SelectImagesBean.AtachmentDTO> imgs = new ArrayList<>();
            SelectImagesBean.AtachmentDTO add = new SelectImagesBean.AtachmentDTO();
            add.setFileType("add");
            imgs.add(add);

            List<SelectImagesBean.AtachmentDTO> alltimes = getData();
            if (alltimes != null && alltimes.size() > 0) {
                for (SelectImagesBean.AtachmentDTO at : alltimes) {
                    if(at.getAttachmentId()==0 && !"add".equals(StringUtil.getTextStr(at.getFileType()))){
                        imgs.add(at);
                    }
                }
            }

            return imgs;

        }
        return null;
    }


    /**
     * Receives the adapter's own mSelectItemList, which may be null and which later calls keep
     * changing.
     */
    public interface OnCheckAttachListener {
        public void onCheckAttachItem(List<SelectImagesBean.AtachmentDTO> list);
    }
}
