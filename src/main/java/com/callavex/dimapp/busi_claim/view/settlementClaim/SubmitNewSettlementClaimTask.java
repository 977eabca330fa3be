/*
 * Runs a screen for claiming a loss-assessment task: it checks the frame number, vehicle type,
 * insurer and report number, then submits them with any attached photos through
 * SettlementClaimRepositoryManager.commitTaskApply. initData prefills the form from an optional
 * "info" task extra. It also fetches the storage upload config and asks which attachment category
 * the chosen insurer uses, and that answer together with the report number decides whether the
 * photo grid is shown. Photos arrive as EventBus events, are added to the grid adapter and
 * uploaded one by one; deletions remove them from the server and/or storage before the grid item
 * is dropped. Static limits and code sets on TakePhotoActivity, Configuration and
 * SettlementUniqueCodeManager are written here and reset in onDestroy.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.callavex.dimapp.R;
import com.callavex.dimapp.busi_claim.model.EventBusEntry;
import com.callavex.dimapp.busi_claim.model.FilterDataManager;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.model.QueryTaskResponse;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.SettlementInsersBean;
import com.callavex.dimapp.busi_claim.model.SubmitSettlmentResponse;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.view.adapter.SettlementAttachAdapter;
import com.callavex.dimapp.busi_claim.viewmodel.camera.TakePhotoActivity;
import com.callavex.dimapp.busi_claim.viewmodel.camera.UploadImageDialogManager;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Configuration;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.Utils;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.actionbar.CustomActionBar;
import com.callavex.lib_core.statistics.StatisticsManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ClickUtil;
import com.callavex.lib_core.util.DialogUtil;
import com.callavex.lib_core.util.KeyboardLicenseUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;
import com.callavex.lib_core.widget.ClearEditText;
import com.callavex.lib_core.widget.optionPickView.CodeValueBean;
import com.callavex.lib_core.widget.optionPickView.OptionPickViewManager;
import com.callavex.lib_resource.ResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on UpladImageBaseActivity, which supplies the upload and delete helpers, the progress
 * indicator and the mDialog field used below.
 */
public  class SubmitNewSettlementClaimTask extends UpladImageBaseActivity {

    private ClearEditText mVinNo;
    private  TextView mLisceNo;
    private TextView mInserTxt;
    private ClearEditText mReportNo;
    private TextView mVehicType;
    /**
     * Task passed in the "info" extra, or null when the screen is opened without one; it drives
     * the prefill, the photo limit and hiding the grid when its image count is "0".
     */
    private QueryTaskResponse mCurrentInfo;
    /**
     * Insurer code from the prefill or the picker; submission is refused while it is empty, and
     * the code "picc" hides the photo grid.
     */
    private String mSelectInserCode;
    private SettlementAttachAdapter mAttachAdapter;
    private RecyclerView mRecyclerView;
    /**
     * An empty string means no vehicle type is chosen, which blocks submission.
     */
    private  String mVehicTypeCode="";
    /**
     * Insurer options are fetched once and reused on later taps.
     */
    private List<CodeValueBean> mInserList;
    private OptionPickViewManager mOptionPickViewManager;
    private TextView mImageTitleTxt;
    /**
     * First attachment category returned for the current insurer; while it is null the photo grid
     * stays hidden and uploaded photos are not added to the adapter.
     */
    private SelectImagesBean mSelectImagesBean;
    private KeyboardLicenseUtil keyboardUtil;
    /**
     * Set only by a successful getOSS; deleting and naming uploaded files both depend on it.
     */
    private OSSResponse mCurrentOSSConfig;
    @Override
    protected void mInitView() {
        super.mInitView();
        // Registration is needed for onTakePhotoEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
        CustomActionBar actionBar=findViewById(R.id.topNavBar);
        actionBar.setTitle("任务申领");
        setStaticsPageTitle(false,"定损-任务申领");
        mLisceNo=findViewById(R.id.txt_licnese);
        mVinNo=findViewById(R.id.txt_vin);
        mImageTitleTxt=findViewById(R.id.image_title_txt);
        mInserTxt=findViewById(R.id.create_task_insurer);
        mReportNo=findViewById(R.id.edit_report_no);
        mRecyclerView=findViewById(R.id.recyclerView);
        mVehicType=findViewById(R.id.vehilc_type_txt);
        mRecyclerView.setLayoutManager(new GridLayoutManager(SubmitNewSettlementClaimTask.this,3));
        // The grid starts with one entry of type "add", the tile that opens the upload dialog, so
        // the number of real photos is the data size minus one.
        List<SelectImagesBean.AtachmentDTO> imgList=new ArrayList<>();
        SelectImagesBean.AtachmentDTO temp=new SelectImagesBean.AtachmentDTO();
        temp.setFileType("add");
        imgList.add(temp);
        mAttachAdapter=new SettlementAttachAdapter(imgList);
        mAttachAdapter.setOnItemChildClickListener(SubmitNewSettlementClaimTask.this::onItemChildClick);
        mRecyclerView.setAdapter(mAttachAdapter);
        mInserTxt.setOnClickListener(SubmitNewSettlementClaimTask.this::onClick);
        findViewById(R.id.create_settlement_claim_btn).setOnClickListener(SubmitNewSettlementClaimTask.this::onClick);
        mVehicType.setOnClickListener(this::onClick);
        initKeyboardUtil();
    }

