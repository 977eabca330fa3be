/*
 * Keeps a list of write-off attachment slots and binds each one to a local file, a server image or
 * a camera placeholder. The slots are named file rows, deletable "其他" rows and an "addType" add
 * row. setNewDatas builds the rows from image type names and existing server resources.
 * showSelectPhotoByPositon puts a picked local file on a slot with a spinner, and uploadFile sends
 * it; the upload callback either marks that row done or reverts it. getUploadFileList collects the
 * server paths of finished rows, setVisibility collapses the list to its first two rows, and
 * onAddImageType and deleteItemByPostion add and remove rows, using the isAddType flag to decide
 * when the add row is appended again.
 */
package com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffAttachBean;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffCreateParams;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffScanResponseBean;
import com.callavex.dimapp.busi_claim.model.writeoff.WriteoffUploadResponse;
import com.callavex.dimapp.busi_claim.repository.AftermarketRepositoryManager;
import com.callavex.dimapp.busi_claim.view.aftermarkets.writeoff.CreateWriteoffActivity;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.config.ApiPath;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.GlideUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件图片上传
 */
public class CreateWriteOffAttachAdapter extends BaseQuickAdapter<WriteoffAttachBean, BaseViewHolder> {
    /**
     * When false and the list has more than two rows, convert collapses every row after the
     * second. It is changed through setVisibility.
     */
    private boolean mIsExpend = true;
    /**
     * Prefix ending in "&name=" that setImagesBaseUrl builds; convert appends a row's server path
     * to it, so set it before rows with server paths are bound.
     */
    private String rootUrl;
    /**
     * deleteItemByPostion appends an add row only while this is true. Appending clears it, and it
     * is set again once a deletion leaves lastPosition rows and none of them is an add row.
     */
    boolean isAddType = true;

    public CreateWriteOffAttachAdapter(List<WriteoffAttachBean> data) {
        super(R.layout.writeoff_attatch_item_layout, data);
    }

    public void setImagesBaseUrl(String docCode, String projectCode) {
        // docCode and projectCode are concatenated as given, without URL encoding.
        rootUrl = ApiPath.BASE_URL + "loadImage.do" + "?ty=writeOff" + "&dc=" + docCode + "&pc=" + projectCode + "&name=";
    }



    /**
     * 设置是否展开显示全部附件
     * @param isExpend
     */
    public void setVisibility(boolean isExpend) {
        mIsExpend = isExpend;
        // Rebinds every row, because the collapse rule depends on each row's position.
        notifyDataSetChanged();
    }



    @Override
    protected void convert(BaseViewHolder helper, WriteoffAttachBean item) {
        if (item == null) {
            return;
        }
        String itemType = item.getItemType();
        String imageTypeName = StringUtil.getTextStr(item.getImageTypeName());
        ImageView addTypeIcon = helper.getView(R.id.add_type_icon);
        ImageView addImageIcon = helper.getView(R.id.add_image_icon);
        ImageView imageIcon = helper.getView(R.id.image_icon);
        TextView imageName = helper.getView(R.id.image_name);
        ImageView deleteIcon = helper.getView(R.id.delete_icon);


        // Both branches set visibility because recycled holders keep the previous row's state; the
        // visibility blocks below follow the same rule.
        if (item.isShowDelete()) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }



        // The add row shows only its own icon. Any other item type is treated as a file slot that
        // shows its type name.
        if ("addType".equals(itemType)) {
            addTypeIcon.setVisibility(View.VISIBLE);
            addImageIcon.setVisibility(View.GONE);
            imageIcon.setVisibility(View.GONE);
            imageName.setVisibility(View.GONE);


        } else {
            addTypeIcon.setVisibility(View.GONE);
            imageName.setVisibility(View.VISIBLE);
            imageName.setText(imageTypeName);
            File file = item.getFile();
            String imageUrL = item.getImageUrL();
            // A picked local file takes precedence over the server image, so the photo stays
            // visible during and after its upload. With neither a file nor a server path, the
            // camera icon is shown instead.
            if (file != null) {
                addImageIcon.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                GlideUtil.setFileImage(mContext, file, imageIcon);
            } else {
                if (!StringUtil.isEmpty(imageUrL)) {
                    addImageIcon.setVisibility(View.GONE);
                    imageIcon.setVisibility(View.VISIBLE);
                    GlideUtil.setImageUrl(mContext, rootUrl + imageUrL, imageIcon);
                } else {
                    addImageIcon.setVisibility(View.VISIBLE);
                    imageIcon.setVisibility(View.GONE);
                    addImageIcon.setImageResource(R.drawable.icon_camera);
                }
            }
        }








