/*
 * Shows the images filed under one sub-category of a claim in a three-column grid. When the claim
 * is editable, it also lets the user add photos, upload them to OSS, delete, rotate, move them to
 * other categories and submit. initData reads the category, its position, the other categories and
 * the claim details from the Intent, then requests the upload limit and the image list. In edit
 * mode the first successful list load also fetches the OSS config into mCurrentOSSConfig, which
 * deletes, single uploads and submission reuse. New photos arrive as EventBusEntry events, and
 * submission posts an UploadPhotosTask on EventBus and finishes the activity.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.image.tilibrary.style.ActionImagesIndicator;
import com.image.tilibrary.style.BackIndexIndicator;
import com.image.tilibrary.style.progress.ProgressBarIndicator;
import com.image.tilibrary.transfer.TransferConfig;
import com.image.tilibrary.transfer.Transferee;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.params.UploadPhotosTask;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.AttachAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.camera.UploadImageDialogManager;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Configuration;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.Utils;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@describe:理赔的影像上传：
 * 包含列表展示，编辑，删除，批量移动，时间排序，图片放大查看等功能，以及拍照和本地文件上传功能
 */
public class UploadSettlementClaimImagesActivity extends UpladImageBaseActivity implements BaseQuickAdapter.OnItemChildClickListener, ActionImagesIndicator.onRateFinishListener, AttachAdapter.OnCheckAttachListener {
    //影像上传列表
    private RecyclerView mRecyclerView;
    //影像上传列表的适配器
    private AttachAdapter mAttachAdapter;
    //删除按钮和图片移动
    private View mActionView;
    //日期筛选,一个TextView
    private TextView mFilterSortTypeTxt;
    //保存当前页面的配置信息
    private SelectImagesBean mCurrentAttemBean;
    //保存当前获取的全部选择图片的信息
    private ArrayList<SelectImagesBean> mCurrentCategoryList;
    //保存定位的位置
    private int mCurrentPostion;
    //是否全选
    boolean isSelectAll;
    //是否能够进行编辑操作:删除图片,旋转图片,单独删除图片
    private boolean isEditUpload;

    //临时变量用来保存选中的图片
    private List<SelectImagesBean.AtachmentDTO> mSelectAtachList;

    //保存获取到的oss地址
    private OSSResponse mCurrentOSSConfig;
    //图片移动的弹框
    private SettlementImagesMoveManager mMoveAttachMananger;
    //保存当前的案件信息
    private SettlementClaimListBean.SettlementClaimDetailsBean claimDetailsBean;

    //底部的全选按钮
    private RadioButton mAllSelectBtn;
    //删除按钮
    private RadioButton mAllDelBtn;
    //移动图片
    private RadioButton mAllMoveBtn;
    //顶部的确定按钮 可编辑的时候才有
    private TextView mTitleRightTxt;
    //时间筛选条件
    private ImagesSortTimePopwindow mPopWindow;
    //当前的时间筛选类型
    private String mCurrentOrderByType="shootingDate";
    //当前的时间筛选排序类型
    private String mCurrentSortType="DESC";
    //标题栏
    private CustomActionBar mActionBar;
    /**
     * Large-image viewer, created in initData and shown by applyTransferConfig with the current
     * config.
     */
    protected Transferee transferee;
    /**
     * Rebuilt by initTranserConfig after every successful list load, so applyTransferConfig
     * expects at least one load to have finished.
     */
    protected TransferConfig config;

    @Override
    protected int getLayoutResId() {
        return R.layout.upload_imags_activity;
    }

