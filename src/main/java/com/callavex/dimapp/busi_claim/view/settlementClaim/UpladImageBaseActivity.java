/*
 * Provides shared helpers for activities that manage images in one category. Uploads and OSS
 * deletes go through the OSSCreateBucketManger singleton. A delete chooses its path from the
 * attachment's state: a non-zero attachmentId marks a server record; a zero id with both category
 * and URL marks a file in OSS that is not yet registered; anything else exists only locally. Every
 * removal also releases the image's unique code in SettlementUniqueCodeManager, so the same photo
 * can be picked again. Only server records can be moved.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.repository.ApiService;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.AttachAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.camera.UploadImageDialogManager;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.mvvm.view.BaseActivity;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影像上传页面的基类：选图弹框、OSS 上传和删除、单张/批量删除、影像移动到其他分类。
 * 删除或移动了服务器上的影像后发出 "finish"，分类列表页据此刷新数量。
 */
public abstract class UpladImageBaseActivity extends BaseActivity {

    /**
     * 相册/拍照选择弹框
     */
    protected UploadImageDialogManager mDialog;

    @Override
    protected void mInitView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * 上传一个文件到 OSS
     */
    protected void uploadOSSFile(File file, OSSResponse oss, OSSCreateBucketManger.onUploadListener listener, int position) {
        // Without OSS credentials no upload is attempted; the fail callback fires at once with the
        // same position, so the caller can mark that item as failed.
        if (oss == null) {
            if (listener != null) {
                listener.onUploadFail("上传失败，请重试", position);
            }
            return;
        }
        OSSCreateBucketManger.getInstance().uploadFile(file, oss, listener, position);
    }

    /**
     * 删除 OSS 上的文件
     */
    protected void deleteFileFromOss(String url, OSSResponse oss, OSSCreateBucketManger.onDeleteOSSFileListener listener, int index) {
        OSSCreateBucketManger.getInstance().deleteFile(url, oss, listener, index);
    }

    /**
     * 删除一张影像：服务器上的先删记录；已传到 OSS 未登记的删 OSS 文件；还在本地的直接移出列表
     */
    protected void onDeleteSigleFile(OSSResponse oss, SelectImagesBean.AtachmentDTO dto, int position, AttachAdapter adapter) {
        if (dto == null || adapter == null) {
            return;
        }
        // A non-zero id means the image has a server record, which must be deleted before the item
        // leaves the list.
        if (dto.getAttachmentId() != 0) {
            showProgress();
            SettlementClaimRepositoryManager.getInstance().onDeleteImgs(dto.getAttachmentId(), new ICallBack<String>() {
                @Override
                public void onSuccess(BaseResponse response, String data) {
                    // The item is removed only after the server confirms the delete; on failure it
                    // stays in the list and its unique code stays taken.
                    dismissProgress();
                    removeItem(adapter, dto, position);
                    ToastUtil.show("删除成功");
                    // The "finish" event lets the category list page refresh its counts, because a
                    // server record changed.
                    EventBus.getDefault().post("finish");
                }

                @Override
                public void onFailure(String code, String msg) {
                    dismissProgress();
                    ToastUtil.show(msg);
                }
            });
        } else if (!TextUtils.isEmpty(dto.getAttachmentCategory()) && !TextUtils.isEmpty(dto.getAttachmentUrl()) && oss != null) {
            showProgress();
            deleteFileFromOss(dto.getAttachmentUrl(), oss, new OSSCreateBucketManger.onDeleteOSSFileListener() {
                @Override
                public void onDeleteFileSucess(int index) {
                    dismissProgress();
                    // No "finish" event is posted here, because no server record changed.
                    removeItem(adapter, dto, position);
                }

                @Override
                public void onDeleteFileFail(String msg, int index) {
                    dismissProgress();
                    ToastUtil.show(msg);
                }
            }, position);
        } else {
            // A local-only image needs no network call.
            removeItem(adapter, dto, position);
        }
    }

    /**
     * 列表可能已变（上传进度插入了新项），按对象找回位置再删
     */
    private void removeItem(AttachAdapter adapter, SelectImagesBean.AtachmentDTO dto, int position) {
        SettlementUniqueCodeManager.getInstance().onDeleteImageUpdateUniqueCode(dto);
        List<SelectImagesBean.AtachmentDTO> data = adapter.getData();
        // indexOf relies on AtachmentDTO equality. For example, if the item was at 3 when tapped
        // and an upload item was later inserted at 0, it is now found at 4. If it cannot be found,
        // the original position is used.
        int index = data.indexOf(dto);
        adapter.delItemNotifyChange(index >= 0 ? index : position);
    }