        ContentLoadingProgressBar progress = helper.getView(R.id.progress);
        // showSelectPhotoByPositon sets this flag, and uploadSucess and uploadFail clear it.
        if (item.isShowProgress()) {
            progress.setVisibility(View.VISIBLE);
            progress.show();
        } else {
            progress.setVisibility(View.GONE);
            progress.hide();
        }
        // Taps on these four views go to the host's item-child click listener, which tells slots
        // apart by position.
        helper.addOnClickListener(R.id.add_type_icon);
        helper.addOnClickListener(R.id.add_image_icon);
        helper.addOnClickListener(R.id.image_icon);
        helper.addOnClickListener(R.id.delete_icon);


        // Example: with 5 rows and mIsExpend false, positions 0 and 1 stay visible and positions 2
        // to 4 collapse to zero size. With 2 rows, or when expanded, every row is shown at full
        // size.
        if (!mIsExpend && getData().size() > 2) {
            if (helper.getAdapterPosition() > 1) {
                setItemtViewParams(false, helper.itemView);
            } else {
                setItemtViewParams(true, helper.itemView);
            }
        } else {
            setItemtViewParams(true, helper.itemView);
        }


    }

    /**
     * 重新设置数据
     *
     * @param imageFileNameList 图片全称列表
     * @param maxCount
     * @param resourceBeans
     */
    public void setNewDatas(List<String> imageFileNameList, int maxCount, List<WriteoffScanResponseBean.ResourceBean> resourceBeans) {
        // Names and server paths are paired only when both lists are non-empty. If no names are
        // given, no file rows are made, even when resources exist.
        List<WriteoffAttachBean> datas = new ArrayList<>();

        // 判断是否存在上传图片
        if (resourceBeans != null && resourceBeans.size() > 0 && imageFileNameList != null && imageFileNameList.size() > 0) {
            datas.addAll(setUploadImageDataList(resourceBeans, imageFileNameList));
        } else {
            if (imageFileNameList != null && imageFileNameList.size() > 0) {
                for (String imageFileName : imageFileNameList) {
                    WriteoffAttachBean item = new WriteoffAttachBean();
                    item.setImageTypeName(imageFileName);
                    item.setItemType("addFile");
                    item.setShowDelete(false);
                    datas.add(item);
                }
            }
        }
        // Example: 3 names and maxCount 5 give 3 file rows plus the add row. With maxCount 3 the
        // add row is left out.
        if (datas.size() < maxCount) {
            WriteoffAttachBean item = new WriteoffAttachBean();
            item.setImageTypeName("");
            item.setItemType("addType");
            item.setShowDelete(false);
            datas.add(item);
        }
        // Replaces all rows. An upload still in flight for an old row then finds no match in
        // indexOfItem and changes nothing.
        setNewData(datas);
    }

    /**
     * 上传的图片设置
     *
     * @param resourceBeans
     * @param imageFileNameList
     * @return
     */
    private List<WriteoffAttachBean> setUploadImageDataList(List<WriteoffScanResponseBean.ResourceBean> resourceBeans, List<String> imageFileNameList) {
        List<WriteoffAttachBean> datas = new ArrayList<>();
        // The longer list sets the row count. Example: 2 names and 3 resources give two rows named
        // after the names, plus a deletable "其他" row that holds the third path.
        if (resourceBeans.size() > imageFileNameList.size()) {
            for (int i = 0; i < resourceBeans.size(); i++) {
                WriteoffScanResponseBean.ResourceBean resourceBean = resourceBeans.get(i);
                WriteoffAttachBean item = new WriteoffAttachBean();
                item.setItemType("addFile");
                item.setFilePath(resourceBean.getFileNamePath());
                // Both path fields get the server path: filePath puts the row into
                // getUploadFileList, and imageUrL lets convert load the image through rootUrl.
                item.setImageUrL(resourceBean.getFileNamePath());

                if (imageFileNameList.size() > i) {
                    item.setShowDelete(false);
                    item.setImageTypeName(imageFileNameList.get(i));
                } else {
                    item.setShowDelete(true);
                    item.setImageTypeName("其他");
                }
                datas.add(item);
            }
        } else {
            // Example: 3 names and 1 resource give 3 rows, and the last two have empty paths.
            // Those two show the camera icon and are skipped by getUploadFileList.
            for (int i = 0; i < imageFileNameList.size(); i++) {
                WriteoffAttachBean item = new WriteoffAttachBean();
                item.setShowDelete(false);
                item.setImageTypeName(imageFileNameList.get(i));
                item.setItemType("addFile");

                if (resourceBeans.size() > i) {
                    WriteoffScanResponseBean.ResourceBean resourceBean = resourceBeans.get(i);
                    item.setFilePath(resourceBean.getFileNamePath());
                    item.setImageUrL(resourceBean.getFileNamePath());
                } else {
                    item.setFilePath("");
                    item.setImageUrL("");
                }
                datas.add(item);
            }

        }
        return datas;


    }


    // 增加其它类型
    public void onAddImageType(int position) {
        List<WriteoffAttachBean> datas = getData();
        // A position past the last index inserts a deletable "其他" row just before the current last
        // row. Example: with 4 rows and position 4, the new row goes to index 3 and the list grows
        // to 5.
        if (datas.size() - 1 < position) {
            WriteoffAttachBean item = new WriteoffAttachBean();
            item.setImageTypeName("其他");
            item.setItemType("addFile");
            item.setShowDelete(true);
            addData(datas.size() - 1, item);
        }

        // The size is read again because the insertion above may have changed it. Continuing the
        // example: size 5 and position 4 match, so the row at index 4 is removed. With 4 rows and
        // position 3, nothing is inserted and the row at index 3 is removed.
        int addTypePosition = getData().size();
        if (getData().size() - 1 == position) {
            deleteItemByPostion(addTypePosition - 1, position);
        }
    }

    /**
     * //显示选中的照片
     *
     * @param position
     * @param file
     */
    public void showSelectPhotoByPositon(int position, File file) {
        List<WriteoffAttachBean> datas = getData();
        // Out-of-range positions are ignored. setData rebinds the row, so convert shows the file
        // with a spinner.
        if (datas != null && datas.size() > position) {
            WriteoffAttachBean item = datas.get(position);
            item.setFile(file);
            item.setShowProgress(true);
            setData(position, item);
        }
    }


    public void deleteItemByPostion(int deletePostion, int lastPosition) {
        // Only one row is removed, so the range notification covers a single item.
        getData().remove(deletePostion);
        //删除动画
        notifyItemRangeRemoved(deletePostion, 1);

        // Example: with 3 file rows and no add row, calling this with (1, 3) leaves 2 rows, which
        // equals 3 - 1, so an add row is appended and isAddType turns false. A later deletion with
        // the same numbers appends nothing.
        if (getData().size() == lastPosition - 1 && isAddType) {
            WriteoffAttachBean item = new WriteoffAttachBean();
            item.setImageTypeName("");
            item.setItemType("addType");
            item.setShowDelete(false);

            isAddType = false;
            addData(item);
        }
        // isAddType is re-enabled only when the list is back at lastPosition rows and none of them
        // is an add row.
        if (getData().size() == lastPosition) {
            if (!isContantAddType()) {
                isAddType = true;
            }
        }
    }

    /**
     * Compares by reference, so beans with equal content stay distinct. A null target, or a row no
     * longer in the list, gives -1.
     */
    private int indexOfItem(WriteoffAttachBean target) {
        List<WriteoffAttachBean> datas = getData();
        for (int i = 0; i < datas.size(); i++) {
            if (target != null && datas.get(i) == target) {
                return i;
            }
        }
        return -1;
    }

    private boolean isContantAddType() {
        for (WriteoffAttachBean item : getData()) {
            if (item.getItemType().equals("addType")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 上传成功
     *
     * @param filePath
     * @param position
     */
    public void uploadSucess(String filePath, int position) {
        List<WriteoffAttachBean> datas = getData();
        // filePath takes the returned server path, which puts the row into getUploadFileList. The
        // local file stays set, so convert keeps showing it.
        if (datas.size() > position) {
            WriteoffAttachBean itemBean = datas.get(position);
            if (itemBean != null) {
                itemBean.setShowProgress(false);
                itemBean.setFilePath(filePath);
                setData(position, itemBean);
            }
        }
    }

    /**
     * 上传失败
     *
     * @param position
     */
    public void uploadFail(int position) {
        // Clears the local file and resets the path to the server URL so the slot falls back to the
        // server image or the camera icon, and is left out of getUploadFileList when it has none.
        // The progress flag is cleared here too.
        List<WriteoffAttachBean> datas = getData();
        if (datas.size() > position) {
            WriteoffAttachBean itemBean = datas.get(position);
            itemBean.setShowProgress(false);
            itemBean.setFilePath(itemBean.getImageUrL());
            itemBean.setFile(null);
            itemBean.setItemType("addFile");
            setData(position, itemBean);
        }
    }


    /**
     * 上传图片
     *
     * @param bean
     * @param file
     */
    public void uploadFile(WriteoffScanResponseBean bean, File file, int position, CreateWriteoffActivity.OnUploadFileSucessResponse listener) {
        // The row is captured when the upload starts and looked up again in the callback, so the
        // result lands on that row even if rows are inserted or deleted before the callback.
        List<WriteoffAttachBean> startDatas = getData();
        WriteoffAttachBean target = startDatas.size() > position ? startDatas.get(position) : null;
        AftermarketRepositoryManager.getInstance().uploadFile(bean.getProductCategory(), bean.getWriteCode(), position, file, new ICallBack<WriteoffUploadResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse, WriteoffUploadResponse data) {
                int current = indexOfItem(target);
                if (current >= 0) {
                    // The returned file name path becomes the row's filePath.
                    uploadSucess(data.getFileNamePaths(), current);
                }
                // The listener is told of success even when the row was removed before the
                // callback ran.
                if (listener != null) {
                    listener.onUploadFileSucess(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                int current = indexOfItem(target);
                if (current >= 0) {
                    uploadFail(current);
                }
                // mContext is cast to Activity, so the adapter has to run in an Activity context.
                ToastUtil.show((Activity) mContext, msg);
            }
        });
    }


    /**
     * 获取要上传的图片
     *
     * @return
     */
    public List<WriteoffCreateParams.SettlementResourceListBean> getUploadFileList() {
        List<WriteoffCreateParams.SettlementResourceListBean> resources = new ArrayList<>();

        List<WriteoffAttachBean> datas = getData();
        if (datas != null && datas.size() > 0) {
            for (WriteoffAttachBean item : datas) {
                String filePath = item.getFilePath();
                // Rows with an empty path, such as the add row and slots without an image, are
                // skipped, and sort numbers only the kept rows. Example: paths on rows 0 and 2
                // give sort "1" and "2".
                if (!StringUtil.isEmpty(filePath)) {
                    WriteoffCreateParams.SettlementResourceListBean resourceBean = new WriteoffCreateParams.SettlementResourceListBean();
                    resourceBean.setFileNamePath(filePath);
                    resourceBean.setSort(String.valueOf(resources.size() + 1));
                    resources.add(resourceBean);
                }
            }

        }
        // Returns null rather than an empty list when no row has a path, so callers must check for
        // null.
        if (resources.size() > 0) {
            return resources;
        } else {
            return null;
        }

    }

    /**
     * Collapsed rows get zero width and height along with GONE so they take no space. Shown rows
     * get WRAP_CONTENT height and MATCH_PARENT width back, and every bind reapplies one state or
     * the other on recycled views.
     */
    private void setItemtViewParams(boolean isShow, View itemView) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isShow) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }


}