    /**
     * Binds the views. The four bottom and filter controls all route to onClick; the title's right
     * text exists only in edit mode and is bound later in initData.
     */
    @Override
    protected void mInitView() {
        super.mInitView();
        mActionBar =  findViewById(R.id.topNavBar);
        mRecyclerView = findViewById(R.id.recyclerView);
        mActionView = findViewById(R.id.action_view);
        mAllSelectBtn= findViewById(R.id.select_all);
        mAllDelBtn = findViewById(R.id.delete_btn);
        mAllMoveBtn= findViewById(R.id.move_btn);
        mFilterSortTypeTxt = findViewById(R.id.time_sort_txt);
        mAllSelectBtn.setOnClickListener(this::onClick);
        mAllDelBtn.setOnClickListener(this::onClick);
        mAllMoveBtn.setOnClickListener(this::onClick);
        mFilterSortTypeTxt.setOnClickListener(this::onClick);

    }

    @Override
    protected void initData() {
        super.initData();
        //注册接收图片的事件
        EventBus.getDefault().register(this);
        mCurrentAttemBean = (SelectImagesBean) getIntent().getSerializableExtra("imgList");
        // The position must be read before getCurrentTaskCategoryList runs, because that method
        // removes the entry at this index.
        mCurrentPostion=getIntent().getIntExtra("position",0);
        mCurrentCategoryList= (ArrayList<SelectImagesBean>) getIntent().getSerializableExtra("categoryList");
        // Drops the current category from the list, so the move dialog and the move button's empty
        // check only see other categories.
        getCurrentTaskCategoryList();
        claimDetailsBean = (SettlementClaimListBean.SettlementClaimDetailsBean) getIntent().getSerializableExtra("claim_details");
        String title= StringUtil.getTextStr(mCurrentAttemBean.getSubclassName());
        mActionBar.setTitle(title);
        setStaticsPageTitle(false,"定损-影像上传"+title);
        // Edit mode needs isEdit() true and readOnly exactly "0"; any other readOnly value makes
        // the page view-only, hiding the bottom action bar and the upload button.
        isEditUpload =claimDetailsBean.isEdit()&&"0".equals(StringUtil.getTextStr(claimDetailsBean.getReadOnly()));
        if(isEditUpload){
            mTitleRightTxt=mActionBar.setRightTxt("上传");
            mTitleRightTxt.setOnClickListener(this::onClick);
            mActionView.setVisibility(View.VISIBLE);
        }else{
            mActionView.setVisibility(View.GONE);
        }
        transferee = Transferee.getDefault(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        // The adapter gets the edit flag and this activity as its selection listener, which feeds
        // onCheckAttachItem.
        mAttachAdapter = new AttachAdapter(new ArrayList<>(), isEditUpload, this);
        mAttachAdapter.setOnItemChildClickListener(this::onItemChildClick);
        mRecyclerView.setAdapter(mAttachAdapter);
        // Both requests start together; the max-count result only changes a static Configuration
        // value and does not wait for the list.
        requestUploadMaxCount();
        requestImagesList(mCurrentOrderByType,mCurrentSortType);
    }
    /**
     * 去掉当前正在上传的分类
     */
    private void getCurrentTaskCategoryList() {
        // The size check keeps an out-of-range position harmless: with 3 categories, position 2
        // removes the third, while position 3 leaves the list unchanged.
        if(mCurrentCategoryList!=null&&mCurrentCategoryList.size()>mCurrentPostion){
            mCurrentCategoryList.remove(mCurrentPostion);
        }
    }

    /**
     * 请求图片的最大上传个数
     */
    private void requestUploadMaxCount() {
        // Reads the raw response body rather than the typed value.
        SettlementClaimRepositoryManager.getInstance().getUploadImageMaxCount(new ICallBack<String>() {
            @Override
            public void onSuccess(BaseResponse response, String s) {
                try {
                    if(response.getResponseBody() instanceof  String){
                        String maxCountText = String.valueOf(response.getResponseBody());
                        if(!StringUtil.isEmpty(maxCountText)){
                            // Only a positive integer string replaces
                            // Configuration.MAX_UPLOAD_COUNT: "30" sets 30, while "0", an empty
                            // body or a non-String body keeps the old value. A parse error such as
                            // "abc" is caught and ignored.
                            int maxNum = Integer.valueOf(maxCountText);
                            if(maxNum>0){
                                Configuration.MAX_UPLOAD_COUNT = maxNum;
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * 请求图片列表
     */
    private void requestImagesList(String orderByType,String sortType) {
        // Without a category or claim details, nothing is requested and no progress dialog is
        // shown.
        if (mCurrentAttemBean == null || claimDetailsBean == null) {
            return;
        }
        showProgress();
        // The dp105 dimension is converted to whole pixels and sent with the query, the same way
        // onRateFinish sends it.
        int dimension = (int) getResources().getDimension(R.dimen.dp105);
        SettlementClaimRepositoryManager.getInstance().querImagesList(dimension, mCurrentAttemBean.getSubclassName(), claimDetailsBean.getPlateNo(), claimDetailsBean.getVin(), claimDetailsBean.getBusinessNo(), claimDetailsBean.getReportNo(), orderByType, sortType, new ICallBack<SelectImagesBean>() {
            @Override
            public void onSuccess(BaseResponse response, SelectImagesBean bean) {
                // In edit mode, while no OSS config is held, the progress dialog stays open and
                // getOSS dismisses it on success or failure. Later reloads skip the fetch and
                // close the dialog here.
                if (isEditUpload && mCurrentOSSConfig == null) {
                    getOSS(claimDetailsBean, null);
                } else {
                    dismissProgress();
                }
                //保存任务中返回的全部identify
                List<String> uniqueCodes = bean.getUniqueCodes();
                if (uniqueCodes != null) {
                    // Stores the server's unique codes in the shared manager; the add-image dialog
                    // later receives them through sUniqueCodes.
                    SettlementUniqueCodeManager.getInstance().setTaskServerUniqueList(uniqueCodes);
                }
                List<SelectImagesBean.AtachmentDTO> attachmentList = bean.getAttachmentList();
                //合并本地图片和服务器返回的图片
                List<SelectImagesBean.AtachmentDTO> sortList = new ArrayList<>();
                // Local images that have not been sent are put ahead of the server's images, so
                // they stay first whatever sort is chosen. View-only mode shows only server
                // images.
                if (isEditUpload) {
                    //将本地上传的加入进去,取全部的
                    sortList.addAll(mAttachAdapter.getLocalSelectImages());
                }
                if (attachmentList != null && attachmentList.size() > 0) {
                    sortList.addAll(attachmentList);
                }
                mAttachAdapter.setNewData(sortList);
                //初始化转换器
                initTranserConfig();
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                ToastUtil.show(UploadSettlementClaimImagesActivity.this, message);
            }
        });
    }

    /**
     * 获取oss权限,还有拿到oss上传图片的地址
     * @param claimDetailsBean
     */
    private void getOSS(SettlementClaimListBean.SettlementClaimDetailsBean claimDetailsBean,OnGetOssConfigListenr listenr) {
        if (claimDetailsBean == null) {
            return;
        }
        SettlementClaimRepositoryManager.getInstance().getOSSFilePath(claimDetailsBean.getBusinessNo(), claimDetailsBean.getReportNo(), false, new ICallBack<OSSResponse>() {
            @Override
            public void onSuccess(BaseResponse response, OSSResponse ossResponse) {
                dismissProgress();
                // A null response leaves the stored config as it was and does not call the
                // listener, so a pending submit does not go on.
                if (ossResponse != null) {
                    mCurrentOSSConfig = ossResponse;
                    if(listenr!=null){
                        listenr.onGetOssConfigResponse(ossResponse);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                // Failure never calls the listener either, so submission stops after the toast.
                ToastUtil.show(UploadSettlementClaimImagesActivity.this, message);
            }
        });
    }

    /**
     * 列表子控件点击：添加或删除影像
     * @param baseQuickAdapter
     * @param view
     * @param i
     */
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        int id = view.getId();
        if (id == R.id.mIvAdd) {//添加图片
            List<SelectImagesBean.AtachmentDTO> alldatas = mAttachAdapter.getAlldatas();
            // The add button is refused once the adapter holds 50 or more items, counting local
            // images that have not been sent.
            if (alldatas != null && alldatas.size() >= 50) {
                ToastUtil.show(this, "您有未上传的影像，请先上传");
                return;
            }
            // Publishes the current item count in a static Configuration field before the dialog
            // opens.
            Configuration.MAX_NUMS_CATOGORY = alldatas.size();
            // The dialog is created once and reused; it is refreshed with the latest unique codes
            // each time it opens.
            if (mDialog == null) {
                mDialog = new UploadImageDialogManager();
            }
            if (mDialog != null) {
                mDialog.setCurrentUnqiueCodes(SettlementUniqueCodeManager.sUniqueCodes);
            }
            mDialog.showDialog(this);
        } else if (id == R.id.mIvDelete) {//删除图片
            List<SelectImagesBean.AtachmentDTO> data = baseQuickAdapter.getData();
            // The clicked position picks the item and is also passed to onDeleteSigleFile.
            // Deletion runs only after the user confirms.
            SelectImagesBean.AtachmentDTO dto = data.get(i);
            if(dto!=null){
                DialogUtil.showAlertDialogView(this, "确定要删除此影像吗?", new View.OnClickListener() {
                    public void onClick(View v) {
                        onDeleteSigleFile(mCurrentOSSConfig, dto, i, mAttachAdapter);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }

    public void onClick(View v) {
        // Fast repeat clicks are dropped but still reported to the tracking helper before
        // returning.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // right_txt is bound only in edit mode, where it triggers submission.
        if (id == R.id.right_txt) {
            //提交
            submitUploadImgs();
        } else if (id == R.id.select_all) {
            //全选事件,
            onClickSelectAll();
        } else if (id == R.id.delete_btn) {
            //删除事件
            if (mSelectAtachList == null || mSelectAtachList.size() <= 0) {
                // Bulk delete works on the selection last reported by the adapter through
                // onCheckAttachItem.
                ToastUtil.show(this, "您尚未选择影像");
            } else {
                DialogUtil.showAlertDialogView(this, "确定要删除所选影像吗?", new View.OnClickListener() {
                    public void onClick(View v) {
                        onDeleteMutilFile(mCurrentOSSConfig, mSelectAtachList, mAttachAdapter);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else if (id == R.id.move_btn) {
            //图片批量移动
            if (mCurrentCategoryList == null ||mCurrentCategoryList.size() <= 0) {
                // The category list is checked before the selection, so with no other category the
                // user sees that message even when nothing is selected.
                ToastUtil.show(this, "没有可移动的目标分类");
            } else if (mSelectAtachList == null || mSelectAtachList.size() <= 0) {
                ToastUtil.show(this, "您尚未选择影像");
            } else {
                onMoveAttach(mSelectAtachList);
            }
        }else if(id==R.id.time_sort_txt){
            onShowTimeFilterView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 全选的点击事件
     */
    private void onClickSelectAll() {
        // Flips select-all mode and restyles the button: blue when on, white when off.
        isSelectAll = !isSelectAll;
        if (isSelectAll) {
            mAllSelectBtn.setBackgroundResource(R.drawable.common_blue_btn_bg);
            mAllSelectBtn.setTextColor(getResources().getColor(R.color.white));
        } else {
            mAllSelectBtn.setBackgroundResource(R.drawable.common_white_btn_bg);
            mAllSelectBtn.setTextColor(getResources().getColor(R.color.textColorPrimary));
            if (mAttachAdapter != null) {
                // When turning off, the adapter is switched back to single selection before
                // setIsAllSelect(false) is applied.
                mAttachAdapter.onSingleSelect();
            }
        }
        if (mAttachAdapter != null) {
            mAttachAdapter.setIsAllSelect(isSelectAll);
        }
    }


    /**
     * 移动图片
     */
    private void onMoveAttach(List<SelectImagesBean.AtachmentDTO> mSelectAtachList) {
        // The move dialog is built once, and its target categories are set only at that point from
        // the already trimmed category list.
        if (mMoveAttachMananger == null) {
            mMoveAttachMananger = new SettlementImagesMoveManager(this, new SettlementImagesMoveManager.OnClickMoveCategorySureListener() {
                @Override
                public void onClickMoveCategoryItem(SelectImagesBean bean) {
                    // The selection is filtered through getMoveAttachList; a null result cancels
                    // the move.
                    List<SelectImagesBean.AtachmentDTO> selectedMoveList = getMoveAttachList(mSelectAtachList);
                    if (selectedMoveList != null) {
                        onMoveAttachToOtherCategory(selectedMoveList, bean, mAttachAdapter);
                    }
                }
            });
            //设置需要移动的目标列表
            mMoveAttachMananger.setCurrentSeletList(mCurrentCategoryList);
        }
        mMoveAttachMananger.showDialog();
    }

    /**
     * 提交上传
     */
    private void submitUploadImgs() {
        // With no OSS config yet, it is fetched first and the upload continues from the listener.
        if (mCurrentOSSConfig == null) {
            getOSS(claimDetailsBean,new OnGetOssConfigListenr() {
                @Override
                public void onGetOssConfigResponse(OSSResponse response) {
                    uploadImages();
                }
            });
        } else {
            // The expiration text is parsed to milliseconds. If the current time has reached it
            // (for example both are 10:00:00), a fresh config is fetched before uploading;
            // otherwise the held config is used at once.
            long expirationTime = TimeUtil.getFormatTime(StringUtil.getTextStr(mCurrentOSSConfig.getExpiration()));
            long currentTime = System.currentTimeMillis();
            //判断是否过期
            if (currentTime >= expirationTime) {
                getOSS(claimDetailsBean,new OnGetOssConfigListenr() {
                    @Override
                    public void onGetOssConfigResponse(OSSResponse response) {
                        uploadImages();
                    }
                });
            } else {
                uploadImages();
            }
        }


    }

    private void uploadImages() {
        List<SelectImagesBean.AtachmentDTO> alldatas = mAttachAdapter.getAlldatas();
        // An empty adapter only shows a toast and nothing is posted.
        if (alldatas == null || alldatas.size() == 0) {
            ToastUtil.show(this, "请上传影像文件");
        } else {
            // The task bundles the category position, every adapter item, the category names, the
            // OSS config and the claim numbers for whichever EventBus subscriber handles the
            // upload.
            UploadPhotosTask task = new UploadPhotosTask();
            task.setPostion(mCurrentPostion);
            task.setList(alldatas);
            task.setSubclassName(mCurrentAttemBean.getSubclassName());
            task.setCategoryName(mCurrentAttemBean.getCategoryName());
            task.setUploadConfg(mCurrentOSSConfig);
            task.setReportNo(claimDetailsBean.getReportNo());
            task.setBusinessNo(claimDetailsBean.getBusinessNo());
            EventBus.getDefault().post(task);
            // The activity closes right after posting and does not wait for the upload to finish.
            finish();
        }
    }

    /**
     * Runs on the main thread, so it can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoEvent(EventBusEntry entry) {
        //拍照需要上传
        //相册更新图片
        if ("photo".equals(StringUtil.getTextStr(entry.getType()))) {
            List<PhotoEntry> selectPhotos = entry.getSelectPhotos();
            if (selectPhotos != null && selectPhotos.size() > 0) {
                // A single photo is compressed and uploaded at once, while several photos are only
                // handed to the adapter by onSelectMuilterPhoto.
                if (selectPhotos.size() == 1) {
                    uploadFile(selectPhotos.get(0));
                } else {
                    mAttachAdapter.onSelectMuilterPhoto(selectPhotos);
                }
                //更新本地图片的唯一码
                SettlementUniqueCodeManager.getInstance().onAddLocalImagesUpdateUniqueCodes(selectPhotos);
            }

        } else {//重新加载列表

            requestImagesList(mCurrentOrderByType,mCurrentSortType);
        }
    }

    /**
     * 开始上传文件
     * @param photoEntry
     */
    private void uploadFile(PhotoEntry photoEntry) {
        // A photo with an empty path is ignored.
        String path = StringUtil.getTextStr(photoEntry.getPath());
        if (!StringUtil.isEmpty(path)) {
            File file = Utils.compressBitampToSize(path);
            // The compressed file appears in the grid before the upload starts; later callbacks
            // find that item by position.
            mAttachAdapter.showSelectPhotoByPositon(file, photoEntry);
            uploadOSSFile(file, mCurrentOSSConfig, new OSSCreateBucketManger.onUploadListener() {
                @Override
                public void onUploadSucess(int position) {
                    if (mAttachAdapter != null && mCurrentAttemBean != null) {
                        //上传成功后更新该项数据
                        SelectImagesBean.AtachmentDTO selectImagesBean = new SelectImagesBean.AtachmentDTO();
                        selectImagesBean.setAttachmentCategory(mCurrentAttemBean.getSubclassName());
                        selectImagesBean.setAttachmentMainCategory(mCurrentAttemBean.getCategoryName());
                        selectImagesBean.setAttachmentName(file.getName());
                        // The URL joins the OSS path and the file name with a slash, so path "a/b"
                        // and file "x.jpg" give "a/b/x.jpg". The config is read when the callback
                        // runs.
                        selectImagesBean.setAttachmentUrl(mCurrentOSSConfig.getOssFilePath() + "/" + file.getName());
                        selectImagesBean.setRelateNo(claimDetailsBean.getBusinessNo());
                        selectImagesBean.setUniqueCode(photoEntry.getSha1());
                        selectImagesBean.setShootingDate(TimeUtil.getFormatTimeStr(photoEntry.getCreateDate()));
                        selectImagesBean.setUploadTime(TimeUtil.getFormatTimeStr(System.currentTimeMillis()));
                        // The item is marked as user-uploaded, and its progress is reset to 0 in
                        // the stored record.
                        selectImagesBean.setFileType("cus_upload");
                        selectImagesBean.setFilePath(file.getPath());
                        selectImagesBean.setProgress(0);
                        mAttachAdapter.uploadSucess(position, selectImagesBean);
                    }
                }

                @Override
                public void onUploadFail(String eMessage, int position) {
                    // A failure only marks that position as failed; the item stays in the list.
                    if (mAttachAdapter != null)
                        mAttachAdapter.uploadFail(position);
                }

                @Override
                public void onUploadProgress(int position, int pregress) {
                    //需要更新进度
                    if (mAttachAdapter != null) {
                        mAttachAdapter.uploadProgress(pregress, position);
                    }
                }
            }, 1);
        }
    }

    /**
     * 图片放大查看
     *
     */
    public void applyTransferConfig(int position) {
        // In edit mode the adapter position is lowered by one before use, so position 3 opens
        // image 2; in view mode the position is used unchanged.
        if(isEditUpload){
            config.setNowThumbnailIndex(position-1);
        }else{
            config.setNowThumbnailIndex(position);
        }
        // The image list is taken from the adapter at each call, so images added since the last
        // load are included.
        config.setSourceImageList(mAttachAdapter.getImageInfos());
        transferee.apply(config).show();
    }

    /**
     * 初始化图片转换
     */
    private void initTranserConfig() {
        if (mAttachAdapter == null) {
            return;
        }
        config = TransferConfig.build()
                .setIsEditImages(isEditUpload)
                .setProgressIndicator(new ProgressBarIndicator())
                .setBackgroundColor(getResources().getColor(R.color.image_background_color))
                .setActionIndicator(new ActionImagesIndicator(this))
                .setIndexIndicator(new BackIndexIndicator())//序号索引指示器
                .setJustLoadHitImage(true)
                .bindRecyclerView(mRecyclerView,R.id.mIvAttach);
    }


    /**
     * 旋转图片
     *
     * @param imageId
     * @param rateAngle
     */
    public void onRateFinish(int imageId, int rateAngle, int position) {
        // Sends the image id, the angle and the pixel dimension to the rotation service. On
        // success the adapter item at position is replaced with the returned record.
        showProgress();
        int dimension = (int) getResources().getDimension(R.dimen.dp105);
        SettlementClaimRepositoryManager.getInstance().imageRotation(imageId, rateAngle, dimension, new ICallBack<SelectImagesBean.AtachmentDTO>() {
            @Override
            public void onSuccess(BaseResponse response, SelectImagesBean.AtachmentDTO dto) {
                dismissProgress();
                if (mAttachAdapter != null) {
                    ToastUtil.show("保存成功");
                    mAttachAdapter.onRoateImageSucess(position, dto);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                dismissProgress();
                ToastUtil.show(message);
            }
        });
    }

    /**
     * 底部操作按钮的处理！
     */
    @Override
    public void onCheckAttachItem(List<SelectImagesBean.AtachmentDTO> selectAttachList) {
        // Keeps the adapter's latest selection for the delete and move handlers in onClick.
        mSelectAtachList = selectAttachList;
        if (isSelectAll) {
            // In select-all mode, delete is enabled only for more than one selected item: 1
            // selected leaves it disabled, 2 enable it. Outside select-all mode it stays disabled.
            if (mSelectAtachList.size() > 1) {
                mAllDelBtn.setEnabled(true);
            } else {
                mAllDelBtn.setEnabled(false);
            }
        } else {
            mAllDelBtn.setEnabled(false);
            mAllMoveBtn.setEnabled(false);
        }
        // The move button is then set only by whether anything is selected, overriding the
        // disabling done just above.
        if (mSelectAtachList != null && mSelectAtachList.size() > 0) {
            mAllMoveBtn.setEnabled(true);
        } else {
            mAllMoveBtn.setEnabled(false);
        }
    }

    /**
     * 显示时间筛选
     */
    public void onShowTimeFilterView() {

        // The sort popup is created once; picking an option updates the label, stores the new sort
        // and reloads at once.
        if (mPopWindow == null) {
            mPopWindow = new ImagesSortTimePopwindow(this, new ImagesSortTimePopwindow.OnClickPopWindowItemListener() {
                @Override
                public void onClickPopItem(CodeValueBean bean) {
                    mFilterSortTypeTxt.setText(StringUtil.getTextStr(bean.getName()));
                    // The option's code becomes the sort direction and its start time becomes the
                    // order-by field, replacing the defaults "DESC" and "shootingDate".
                    mCurrentSortType=bean.getCode();
                    mCurrentOrderByType=bean.getStartTime();
                    //立即刷新
                    requestImagesList(mCurrentOrderByType,mCurrentSortType);
                    // The arrow points up after a choice and down while the popup is open.
                    mFilterSortTypeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_up, 0);
                    mPopWindow.dismiss();
                }
            });
        }
        // Clicking the filter text toggles the popup: it opens when hidden and closes when shown.
        if (!mPopWindow.isShowing()) {
            mPopWindow.showAsDropDown(mFilterSortTypeTxt, -15, -10, 1);
            mFilterSortTypeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_arrow_down, 0);
        } else {
            mPopWindow.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration in initData, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        if(mMoveAttachMananger!=null){
            mMoveAttachMananger.recycle();
        }
        // The move dialog is recycled and dropped; a new activity instance builds its own.
        mMoveAttachMananger=null;

    }
    /**
     * Lets getOSS continue a submission once the config arrives. It is called only on success with
     * a non-null response.
     */
    public interface OnGetOssConfigListenr{
        void onGetOssConfigResponse(OSSResponse ossConfig);
    }
}