    /**
     * 批量删除：服务器上的一次删掉，本地的和已传 OSS 未登记的直接移出列表（OSS 文件随后删除）
     */
    protected void onDeleteMutilFile(OSSResponse oss, List<SelectImagesBean.AtachmentDTO> list, AttachAdapter adapter) {
        if (list == null || list.isEmpty() || adapter == null) {
            return;
        }
        // The selection is copied, so changes to the caller's list during the request do not
        // change what gets removed.
        final List<SelectImagesBean.AtachmentDTO> selected = new ArrayList<>(list);
        List<Integer> serverIds = new ArrayList<>();
        for (SelectImagesBean.AtachmentDTO dto : selected) {
            if (dto.getAttachmentId() != 0) {
                serverIds.add(dto.getAttachmentId());
            }
        }
        // With no server records, items are removed at once with no request and no "finish" event.
        if (serverIds.isEmpty()) {
            onMutilDeleted(oss, selected, adapter, false);
            return;
        }
        showProgress();
        Map<String, Object> params = new HashMap<>();
        // All server ids go in one request; if it fails, nothing is removed, including the local
        // items in the selection.
        params.put("attachmentIds", serverIds);
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, ApiService.Url.DELETE_FILES, params, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                dismissProgress();
                onMutilDeleted(oss, selected, adapter, true);
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(msg);
            }
        });
    }

    private void onMutilDeleted(OSSResponse oss, List<SelectImagesBean.AtachmentDTO> selected, AttachAdapter adapter, boolean serverChanged) {
        for (SelectImagesBean.AtachmentDTO dto : selected) {
            SettlementUniqueCodeManager.getInstance().onDeleteImageUpdateUniqueCode(dto);
            // OSS deletes are sent with no listener and are not awaited; the items leave the list
            // whatever the outcome, and index 0 is passed only to fill the parameter.
            if (dto.getAttachmentId() == 0 && oss != null
                    && !TextUtils.isEmpty(dto.getAttachmentCategory()) && !TextUtils.isEmpty(dto.getAttachmentUrl())) {
                deleteFileFromOss(dto.getAttachmentUrl(), oss, null, 0);
            }
        }
        // Removal is by object, not position, so the order of the selection does not matter.
        adapter.delMutilItemNotifyChange(selected);
        ToastUtil.show("删除成功");
        if (serverChanged) {
            EventBus.getDefault().post("finish");
        }
    }

    /**
     * 可移动的影像：只有已保存在服务器上的；选中里有本地未上传的时提示。没有可移动的返回 null
     */
    protected List<SelectImagesBean.AtachmentDTO> getMoveAttachList(List<SelectImagesBean.AtachmentDTO> list) {
        if (list == null || list.isEmpty()) {
            ToastUtil.show("您尚未选择影像");
            return null;
        }
        List<SelectImagesBean.AtachmentDTO> moveList = new ArrayList<>();
        for (SelectImagesBean.AtachmentDTO dto : list) {
            if (dto != null && dto.getAttachmentId() != 0) {
                moveList.add(dto);
            }
        }
        if (moveList.isEmpty()) {
            ToastUtil.show("未上传的影像不能移动，请先上传");
            return null;
        }
        // A mixed selection moves only the saved images: for example, 5 selected with 3 saved
        // returns those 3 and warns that the other 2 stay.
        if (moveList.size() < list.size()) {
            ToastUtil.show("未上传的影像不会移动");
        }
        return moveList;
    }

    /**
     * 把影像移到另一个分类，成功后从当前列表移除
     */
    protected void onMoveAttachToOtherCategory(List<SelectImagesBean.AtachmentDTO> list, SelectImagesBean target, AttachAdapter adapter) {
        if (list == null || list.isEmpty() || target == null) {
            return;
        }
        // Every id is sent as is, so the list is expected to hold only server records, as
        // getMoveAttachList returns.
        final List<SelectImagesBean.AtachmentDTO> moveList = new ArrayList<>(list);
        List<Integer> ids = new ArrayList<>();
        for (SelectImagesBean.AtachmentDTO dto : moveList) {
            ids.add(dto.getAttachmentId());
        }
        showProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("attachmentIds", ids);
        // The target's category name is sent as the main category and its subclass name as the
        // subcategory.
        params.put("attachmentMainCategory", target.getCategoryName());
        params.put("attachmentCategory", target.getSubclassName());
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, ApiService.Url.MOVE_FILES, params, new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String data) {
                dismissProgress();
                if (adapter != null) {
                    // The moved items leave this list because they now belong to the target
                    // category.
                    adapter.delMutilItemNotifyChange(moveList);
                }
                ToastUtil.show("移动成功");
                EventBus.getDefault().post("finish");
            }

            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * 相机和存储权限的结果交给选图弹框
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first; then the picker dialog, if one exists, gets it
        // so it can continue opening the camera or album.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mDialog != null) {
            mDialog.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