    private  void initKeyboardUtil(){
        if (keyboardUtil==null){
            keyboardUtil = new KeyboardLicenseUtil(this, 1);
        }
        // The system keyboard is suppressed on the frame-number field so that the custom keyboard
        // attached on the next line handles its input.
        AppUtil.editNoKeyboard(this, mVinNo);
        keyboardUtil.addEditClick(mVinNo);
    }

    public void onClick(View v) {
        // A fast repeat click is still reported to the tracking helper before returning, as every
        // other exit of this method does.
        if (ClickUtil.isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Hides the soft keyboard before any picker or toast appears.
        KeyboardUtils.hideSoftInput(SubmitNewSettlementClaimTask.this);
        int id = v.getId();
        if (id == R.id.create_task_insurer) {
            requestInsers();
        } else if (id == R.id.create_settlement_claim_btn) {
            // The checks below run in order and the first failing one shows its toast and returns,
            // so the user sees one problem at a time.
            String vinNo= StringUtil.getTrimStr(mVinNo.getText().toString());
            if (StringUtil.isEmpty(vinNo)){
               ToastUtil.show(SubmitNewSettlementClaimTask.this,"请输入车架号");
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
               return;
            }
            // The trimmed value must be exactly 17 characters; a 16-character entry gets the
            // length toast.
            if (vinNo.length()!=17){
               ToastUtil.show(SubmitNewSettlementClaimTask.this,"请输入17位车架号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
               return;
            }
            if (StringUtil.isEmpty(mVehicTypeCode)){
                ToastUtil.show(SubmitNewSettlementClaimTask.this,"请选择车辆类型");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (StringUtil.isEmpty(mSelectInserCode)){
                ToastUtil.show(SubmitNewSettlementClaimTask.this,"请选择保司");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            String reportNo= StringUtil.getTrimStr(mReportNo.getText().toString());
            if (StringUtil.isEmpty(reportNo)){
                ToastUtil.show(SubmitNewSettlementClaimTask.this,"请输入报案号");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The statistics event is recorded only after every check has passed.
            StatisticsManager.eventStatisticSprintVierson("ClaimSettlementTask_TaskApplication","200827");
            submitTaskApply(reportNo,vinNo);
        }else if (id == R.id.vehilc_type_txt) {
             // Created on first use and kept in the package-level manager field, which is separate
             // from the insurer picker instance.
             if (manager==null){
               manager=new OptionPickViewManager(SubmitNewSettlementClaimTask.this);
            }
             manager.showRenewOpatorsView(FilterDataManager.getInstance().getVehcleType(), new OptionPickViewManager.OnClickTypeItemListener() {
                 @Override
                 public void onSelect(String s, String s1, boolean b) {
                     // The picker hands back the display name and the code; only the code is sent
                     // on submit.
                     mVehicTypeCode=s1;
                     mVehicType.setText(s);
                 }
                 @Override
                 public void onDissmiss() {
                 }
             }).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.mIvAdd) {
            // The limit is refreshed first so that the check uses the current task's image count.
            setUploadMaxNums();
            // Example: with a limit of 3 and data holding the add tile plus three photos, 4 - 1 =
            // 3 is not below 3, so the dialog is not opened.
            if (mAttachAdapter!=null && (mAttachAdapter.getData().size()-1)>= TakePhotoActivity.selectPhotoMaxNums){
                ToastUtil.show(SubmitNewSettlementClaimTask.this,"已达到图片最大上传数量");
                return;
            }
            if (mDialog == null) {
                mDialog = new UploadImageDialogManager();
            }
            if (mDialog !=null){
                // Hands the dialog the static code set that onTakePhotoEvent adds selected photos
                // to.
                mDialog.setCurrentUnqiueCodes(SettlementUniqueCodeManager.sUniqueCodes);
            }
            mDialog.showDialog(SubmitNewSettlementClaimTask.this);
        } else if (id == R.id.mIvDelete) {
            SelectImagesBean.AtachmentDTO dto = (SelectImagesBean.AtachmentDTO) adapter.getData().get(position);
            if (dto == null) {
                return;
            }
            // A non-zero attachment id means a server-side record: it is deleted on the server
            // first, then from storage, and the grid item is removed only after the storage delete
            // succeeds.
            if (dto.getAttachmentId() != 0) {  // 线上图片
                showProgress();
                SettlementClaimRepositoryManager.getInstance().onDeleteImgs(dto.getAttachmentId(), new ICallBack<String>() {
                    @Override
                    public void onSuccess(BaseResponse basicResponse, String o) {
                        onDetleteOSSFile(dto, position);
                    }
                    @Override
                    public void onFailure(String code, String msg) {
                        dismissProgress();
                        ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
                    }
                });
            } else {  // 本地图片
                // A local item with no category was never uploaded and is removed from the grid
                // directly; one with a category is deleted from storage first.
                if (StringUtil.isEmpty(StringUtil.getTextStr(dto.getAttachmentCategory()))){
                    if (mAttachAdapter!=null){
                        mAttachAdapter.delItemNotifyChange(position);
                    }
                }else {
                    showProgress();
                    onDetleteOSSFile(dto, position);
                }
            }
        }
    }

    /**
     * Sets the two static limits used by the photo picker and by the add check in
     * onItemChildClick.
     */
    private  void setUploadMaxNums() {
        if (mAttachAdapter != null) {              //  更新本次可上传图片数量
            // MAX_NUMS takes the count returned by getAlldatas, and onDestroy resets it to 0.
            Configuration.MAX_NUMS = mAttachAdapter.getAlldatas().size();
        }
        if (mCurrentInfo != null) {
            // Example: an image count of "5" gives a limit of 5; an empty count, or no task at
            // all, gives 3.
            String imgCount= StringUtil.getTextStr(mCurrentInfo.getImgCount());  // 图片可上传最大数量，默认3张
            if (StringUtil.isEmpty(imgCount)){
                TakePhotoActivity.selectPhotoMaxNums =3;
            }else {
                TakePhotoActivity.selectPhotoMaxNums =Integer.valueOf(imgCount);
            }
        }else {
            TakePhotoActivity.selectPhotoMaxNums =3;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mCurrentInfo = (QueryTaskResponse) getIntent().getSerializableExtra("info");
        if (mCurrentInfo != null) {
            String reportNo=mCurrentInfo.getReportNo();
            if (!StringUtil.isEmpty(reportNo)){
               // The config is fetched early using the report number and only cached, so no
               // listener is passed.
               getOSS(reportNo,null);
            }
            mLisceNo.setText( StringUtil.getTextStr(mCurrentInfo.getLicenseNo()));
            mVinNo.setText(StringUtil.getTextStr(mCurrentInfo.getVin()));
            // The task's insurer is preselected; a code missing from the resource map is shown as
            // "其他", and the attachment category for it is queried right away.
            mSelectInserCode = StringUtil.getTextStr(mCurrentInfo.getInsureCode());   // 默认当前车辆保司
            if (!StringUtil.isEmpty(mSelectInserCode)) {
                Map<String, Integer> insureMap = ResourceUtil.getInsurerNameByCode();
                if (insureMap.containsKey(mSelectInserCode)) {
                    mInserTxt.setText(getResources().getText(insureMap.get(mSelectInserCode)));
                }else {
                    mInserTxt.setText("其他");
                }
                onInserCodeUploadImg();
            }
            // The text is set before the watcher below is attached, so it does not trigger
            // isShowUploadImagesView; grid visibility is settled when onInserCodeUploadImg's query
            // returns.
            mReportNo.setText(StringUtil.getTextStr(mCurrentInfo.getReportNo()));
        }
        mReportNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int count, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                String reportNo=charSequence.toString();
                // Each edit re-evaluates the grid, so clearing the report number hides it.
                isShowUploadImagesView(reportNo);
             }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Without an "info" extra no vehicle type is preselected.
        mVehicTypeCode=mCurrentInfo!=null?StringUtil.getTextStr(mCurrentInfo.getLossVehicleType()):"";
        // Only the codes "0" and "1" get a label here; any other prefilled code leaves the label
        // unchanged but still counts as chosen.
        if ("0".equals(mVehicTypeCode)){
            mVehicType.setText("三者车");
        }else if ("1".equals(mVehicTypeCode)){
            mVehicType.setText("标的车");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePhotoEvent(EventBusEntry entry) {
        // Only events of type "photo" are handled; any other type is ignored.
        if ("photo".equals(StringUtil.getTextStr(entry.getType()))) {
            List<PhotoEntry> selectPhoto = entry.getSelectPhotos();
            if (selectPhoto != null && selectPhoto.size() > 0) {
                // Photos are added to the adapter before uploading so that the upload callbacks
                // can update them by index.
                mAttachAdapter.onSelectMuilterPhoto(selectPhoto);   // 默认选中的图片数据设置
                // The cached config is used when present; otherwise it is fetched for the current
                // report number and uploading starts in the callback, so a failed fetch only shows
                // a toast and no upload begins.
                if (mCurrentOSSConfig !=null){
                    onSelectPhotoToUpload(mCurrentOSSConfig,selectPhoto);
                }else {
                    getOSS(mReportNo.getText().toString(), new onGetOSSListenerr() {
                        @Override
                        public void onGetOss(OSSResponse oss) {
                            onSelectPhotoToUpload(oss,selectPhoto);
                        }
                    });
                }
                // Codes are recorded as soon as photos are selected, whether or not their uploads
                // succeed.
                SettlementUniqueCodeManager.getInstance().onAddLocalImagesUpdateUniqueCodes(selectPhoto);
             }
        }
    }

    /**
     * Positions start at 1: three photos are uploaded as 1, 2 and 3, and each value comes back as
     * the index in that upload's callbacks.
     */
    private  void onSelectPhotoToUpload(OSSResponse oss,List<PhotoEntry> selectPhoto){
        for (int i=0;i<selectPhoto.size();i++){
            PhotoEntry photoEntry=selectPhoto.get(i);
            uploadFile(photoEntry,oss,i+1);
        }
    }

    private void requestInsers() {
        // A cached non-empty list opens the picker at once; otherwise the list is requested, and
        // the picker opens only when the filtered result is not null.
        if (mInserList!=null && mInserList.size()>0){
            showPickViewManager(mInserList);
        }else {
            showProgress();
            SettlementClaimRepositoryManager.getInstance().requestSettlementApplyInsuers(new ICallBack<SettlementInsersBean>() {
                @Override
                public void onSuccess(BaseResponse basicResponse, SettlementInsersBean settlementInsersBean) {
                    dismissProgress();
                    mInserList = FilterDataManager.getInstance().getFilterInserList(basicResponse.getDataList());
                    if (mInserList != null) {
                        showPickViewManager(mInserList);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    dismissProgress();
                    ToastUtil.show(SubmitNewSettlementClaimTask.this,"保司获取失败，请重试");
               }
            });
        }
    }

    OptionPickViewManager manager;

    private void uploadFile(PhotoEntry photoEntry,OSSResponse entry,int position) {
        // The photo is compressed before uploading; if that yields no file, a toast is shown and
        // this photo is skipped while the others continue.
        File uploadFile=  Utils.compressBitampToSize(photoEntry.getPath());
        if (uploadFile==null){
            ToastUtil.show(SubmitNewSettlementClaimTask.this,"上传失败，请重试");
            return;
        }
        uploadOSSFile(uploadFile, entry, new OSSCreateBucketManger.onUploadListener() {
            @Override
            public void onUploadSucess(int index) {
                // A result entry is built only when an attachment category is known. Example:
                // storage path "a/b" and file "x.jpg" give the URL "a/b/x.jpg".
                if (mAttachAdapter!=null && mSelectImagesBean!=null){
                    SelectImagesBean.AtachmentDTO temp=new SelectImagesBean.AtachmentDTO();
                    temp.setAttachmentCategory(mSelectImagesBean.getSubclassName());
                    temp.setAttachmentMainCategory(mSelectImagesBean.getCategoryName());
                    temp.setAttachmentName(uploadFile.getName());
                    temp.setAttachmentUrl(mCurrentOSSConfig.getOssFilePath()+"/"+uploadFile.getName());
                    temp.setFileType("cus_upload");
                    temp.setFilePath(uploadFile.getPath());
                    temp.setUploadTime(TimeUtil.getFormatTimeStr(System.currentTimeMillis()));
                    temp.setShootingDate(TimeUtil.getFormatTimeStr(photoEntry.getCreateDate()));
                    // The photo's SHA-1 becomes the attachment's unique code.
                    temp.setUniqueCode(photoEntry.getSha1());
                    mAttachAdapter.uploadSucess(index,temp);
                }
            }
            @Override
            public void onUploadFail(String msg, int index) {
                if (mAttachAdapter!=null){
                    // The item at the callback's index is marked as failed and the message is
                    // shown.
                    mAttachAdapter.uploadFail(index);
                }
                ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
            }
            @Override
            public void onUploadProgress(int progress, int totalProgress) {
            }
         },position);
    }
    private  interface onGetOSSListenerr{
        void onGetOss(OSSResponse oss);
    }

    /**
     * Progress is shown until the response arrives; the config is cached, and the listener called,
     * only for a non-null result.
     */
    private void getOSS(String bustType,onGetOSSListenerr listener) {
        showProgress();
        SettlementClaimRepositoryManager.getInstance().getOSSFilePath(bustType,bustType,false, new ICallBack<OSSResponse>() {
            @Override
            public void onSuccess(BaseResponse basicResponse, OSSResponse o) {
                dismissProgress();
                if (o!=null){
                    mCurrentOSSConfig =o;
                    if (listener!=null){
                        listener.onGetOss(o);
                    }
                }
            }
            @Override
            public void onFailure(String code, String msg) {
                dismissProgress();
                ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
            }
        });
    }

    /**
     * Does nothing when no config is cached or the entry is null; otherwise the grid item is
     * removed only after storage reports success.
     */
    private void onDetleteOSSFile(SelectImagesBean.AtachmentDTO entry,int index) {
        if (mCurrentOSSConfig !=null && entry!=null){
            deleteFileFromOss(entry.getAttachmentUrl(), mCurrentOSSConfig, new OSSCreateBucketManger.onDeleteOSSFileListener() {
                @Override
                public void onDeleteFileSucess(int deletedIndex) {
                    dismissProgress();
                    if (mAttachAdapter!=null){
                        mAttachAdapter.delItemNotifyChange(index);
                    }
                }
                @Override
                public void onDeleteFileFail(String msg, int deletedIndex) {
                    dismissProgress();
                    ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
                }
            },index);
        }
    }
    // 申领定损任务
    private void submitTaskApply(String reportNo,String vinNo) {
        showProgress();
        SettlementClaimRepositoryManager.getInstance().commitTaskApply(vinNo, mLisceNo.getText().toString(),
                mSelectInserCode,reportNo,mAttachAdapter.getAlldatas(),mVehicTypeCode,new ICallBack<SubmitSettlmentResponse>() {
                    @Override
                    public void onSuccess(BaseResponse basicResponse, SubmitSettlmentResponse o) {
                        dismissProgress();
                        if (o != null) {
                            String msg= StringUtil.getTextStr(o.getMessage());
                            // On an accepted application a non-cancellable dialog shows the server
                            // message, and confirming it posts "applyTask" before closing the
                            // screen; otherwise the message is shown as a toast.
                            if (o.isApplyResultFlag()){
                                DialogUtil.showAlertDialogNoCancle(SubmitNewSettlementClaimTask.this,msg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventBus.getDefault().post("applyTask");
                                        finish();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }else { //  提交失败
                                ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
                            }
                        }
                    }
                    @Override
                    public void onFailure(String code, String msg) {
                        dismissProgress();
                        ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
                    }
                });
    }

   private void  showPickViewManager(List<CodeValueBean> insers){
       if (mOptionPickViewManager == null) {
           mOptionPickViewManager = new OptionPickViewManager(SubmitNewSettlementClaimTask.this);
       }
       mOptionPickViewManager.showRenewOpatorsView(insers, new OptionPickViewManager.OnClickTypeItemListener() {
           @Override
           public void onDissmiss() {
           }
           @Override
           public void onSelect(String name, String code, boolean checked) {
               mSelectInserCode = code;
               mInserTxt.setText(name);
               // For "picc" the grid is hidden and no attachment query is made.
               if ("picc".equals(mSelectInserCode)){
                   mImageTitleTxt.setVisibility(View.GONE);
                   mRecyclerView.setVisibility(View.GONE);
               }else {
                   onInserCodeUploadImg();
               }
           }
       }).show();
   }

   private  void onInserCodeUploadImg(){
       showProgress();
       SettlementClaimRepositoryManager.getInstance().queryAttatchByInsurer(mSelectInserCode, new ICallBack<SelectImagesBean>() {
           @Override
           public void onSuccess(BaseResponse basicResponse, SelectImagesBean data) {
               dismissProgress();
               // The category comes from the first item of the response's data list, not from the
               // data argument; an empty or missing list clears it.
               List<SelectImagesBean> imgNameList = basicResponse.getDataList();
               if (imgNameList != null && imgNameList.size() > 0) {
                   mSelectImagesBean = imgNameList.get(0);
               } else {
                   mSelectImagesBean = null;
               }
               isShowUploadImagesView(mReportNo.getText().toString());
           }
           @Override
           public void onFailure(String code, String msg) {
               dismissProgress();
               mSelectImagesBean = null;
               isShowUploadImagesView(mReportNo.getText().toString());
               ToastUtil.show(SubmitNewSettlementClaimTask.this,msg);
           }
       });
   }

   private  void isShowUploadImagesView(String reportNo){  // 是否显示上传图片
       if (mSelectImagesBean!=null && reportNo.length()>0){
           // A task image count of "0" hides the grid even when a category and a report number are
           // both present.
           if (mCurrentInfo!=null && "0".equals(StringUtil.getTextStr(mCurrentInfo.getImgCount()))){
               mImageTitleTxt.setVisibility(View.GONE);
               mRecyclerView.setVisibility(View.GONE);
           }else {
               mImageTitleTxt.setVisibility(View.VISIBLE);
               mRecyclerView.setVisibility(View.VISIBLE);
           }
       }else {
           mImageTitleTxt.setVisibility(View.GONE);
           mRecyclerView.setVisibility(View.GONE);
       }
   }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOptionPickViewManager != null) {
            mOptionPickViewManager = null;
        }
        EventBus.getDefault().unregister(this);
        // Static state shared with the photo picker is reset so that the next screen starts with
        // no stored codes and a zero upload count.
        SettlementUniqueCodeManager.sUniqueCodes=null;
        SettlementUniqueCodeManager.getInstance().recycle();
        Configuration.MAX_NUMS=0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.settlement_cliam_submit_new_task;
    }
}
