/*
 * Collects case details and photos for an on-site damage assessment, then uploads the photos one
 * at a time, with each request carrying the whole form. init fills the form from the case bean in
 * the launching intent and shows or hides the seat, estimate and brand rows according to the
 * login's dispatch settings. initListener loads the seat and brand lists that the search dialogs
 * filter. Album and camera results arrive through onActivityResult into mImageFloder.list, the
 * single list that the grid, the preview pager, drafts and uploads all read. An upload run is a
 * chain: uploadImage sends one image, the MyStingCallBack result calls startUploadImage for the
 * next, and failures pass through MyHandler so that only the failed images remain for a retry.
 */
package com.lansalix.video.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.adapter.ImageFeeGvAdapter;
import com.lansalix.video.adapter.ImageViewPager;
import com.lansalix.video.adapter.SelectBrandDrageAdapter;
import com.lansalix.video.adapter.TemporaryAdapter;
import com.lansalix.video.adapter.ZXselectAdapter;
import com.lansalix.video.bean.BrandDrageBean;
import com.lansalix.video.bean.CaseDateilsBean;
import com.lansalix.video.bean.GroupConsoleListBean;
import com.lansalix.video.bean.ImageFeeReturnMessage;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.bean.ResponeBean;
import com.lansalix.video.bean.UnfinishedCaseListBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.config.Config;
import com.lansalix.video.mycallback.MyOnItemClickListener;
import com.lansalix.video.mycallback.MyStingCallBack;
import com.lansalix.video.util.BitmapUtils;
import com.lansalix.video.util.Constants;
import com.lansalix.video.util.DialogUtils;
import com.lansalix.video.util.EditTextUtils;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.HttpUtils;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.lansalix.video.view.CustomDatePicker;
import com.lansalix.video.view.dialog.CaseTabDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives per-image upload results as a MyStingCallBack and handles grid taps outside edit mode
 * as an OnItemClickListener. It is registered again as the grid click listener whenever edit mode
 * ends, because the long-press handler replaces that listener with a select toggle.
 */
public class ImageAssessmentActivity extends BaseActivity implements MyStingCallBack, AdapterView.OnItemClickListener {

    /**
     * Request code for the album picker. Its result replaces the whole image list, because the
     * picker is handed the current folder and returns the full selection.
     */
    private final int MYREQUESTCODE = 10001;
    /**
     * Request code for the camera screen. Its result is appended to the current list rather than
     * replacing it.
     */
    private final int CARMENTREQUEST = 10002;


    @BindView(R.id.caseNumber_Tv)
    EditText caseNumberTv;
    @BindView(R.id.carNumber_Tv)
    EditText carNumberTv;
    @BindView(R.id.caseDescribe_Tv)
    EditText caseDescribeTv;
    @BindView(R.id.GPS_img)
    TextView GPSTv;
    @BindView(R.id.selectImages_gv)
    GridView selectImagesGv;
    @BindView(R.id.canelaben_Tv)
    TextView canelabenTv;
    @BindView(R.id.delect_img)
    ImageView delectImg;

    @BindView(R.id.caseType_Tv)
    TextView caseTypeTv;

    @BindView(R.id.progress_maxLayout)
    FrameLayout progressMaxLayout;

    @BindView(R.id.progress_tv)
    TextView progressTv;


    @BindView(R.id.touchImageView_rl)
    FrameLayout touchImageViewRl;

    @BindView(R.id.time_Tv)
    TextView timeTv;
    /**
     * Built once in init with a fixed lower bound and the time the screen opened as the upper
     * bound, so a time later than the screen's opening cannot be picked.
     */
    private CustomDatePicker customDatePicker;
    /**
     * Index of the next image to send in the current run. uploadImage increments it before
     * sending, so after each send it equals the number of images already dispatched, and
     * startUploadImage compares it with the list size to decide between the next, the last, or the
     * end of the run.
     */
    private int count = 0;
    /**
     * Working image list shared by the grid adapter, the preview pager, draft saving and the
     * upload chain. init gives it a fresh list, and later steps change that same list in place
     * through addAll, clear, remove and retainAll.
     */
    private ImageFloder mImageFloder = new ImageFloder();
    private String TAG = "ImageAssessmentActivity";

    @BindView(R.id.vp_images)
    ViewPager vpImages;


    /**
     * Images added from the camera in this session. Deletions and the trimming to failed images at
     * the end of a run are mirrored into it.
     */
    private List<ImageFloder.ItemImage> cameraImageList = new ArrayList<>();
    /**
     * Number of successful uploads in the current run. It is the numerator of the progress text
     * and is sent as isFirst, so isFirst is 0 only until the first image succeeds.
     */
    private int UploadImagePage;
    /**
     * Image count taken when the upload button is tapped, used as the progress denominator. After
     * a partial failure the next tap resets it to the number of remaining images.
     */
    private int UploadImageSize;

    private ImageFeeGvAdapter adapter;
    private ImageViewPager vpAdapter;
    private SharedPreferences sp;
    private String userId = "";
    private LoginBean loginBean;


    @BindView(R.id.PewsCount_Ed)
    EditText PewsCountT;

    @BindView(R.id.BeiZhu_Ed)
    EditText beizhuEd;

    /**
     * User id of the chosen handling seat, sent as disposeSertId. uploadImage overwrites it with
     * an empty string whenever isAllocationRule is true, so a seat picked earlier is not sent once
     * the rule applies.
     */
    private String disposeConsole = "";
    private Dialog caseTypeLog;
    /**
     * Images whose upload failed in the current run. Handler message 3 fills it, and at the end of
     * the run it is used to trim the working list down to just those images before being cleared.
     */
    private List<ImageFloder.ItemImage> uploadFailureImagePaths = new ArrayList<>();
    /**
     * Read from the launching bundle. The value 10005 makes a completed upload also delete the
     * matching saved draft.
     */
    private int tag;
    /**
     * Created during construction on the main thread, so every message it receives is handled
     * there even when it is sent from the upload thread.
     */
    private MyHandler handler = new MyHandler(this);
    private UnfinishedCaseListBean.CaseListBean caseBean;
    /**
     * Holds only the key caseType, whose value "0", "1" or "2" indexes R.array.caseType. The
     * default is "0" until init or the case type dialog changes it.
     */
    private Map<String, String> caseTypeMap = new HashMap<>();
    /**
     * Forwarded to the album screen. It defaults to "1" when the intent does not carry it.
     */
    private String isInputCaseNo;

    @BindView(R.id.selectTv)
    TextView selectTv;

    @BindView(R.id.LicensePersonName_Ed)
    EditText LicensePersonNameEd;

    @BindView(R.id.LicensePersonPhone_Ed)
    EditText LicensePersonPhoneEd;

    @BindView(R.id.audioPlay)
    ImageView audioPlay;
    @BindView(R.id.audioFilePath)
    TextView audioFilePath;

    private boolean isEdit;
    /**
     * The list the seat dialog currently shows; after a search it is a filtered copy.
     */
    private List<GroupConsoleListBean.UserListBean> groupConsoleList = new ArrayList<>();
    /**
     * Full seat list from the server, kept so that clearing the search box restores every entry.
     */
    private List<GroupConsoleListBean.UserListBean> tempGroupConsoleList = new ArrayList<>();
    private ProgressDialog progrssDialog;

    @BindView(R.id.estimateTv)
    EditText estimateEd;

    @BindView(R.id.BrandRange_Tv)
    TextView BrandRangeTv;

    /**
     * The list the brand dialog currently shows; after a search it is a filtered copy.
     */
    private List<BrandDrageBean.BrandNameListBean> brandNameList = new ArrayList<>();
    /**
     * Full brand list from the server, restored into brandNameList each time the brand dialog
     * opens or its search box is cleared.
     */
    private List<BrandDrageBean.BrandNameListBean> tempBrandNameList = new ArrayList<>();

    @BindView(R.id.estimateLy)
    LinearLayout estimateLv;
    @BindView(R.id.BrandRangeLy)
    LinearLayout BrandRangeLv;
    private ZXselectAdapter zXselectAdapter;
    SelectBrandDrageAdapter selectBrandDrageAdapter;
    /**
     * Brand id sent with each image. It comes from the case bean when a task exists, otherwise
     * from the brand dialog.
     */
    private String brandDrageId = "";
    private String rangeId = "";
    /**
     * Brand picked in this session. Its pictureRule is the threshold that the estimate watcher
     * compares the typed amount against.
     */
    private BrandDrageBean.BrandNameListBean brandNameBean;
    private String projectName = "";

    @BindView(R.id.lvAllocationRule)
    LinearLayout lvAllocationRule;

    @BindView(R.id.imgHistory_Ly)
    LinearLayout imgHistoryLy;
    @BindView(R.id.imgHistory_Rv)
    RecyclerView imgHistoryRv;

    @BindView(R.id.scv_max)
    ScrollView scvMax;

    /**
     * Images already stored for this case, read from the bundle and shown as a horizontal strip.
     * Taps on the strip open them in the pager through temporaryCall.
     */
    private ArrayList<CaseDateilsBean.ImageListBean> imagArray;
    private TemporaryAdapter temporaryAdapter;


    /**
     * Lets another component follow which preview page is showing. It is called from the pager's
     * page listener, and directly from onItemClick for position 0.
     */
    public interface OnChangeListener {
        void onPageSelected(int position);
    }

    private OnChangeListener listener;

    public void setOnPageChangeListener(OnChangeListener listener) {
        ImageAssessmentActivity.this.listener = listener;
    }

    /**
     * ButterKnife must bind the views before init and initListener, because both read and change
     * the bound fields at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_imageassessment);
        ButterKnife.bind(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        init();
        initListener();
    }


    /**
     * True when no seat choice is needed. Dispatch type 1 or 2, allocation rule "2", or an
     * estimate above the brand threshold sets it. When true, the seat check before upload is
     * skipped and disposeConsole is sent empty.
     */
    private boolean isAllocationRule = false;
    /**
     * True only for dispatch type "2". It makes the estimate and the brand required before an
     * upload may start.
     */
    private boolean isPictureDispatchType = false;

    /**
     * Reads the user and login data from shared preferences, copies the case bean into the form,
     * and sets which optional rows are shown. It also builds the grid, the pager and the dialog
     * adapters and attaches the estimate and page watchers, and is called once from onCreate.
     */
    private void init() {
        this.sp = SpUtils.getInstance(this);
        userId = sp.getString("userId", "");
        projectName = sp.getString("projectName", "videosurvey");
        loginBean = GsonUtil.fromJson(LoginBean.class, sp.getString("userInfo", ""));
        progrssDialog = new ProgressDialog(this);
        progrssDialog.setCancelable(false);

        Intent intent = getIntent();
        // The bundle and its case bean must be present, since the lines below read caseBean's
        // fields without a check.
        Bundle bundle = intent.getBundleExtra("caseBean");
        caseBean = bundle.getParcelable("caseBean");
        Log.d(TAG, "init: " + caseBean.toString());
        isInputCaseNo = intent.getStringExtra("isInputCaseNo");
        if (isInputCaseNo == null || isInputCaseNo.isEmpty()) {
            isInputCaseNo = "1";
        }
        // A case already assigned to a seat shows that seat's name and keeps its user id as the
        // seat to send.
        if (caseBean != null && !TextUtils.isEmpty(caseBean.seatUserId)) {
            selectTv.setText(caseBean.seatUserName);
            disposeConsole = caseBean.seatUserId;
            caseNumberTv.setText(caseBean.caseNumber);


        }
        // isEdit comes from the intent, while tag and the history images come from the same bundle
        // as the case bean.
        isEdit = intent.getBooleanExtra("isEdit", false);
        tag = bundle.getInt("tag");
        imagArray = bundle.getParcelableArrayList("imgArray");
        // The history strip stays hidden unless there is at least one stored image.
        if (imagArray != null && imagArray.size() > 0) {
            Log.d(TAG, "init: " + imagArray.size());
            imgHistoryLy.setVisibility(View.VISIBLE);
            temporaryAdapter = new TemporaryAdapter(this, imagArray, temporaryCall);
            imgHistoryRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            imgHistoryRv.setAdapter(temporaryAdapter);
        }
        caseTypeMap.put("caseType", "0");


        if (!TextUtils.isEmpty(caseBean.address)) {
            GPSTv.setText(caseBean.address);
        }

        if (!TextUtils.isEmpty(caseBean.caseNumber)) {
            caseNumberTv.setText(caseBean.caseNumber);
            caseNumberTv.setSelection(caseBean.caseNumber.length());
        }
        if (!TextUtils.isEmpty(caseBean.carNumber)) {
            carNumberTv.setText(caseBean.carNumber);
        }
        // When an existing case is edited, the case and car numbers cannot be focused. editYes
        // makes them focusable again only when isEdit is true.
        if (isEdit) {
            caseNumberTv.setFocusable(false);
            carNumberTv.setFocusable(false);
        }


        if (!TextUtils.isEmpty(caseBean.accident)) {
            PewsCountT.setText(caseBean.accident);
        }
        if (!TextUtils.isEmpty(caseBean.caseDesc)) {
            beizhuEd.setText(caseBean.caseDesc);
        }


        if (!TextUtils.isEmpty(caseBean.licensePersonName)) {
            LicensePersonNameEd.setText(caseBean.licensePersonName);
        }
        if (!TextUtils.isEmpty(caseBean.licensePersonPhone)) {
            LicensePersonPhoneEd.setText(caseBean.licensePersonPhone);
        }

        // Dispatch type "0" hides the estimate and brand rows. Type "1" hides the seat row and
        // waives the seat check. Type "2" shows all three and makes estimate and brand required.
        // Any other value leaves the layout defaults.
        if (!TextUtils.isEmpty(loginBean.pictureDispatchType)) {
            switch (loginBean.pictureDispatchType) {
                case "0":
                    estimateLv.setVisibility(View.GONE);
                    BrandRangeLv.setVisibility(View.GONE);
                    break;
                case "1":
                    lvAllocationRule.setVisibility(View.GONE);
                    isAllocationRule = true;
                    break;
                case "2":
                    estimateLv.setVisibility(View.VISIBLE);
                    BrandRangeLv.setVisibility(View.VISIBLE);
                    lvAllocationRule.setVisibility(View.VISIBLE);
                    // When a task already exists, its estimate and brand are shown and locked, and
                    // the brand row no longer opens the picker.
                    if (!TextUtils.isEmpty(caseBean.taskId)) {
                        if (!TextUtils.isEmpty(caseBean.estimateMoney)) {
                            estimateEd.setText(caseBean.estimateMoney);
                            estimateEd.setEnabled(false);
                            estimateEd.setFocusable(false);
                        }
                        if (!TextUtils.isEmpty(caseBean.brandName)) {
                            BrandRangeTv.setText(caseBean.brandName);
                            brandDrageId = caseBean.brandId;
                            rangeId = caseBean.rangeId;
                            BrandRangeTv.setOnClickListener(null);
                            BrandRangeTv.setClickable(false);
                        }
                        // The ids are copied on their own as well, so they are still sent when the
                        // case has ids but no brand name.
                        if (!TextUtils.isEmpty(caseBean.brandId)) {
                            brandDrageId = caseBean.brandId;
                        }
                        if (!TextUtils.isEmpty(caseBean.rangeId)) {
                            rangeId = caseBean.rangeId;
                        }
                    }
                    isAllocationRule = true;
                    isPictureDispatchType = true;
                    break;
            }
        }
        // Allocation rule "2" waives the seat choice whatever the dispatch type is, and it runs
        // after the switch so its hiding of the row comes last.
        if (!TextUtils.isEmpty(loginBean.allocationRule)) {
            if (loginBean.allocationRule.equals("2")) {
                lvAllocationRule.setVisibility(View.GONE);
                isAllocationRule = true;
            }
        }


        // The formatted value is 16 characters long. uploadImage later pads any time that is not
        // 19 characters with ":00" to add seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // A draft or case time is kept. Otherwise the form starts at the moment the screen opened.
        if (!TextUtils.isEmpty(caseBean.accidentTime)) {
            timeTv.setText(caseBean.accidentTime);
        } else {
            timeTv.setText(now);
        }

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                timeTv.setText(time);
            }
        }, "2010-01-01 00:00", now);
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动


        // The same filter instance is shared by the accident and remark fields.
        InputFilter[] filters = {inputFilter};
        PewsCountT.setFilters(filters);
        beizhuEd.setFilters(filters);

        String[] caseType = getResources().getStringArray(R.array.caseType);
        // A caseType outside "0" to "2" leaves the text view untouched and the map at its default
        // "0".
        switch (caseBean.caseType) {
            case "0":
                caseTypeTv.setText(caseType[0]);
                caseTypeMap.put("caseType", "0");
                break;
            case "1":
                caseTypeTv.setText(caseType[1]);
                caseTypeMap.put("caseType", "1");
                break;
            case "2":
                caseTypeTv.setText(caseType[2]);
                caseTypeMap.put("caseType", "2");
                break;
        }

        // Only images whose files still exist on disk are restored from a draft, so files deleted
        // since the draft was saved drop out without notice.
        if (caseBean != null & caseBean.myImageList != null) {
            mImageFloder.list = new ArrayList<>();
            for (ImageFloder.ItemImage itemImage : caseBean.myImageList) {
                File file = new File(itemImage.firstImagePath);
                if (file.exists()) {
                    mImageFloder.list.add(itemImage);
                }
            }
        } else {
            mImageFloder.list = new ArrayList<>();
        }
        adapter = new ImageFeeGvAdapter(ImageAssessmentActivity.this, mImageFloder.list);
        selectImagesGv.setAdapter(adapter);
        selectImagesGv.setOnItemClickListener(this);


        // pathList is usable here although it is declared near the end of the class, because field
        // initialisers run before onCreate.
        for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
            pathList.add(itemImage.firstImagePath);
        }
        vpAdapter = new ImageViewPager(ImageAssessmentActivity.this, pathList, pagerCall, mImageFloder.list);
        vpImages.setAdapter(vpAdapter);
        // Both dialog adapters start on the initial lists. The dialogs later hand them filtered or
        // full lists through setList.
        selectBrandDrageAdapter = new SelectBrandDrageAdapter(this, brandNameList);
        zXselectAdapter = new ZXselectAdapter(this, groupConsoleList);


        estimateEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An amount of zero clears the field. The resulting empty text re-enters this
                // watcher and is stopped by the length check.
                if (s.toString().length() > 0) {
                    int i = Integer.parseInt(s.toString().substring(0));
                    if (i == 0) {
                        estimateEd.setText("");
                        return;
                    }
                    // Applies only after a brand has been picked under dispatch type "2". For
                    // example, with a pictureRule of 5000, an estimate of 6000 hides the seat row
                    // and sends isSuperMoney "0", while 5000 or less shows the row, makes the seat
                    // required and sends "1".
                    if (brandNameBean != null) {
                        if ("2".equals(loginBean.pictureDispatchType)) {
                            if (Integer.parseInt(s.toString()) > Integer.parseInt(brandNameBean.pictureRule)) {
                                isAllocationRule = true;
                                lvAllocationRule.setVisibility(View.GONE);
                                isSuperMoney = "0";
                            } else {
                                isAllocationRule = false;
                                lvAllocationRule.setVisibility(View.VISIBLE);
                                isSuperMoney = "1";
                            }
                        }

                    }
                }
            }
        });


        vpImages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Forwards page changes to the external listener, if one has been set.
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


        });
    }

    /**
     * Opens the full-screen preview at the tapped image. pathList and the pager adapter are
     * rebuilt from the current list first, because adds, removals and history previews may have
     * changed what the pager holds.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pathList.clear();
        for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
            pathList.add(itemImage.firstImagePath);
        }
        vpAdapter = new ImageViewPager(ImageAssessmentActivity.this, pathList, pagerCall, mImageFloder.list);
        vpImages.setAdapter(vpAdapter);
        vpImages.setCurrentItem(position);
        // A fresh adapter starts on page 0, so moving to position 0 does not change the page. The
        // listener is therefore told directly in that case.
        if (position == 0) {
            if (listener != null) {
                listener.onPageSelected(position);
            }

        }
        touchImageViewRl.setVisibility(View.VISIBLE);
    }

    /**
     * Pager callbacks for the working images. A tap closes the preview, and the flag button opens
     * CaseTabDialog to set the damage type of that image.
     */
    MyOnItemClickListener pagerCall = new MyOnItemClickListener() {
        @Override
        public void onItemClick(String messagePath) {
            touchImageViewRl.setVisibility(View.GONE);
        }

        @Override
        public void onLongItemClick() {

        }

        @Override
        public void onCaseFlagClick(final int position) {
            new CaseTabDialog(ImageAssessmentActivity.this, new CaseTabDialog.CallBack() {
                @Override
                public void getDamageType(String type) {
                    // The chosen damage type is stored on the image itself. uploadImage later
                    // passes it to BitmapUtils.getView with the rest of that image's details.
                    mImageFloder.list.get(position).damageType = type;
                }
            }, vpAdapter).show();
        }
    };


    /**
     * Single dispatcher for every bound click. The case for each id either acts on the form or
     * delegates to the matching helper.
     */
    @OnClick({R.id.BrandRange_Tv, R.id.changjing, R.id.audioPlay, R.id.selectTv, R.id.caseSave_Tv, R.id.time_Ly, R.id.touchImageView_rl, R.id.canelaben_Tv, R.id.detailsBack_img, R.id.PhotoAlbumSelect_Tv, R.id.cameraSelect_Tv, R.id.delect_img, R.id.imgFee_img, R.id.caseType_Tv, R.id.progress_maxLayout, R.id.progress_tv, R.id.img_delectStartMan, R.id.img_delectStartPhone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_delectStartMan:
                LicensePersonNameEd.setText("");
                break;
            case R.id.img_delectStartPhone:
                LicensePersonPhoneEd.setText("");
                break;
            case R.id.select_Tv:
                showSelectDialog();
                break;
            // Saves the form as a local draft without uploading anything.
            case R.id.caseSave_Tv:
                timeSave();
                break;
            case R.id.audioPlay:
                break;
            case R.id.changjing:

                break;
            case R.id.time_Ly:
                customDatePicker.show(timeTv.getText().toString());
                break;

            // Closing the preview also resets isClick, so the next tap on a history image opens
            // the preview instead of closing it.
            case R.id.touchImageView_rl:
                touchImageViewRl.setVisibility(View.GONE);
                isClick = false;

                break;

            // Leaves image edit mode and clears all selection marks.
            case R.id.canelaben_Tv:
                ImageCancle();


                break;
            case R.id.detailsBack_img:

                finish();
                break;
            // Edit mode is left before opening the album, and the album receives the current
            // folder so it can return the full new selection.
            case R.id.PhotoAlbumSelect_Tv://选择图片
                ImageCancle();
                Intent intent = new Intent(ImageAssessmentActivity.this, ImageSelectActivity.class);
                intent.putExtra("imgList", mImageFloder);
                intent.putExtra("isInputCaseNo", isInputCaseNo);
                intent.putExtra("caseNumber", caseNumberTv.getText().toString());
                startActivityForResult(intent, MYREQUESTCODE);


                break;
            case R.id.cameraSelect_Tv: //手机拍照


                // When the login requires a case number, or does not say, the camera opens only
                // for a case number of exactly 22 characters.
                if (loginBean.isInputCaseNo == null || loginBean.isInputCaseNo.isEmpty() || loginBean.isInputCaseNo.equals("1")) {
                    if (caseNumberTv.getText().toString().length() != 22) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "报案号不正确!");
                        return;
                    }
                }
                ImageCancle();

                Intent intent1 = new Intent(ImageAssessmentActivity.this, PaizhaoActivity.class);
                intent1.putExtra("caseNumber", caseNumberTv.getText().toString());
                startActivityForResult(intent1, CARMENTREQUEST);

                break;
            case R.id.delect_img://删除图片
                delectImage();
                break;
            case R.id.imgFee_img:


                // The run counters are reset before validation. ImageUploadPrepare sends nothing
                // if any check fails.
                UploadImagePage = 0;
                UploadImageSize = mImageFloder.list.size();
                ImageUploadPrepare();


                break;
            case R.id.caseType_Tv://案情类型
                myShowDialog();
                break;
            case R.id.BrandRange_Tv:
                showBrandRage();
                break;

            case R.id.progress_maxLayout:
                break;
            case R.id.progress_tv:

                break;
        }
    }

    /**
     * Shows a searchable brand list. A pick sets the brand text, the brand and range ids and
     * brandNameBean, which the estimate watcher uses.
     */
    private void showBrandRage() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_video_brandrage, null);
        ListView listView = inflate.findViewById(R.id.BrandRange_ListView);
        // Each opening starts from the full server list, whatever an earlier search left behind.
        brandNameList = tempBrandNameList;
        selectBrandDrageAdapter.setList(brandNameList);
        listView.setAdapter(selectBrandDrageAdapter);
        EditText search_ed = inflate.findViewById(R.id.search_ed);
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke filters the list left by the previous one, and only an empty box
                // restores the full list. The adapter is refreshed with whichever list results.
                if (s.toString().length() > 0) {
                    searchStr(s.toString());
                    SystemUtils.hideKeyboard(ImageAssessmentActivity.this);
                } else {
                    brandNameList = tempBrandNameList;
                }
                selectBrandDrageAdapter.setList(brandNameList);
            }
        });
        Dialog selectDialog = DialogUtils.getSelectDialog(this, inflate, true);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The lookup uses brandNameList, which is the list the adapter was last given, so
                // a position in the filtered view maps to the right brand.
                brandNameBean = brandNameList.get(position);
                BrandRangeTv.setText(brandNameBean.brandName);
                brandDrageId = brandNameBean.brandId;
                rangeId = brandNameBean.rangeId;
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    /**
     * Keeps the brands whose name contains the search text and makes that the shown list. The
     * match is a case-sensitive substring test.
     */
    private void searchStr(String search) {
        Log.d(TAG, "searchStr: " + search);
        List<BrandDrageBean.BrandNameListBean> tempList = new ArrayList<>();
        for (BrandDrageBean.BrandNameListBean gcListBean : brandNameList) {
            if (gcListBean.brandName.contains(search)) {
                tempList.add(gcListBean);
            }
        }

        Log.d(TAG, "searchStr: " + tempList.size());
        brandNameList = tempList;
    }

    /**
     * Shows a searchable list of the group's seats. A pick writes the seat's nickname into
     * selectTv and its user id into disposeConsole.
     */
    private void showSelectDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_video_listselectdialog, null);
        ListView listView = inflate.findViewById(R.id.item_selectLV);
        // Each opening starts from the full server list.
        groupConsoleList = tempGroupConsoleList;
        listView.setAdapter(zXselectAdapter);
        zXselectAdapter.setList(groupConsoleList);
        EditText search_ed = inflate.findViewById(R.id.search_ed);
        search_ed.setHint("请输入坐席姓名或工号");
        search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    searchGroupConso(s.toString());
                    SystemUtils.hideKeyboard(ImageAssessmentActivity.this);
                } else {
                    groupConsoleList = tempGroupConsoleList;
                }
                zXselectAdapter.setList(groupConsoleList);
            }
        });
        Dialog selectDialog = DialogUtils.getSelectDialog(this, inflate, true);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes groupConsoleList, which is the same list the adapter was
                // last given through setList.
                selectTv.setText(groupConsoleList.get(position).userNickName);
                disposeConsole = groupConsoleList.get(position).userId;
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }

    /**
     * Keeps the seats whose nickname or user id contains the search text. It filters the current,
     * possibly already filtered, list.
     */
    private void searchGroupConso(String search) {
        Log.d(TAG, "searchStr: " + search);
        List<GroupConsoleListBean.UserListBean> tempList = new ArrayList<>();
        for (GroupConsoleListBean.UserListBean gcListBean : groupConsoleList) {
            if (gcListBean.userNickName.contains(search) || gcListBean.userId.contains(search)) {
                tempList.add(gcListBean);
            }
        }
        groupConsoleList = tempList;
    }

    /**
     * Stores the form as a draft under the key formed by the user id plus the caseSave string. A
     * draft with the same case and car number is replaced, and any other is appended.
     */
    private void timeSave() {
        String num = this.caseNumberTv.getText().toString();
        String car = this.carNumberTv.getText().toString();

        // A draft is refused only when both numbers are too short. For example, case "1234" with
        // car "A" is refused, but case "12345" with an empty car number is saved.
        if (num.length() <= 4 && car.length() <= 1) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "信息不正确");
            return;
        }
        String caseSaveListStr = SpUtils.getString(this, Config.getInstance().getUserid() + getString(R.string.caseSave));
        UnfinishedCaseListBean unfinishedCaseListBean;
        // An empty stored value, an unparsable value, or a parsed bean without a list all lead to
        // a fresh, empty case list.
        if ("".equals(caseSaveListStr)) {
            unfinishedCaseListBean = new UnfinishedCaseListBean();
            unfinishedCaseListBean.caseList = new ArrayList<>();
        } else {
            unfinishedCaseListBean = GsonUtil.fromJson(UnfinishedCaseListBean.class, caseSaveListStr);
            if (unfinishedCaseListBean == null) {
                unfinishedCaseListBean = new UnfinishedCaseListBean();
            }
            if (unfinishedCaseListBean.caseList == null) {
                unfinishedCaseListBean.caseList = new ArrayList<>();
            }
        }


        UnfinishedCaseListBean.CaseListBean caseListBean = new UnfinishedCaseListBean.CaseListBean();


        int tempIndex = -1;
        // The loop does not stop at the first match, so if the list somehow holds duplicates, the
        // last one is the one replaced.
        for (int i = 0; i < unfinishedCaseListBean.caseList.size(); i++) {
            UnfinishedCaseListBean.CaseListBean tmep = unfinishedCaseListBean.caseList.get(i);
            if (tmep.caseNumber.equals(num) && tmep.carNumber.equals(car)) {
                tempIndex = i;
            }
        }

        caseListBean.caseNumber = num;

        caseListBean.carNumber = car;

        caseListBean.caseType = caseTypeMap.get("caseType");

        caseListBean.address = GPSTv.getText().toString().trim();

        caseListBean.accidentTime = timeTv.getText().toString();

        caseListBean.accident = PewsCountT.getText().toString();

        caseListBean.caseDesc = beizhuEd.getText().toString();


        Log.d(TAG, "timeSave: " + caseListBean.accidentTime);

        // The draft refers to the working list itself. The JSON written below records the images
        // as they are at this moment.
        caseListBean.myImageList = mImageFloder.list;

        if (tempIndex > -1) {
            unfinishedCaseListBean.caseList.set(tempIndex, caseListBean);
        } else {
            unfinishedCaseListBean.caseList.add(caseListBean);
        }

        SpUtils.putString(this, Config.getInstance().getUserid() + getString(R.string.caseSave), GsonUtil.toJson(unfinishedCaseListBean));
        ToastUtils.showToast(VideoOptions.getAppInstance(), "暂存成功");

    }

    /*************************回传数据处理******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: 111" + requestCode + "2222" + resultCode);
        if (resultCode == Config.RESULTCODE) {
            switch (requestCode) {
                case CARMENTREQUEST:
                    // Camera images are appended to the working list and recorded in
                    // cameraImageList. The grid gets a new adapter over the enlarged list.
                    ImageFloder fd = data.getParcelableExtra("imgList");
                    if (fd != null && fd.list != null) {
                        mImageFloder.list.addAll(fd.list);
                        cameraImageList.addAll(fd.list);
                        adapter = new ImageFeeGvAdapter(ImageAssessmentActivity.this, mImageFloder.list);
                        selectImagesGv.setAdapter(adapter);
                    }

                    break;
                case MYREQUESTCODE:
                    // The album result replaces the working list in place, so every holder of that
                    // list reference sees the new selection. pathList is cleared so the next
                    // preview rebuilds it.
                    ImageFloder fd1 = data.getParcelableExtra("imgList");

                    if (fd1 != null && fd1.list != null) {
                        mImageFloder.list.clear();
                        Log.d(TAG, "fd.list.size: " + fd1.list.size());
                        Log.d(TAG, "cameraImageList.size: " + cameraImageList.size());
                        mImageFloder.list.addAll(fd1.list);
                        adapter = new ImageFeeGvAdapter(ImageAssessmentActivity.this, mImageFloder.list);
                        selectImagesGv.setAdapter(adapter);
                        pathList.clear();
                    } else {
                        Log.d(TAG, "fd.list " + (fd1 == null || fd1.list == null));
                    }
                    break;
            }
        }
    }

    /**
     * Created on first use and reused afterwards, so its button listeners are attached only once.
     */
    AlertDialog uploadJsDialog = null;

    /**
     * Asks a yes or no question, stores the answer in isuploadjs as "1" or "-1", and starts the
     * upload in either case.
     */
    private void uploadJsDialogShow() {
        if (uploadJsDialog == null) {

            uploadJsDialog = new AlertDialog.Builder(this).create();
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_uploadjs, null);
            TextView yes_Tv = inflate.findViewById(R.id.yes_Tv);
            TextView no_Tv = inflate.findViewById(R.id.no_Tv);
            yes_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isuploadjs = "1";
                    startImageUpload();
                    uploadJsDialog.dismiss();
                }
            });
            no_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isuploadjs = "-1";
                    startImageUpload();
                    uploadJsDialog.dismiss();
                }
            });
            uploadJsDialog.setView(inflate, 0, 0, 0, 0);
        }

        uploadJsDialog.show();
    }

    /**
     * Checks the form before a run starts, showing a toast and returning at the first failed
     * check. The checks in order are: a case number of 22 characters, a car number of at least 7,
     * a name, a phone of exactly 11 digits, the seat unless waived, estimate and brand under
     * dispatch type 2, the other required fields, and 1 to 100 images.
     */
    private void ImageUploadPrepare() {

        if (caseNumberTv.getText().toString().length() != 22) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "报案号不正确!");
            return;
        }

        if (TextUtils.isEmpty(carNumberTv.getText().toString().trim()) || carNumberTv.getText().toString().trim().length() < 7) {

            ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写定损车号!");
            return;
        }

        if (TextUtils.isEmpty(LicensePersonNameEd.getText().toString().trim())) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写发起人姓名!");
            return;

        }

        if (TextUtils.isEmpty(LicensePersonPhoneEd.getText().toString().trim()) || LicensePersonPhoneEd.getText().toString().trim().length() != 11) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写发起人电话!");
            return;
        }

        // The seat counts as unchosen while selectTv still shows its placeholder prompt.
        if (!isAllocationRule) {
            if ("选择处理坐席".equals(selectTv.getText().toString().trim())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择处理坐席!");
                return;
            }
        }
        if (isPictureDispatchType) {
            if ("".equals(estimateEd.getText().toString())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请填写预估金额!");
                return;
            }
        }
        if (isPictureDispatchType) {
            if ("".equals(BrandRangeTv.getText().toString())) {
                ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择品牌!");
                return;
            }
        }


        if (TextUtils.isEmpty(caseNumberTv.getText().toString().trim()) || TextUtils.isEmpty(GPSTv.getText().toString().trim()) || TextUtils.isEmpty(timeTv.getText().toString() + ":00".trim()) || TextUtils.isEmpty(caseTypeTv.getText().toString().trim())) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "请将必填项填好后再次提交!");
            return;
        }
        // The 100-image limit is checked before the empty check, so an oversized list gets its own
        // message.
        if (mImageFloder.list.size() > 100) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "最多只能上传100张,请筛选后再上传");
            return;
        }
        if (mImageFloder.list.size() <= 0) {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择图片后再确认定损");
            return;
        }


        startImageUpload();
    }

    /**
     * Back first closes an open preview. While the upload overlay is visible, back is swallowed,
     * so the screen cannot be left in the middle of a run. Returning without calling super keeps
     * the default back handling from starting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (touchImageViewRl.getVisibility() == View.VISIBLE) {
                touchImageViewRl.setVisibility(View.GONE);
                isClick = false;
                return false;
            } else if (progressMaxLayout.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Asks the server for the state of the case and car number while the overlay is shown. Status
     * "0" needs no action, "1" shows the server message, "-1000" shows the token timeout dialog,
     * and any other reply or an unparsable one shows a generic error.
     */
    private void requesCaseState() {
        progressTv.setText("正在获取案件状态...");
        progressMaxLayout.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("caseNumber", caseNumberTv.getText().toString());
        map.put("carNumber", carNumberTv.getText().toString());
        MyOkHttp.postString(APIConfig.getInstance().getTaskState(), map, new MyOkHttp.MyOkCallBack() {
            @Override
            public void error(Exception e) {
                Log.d(TAG, "error: " + e.getMessage());
                progressMaxLayout.setVisibility(View.GONE);
                ToastUtils.showToast(VideoOptions.getAppInstance(), "网络连接失败");
            }

            @Override
            public void successful(String response) {
                Log.d(TAG, "successful: " + response);
                progressMaxLayout.setVisibility(View.GONE);
                ResponeBean responeBean = GsonUtil.fromJson(ResponeBean.class, response);
                if (responeBean != null && responeBean.sts.equals("0")) {
                    // 案件状态正常，不做处理
                } else if (responeBean != null && responeBean.sts.equals("1")) {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), responeBean.msg);
                } else if (responeBean != null && responeBean.sts.equals("-1000")) {
                    DialogUtils.dialogShow(getResources().getString(R.string.tokenTimeOutTile), getResources().getString(R.string.tokenTimeOutContent));
                    ToastUtils.showToast(VideoOptions.getAppInstance(), getResources().getString(R.string.tokenTimeOut));
                } else {
                    ToastUtils.showToast(VideoOptions.getAppInstance(), "案件异常,请稍后重试");
                }
            }
        });
    }

    /**
     * Starts an upload run by showing the overlay at 0 of the size and resetting count, then sends
     * the first image from Config's thread pool. Each later image is sent from the result
     * callbacks.
     */
    private void startImageUpload() {
        if (mImageFloder.list.size() > 0) {
            progressTv.setText("正在上传图片 " + UploadImagePage + " / " + UploadImageSize);
            progressMaxLayout.setVisibility(View.VISIBLE);
            count = 0;

            Config.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // A single image is sent with isLast 1, because it is both the first and the
                    // last of the run.
                    int i = 0;
                    if (mImageFloder.list.size() > 1) {
                        i = 0;
                    } else {
                        i = 1;
                    }

                    uploadImage(APIConfig.getInstance().getIMGUPLOAD(), mImageFloder.list.get(count), UploadImagePage, i);
                    Log.d(TAG, "run: " + i);
                }
            });


        } else {
            ToastUtils.showToast(VideoOptions.getAppInstance(), "请选择图片后再确认定损");
        }
    }


    /**
     * Called after each success or recorded failure to send the next image or close the run. For
     * three images it sends count 0 and 1 with isLast 0 and count 2 with isLast 1. After the third
     * result count is 3, which is past the last index, so the run ends.
     */
    private void startUploadImage() {

        if (count > mImageFloder.list.size() - 1) {
            // With failures, the overlay is hidden, a toast invites another tap on the upload
            // button, and both lists are trimmed to the failed images. Failures are cleared so
            // that the next run records only its own.
            if (uploadFailureImagePaths.size() > 0) {
                handler.sendEmptyMessage(5);
                Message f = handler.obtainMessage();
                f.what = 2;
                f.obj = "部分图片上传失败，点击图片定损按钮,继续上传未成功图片";
                handler.sendMessage(f);
                mImageFloder.list.retainAll(uploadFailureImagePaths);
                cameraImageList.retainAll(uploadFailureImagePaths);
                uploadFailureImagePaths.clear();

            } else {
                // After a fully successful run, images stored under the record path are deleted
                // from disk before message 1 closes the screen.
                for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
                    if (itemImage.firstImagePath.contains(Constants.getRecordPath())) {
                        SystemUtils.DeleteFile(new File(itemImage.firstImagePath));
                    }
                }
                handler.sendEmptyMessage(1);

            }
        } else {
            if (mImageFloder.list.size() - 1 == count) {
                Log.d(TAG, "1mImageFloder.list.size(): " + mImageFloder.list.size() + ",count:" + count);
                uploadImage(APIConfig.getInstance().getIMGUPLOAD(), mImageFloder.list.get(count), UploadImagePage, 1);//结束图片

            } else {
                Log.d(TAG, "0mImageFloder.list.size(): " + mImageFloder.list.size() + ",count:" + count);

                uploadImage(APIConfig.getInstance().getIMGUPLOAD(), mImageFloder.list.get(count), UploadImagePage, 0);//普通

            }
        }


    }


    private String isuploadjs = "";
    private final int ImageFeeTag = 1001;


    /**
     * 上传图片
     */
    private void uploadImage(String url, ImageFloder.ItemImage itemImage, int isFirst, int isLast) {
        // count advances before the request is built. If building fails, the run therefore does
        // not resend this image.
        count++;
        Log.d(TAG, "filePath: " + itemImage.firstImagePath + ",,list.filePath:" + count);
        HashMap<String, String> params = new HashMap<String, String>();
        String caseNumber = caseNumberTv.getText().toString();
        try {
            params.put("caseNumber", caseNumber);
            params.put("carNumber", carNumberTv.getText().toString());
            params.put("userId", userId);
            params.put("caseType", caseTypeMap.get("caseType"));

            // When no seat is needed, the chosen seat is discarded here, so the server receives an
            // empty disposeSertId.
            if (isAllocationRule) {
                disposeConsole = "";
            }

            params.put("disposeSertId", disposeConsole);
            String address = GPSTv.getText().toString();
            params.put("address", address);

            // The token field name depends on the project name stored at login. The default
            // "videosurvey" uses "token".
            if (projectName.equals("videosurvey")) {
                params.put("token", MyOkHttp.token);
            } else {
                params.put("jzshToken", MyOkHttp.token);
            }
            params.put("sceneType", "现场");
            // isLast marks the final image of the run. isFirst carries UploadImagePage, the number
            // of successes so far.
            params.put("isLast", isLast + "");
            params.put("isFirst", isFirst + "");
            params.put("licensePersonName", LicensePersonNameEd.getText().toString().trim());
            params.put("licensePersonPhone", LicensePersonPhoneEd.getText().toString().trim());
            params.put("isUploadJs", isuploadjs);
            String accidentTime = timeTv.getText().toString();
            // A 16-character picker value gets seconds appended. A 19-character value from a draft
            // or a case is sent as it is.
            if (accidentTime.length() != 19) {
                accidentTime = accidentTime + ":00";
            }
            params.put("accidentTime", accidentTime);
            params.put("accident", PewsCountT.getText().toString());
            Log.d(TAG, "feeCarNumber0: " + carNumberTv.getText().toString());
            params.put("feeCarNumber", carNumberTv.getText().toString());
            params.put("caseDesc", beizhuEd.getText().toString());
            // The photo time is read from the image file itself, separately from the capture time
            // passed to BitmapUtils.getView below.
            params.put("photoTime", BitmapUtils.getImageDate(itemImage.firstImagePath));
            params.put("accidentType", "0");

            String gps = "";
            // The coordinate string is built when either coordinate is set, as longitude, a spaced
            // comma, then latitude. Otherwise it stays empty.
            if (!TextUtils.isEmpty(Config.getInstance().getLongitude()) || !TextUtils.isEmpty(Config.getInstance().getLatitude())) {
                gps = Config.getInstance().getLongitude() + " , " + Config.getInstance().getLatitude();
            }
            String gpsAddress = "";
            if (!TextUtils.isEmpty(Config.getInstance().getAddress())) {
                gpsAddress = Config.getInstance().getAddress();

            }

            params.put("brandId", brandDrageId == null ? "" : brandDrageId);
            params.put("appId", loginBean.appId);
            params.put("pictureDispatchType", loginBean.pictureDispatchType == null ? "" : loginBean.pictureDispatchType);
            params.put("estimateMoney", estimateEd.getText().toString());
            params.put("rangeId", rangeId == null ? "" : rangeId);
            params.put("groupId", loginBean.group);
            params.put("userName", loginBean.userName);
            params.put("isSuperMoney", isSuperMoney);


            // The JSON object serves only for the log line. The request itself takes the params
            // map.
            JSONObject jsonObject = new JSONObject(params);
            Log.d(TAG, "uploadImage: " + jsonObject.toString());


            Log.d(TAG, "damageType: " + itemImage.damageType);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date());

            // The image path, the params and the result of BitmapUtils.getView are handed to
            // HttpUtils. The outcome comes back to this activity through setStringRespone or
            // setError.
            HttpUtils.getInstanse(this).uploadImage(url, itemImage.firstImagePath, params, BitmapUtils.getView(this, itemImage.time, time, caseNumber, carNumberTv.getText().toString(),
                    Config.getInstance().getUserName(), gps, gpsAddress, itemImage.damageType, 0), 0);
        } catch (Exception e) {
            // Any exception while preparing the request hides the overlay. No further image is
            // sent from here, and no retry entry is recorded.
            handler.sendEmptyMessage(5);
            Log.d(TAG, "uploadImage Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private String isSuperMoney = "";

    /**
     * Any success reply advances the run. The response body is only logged and is not checked.
     */
    @Override
    public void setStringRespone(String jsonStr) {
        Log.d(TAG, "setStringRespone: " + jsonStr);

        // The counter goes up before message 6, so the progress text already shows this image as
        // done.
        UploadImagePage++;
        handler.sendEmptyMessage(6);
        startUploadImage();
    }

    /**
     * Reports a failed image. It is first shown as a toast through message 7, then recorded
     * through message 3, which also keeps the run going.
     */
    @Override
    public void setError(int status, String path, String message) {
        Log.e(TAG, "上传图片失败: " + path + "message:" + message);
        Message f1 = new Message();
        f1.what = 7;
        f1.obj = message;
        handler.sendMessage(f1);
        // Every failure, the last one included, is added to the retry list through message 3,
        // which then continues the chain or finishes the run.
        //报错继续上传
        Message f = handler.obtainMessage();
        // The error text is wrapped in the sts and msg JSON shape that message 3 parses, with sts
        // "2", so that the later parse succeeds.
        ResponeBean responeBean = new ResponeBean();
        responeBean.sts = "2";
        responeBean.msg = message;


        ImageFeeReturnMessage millmessage = new ImageFeeReturnMessage();
        millmessage.path = path;
        millmessage.message = GsonUtil.toJson(responeBean);
        f.what = 3;
        f.obj = millmessage;
        handler.sendMessage(f);
    }


    /**
     * Callbacks for the history strip and its preview. A tap toggles the preview using isClick:
     * when the preview is closed, it opens at the tapped stored image, and when it is open, it
     * closes.
     */
    MyOnItemClickListener temporaryCall = new MyOnItemClickListener() {
        @Override
        public void onItemClick(String messagePath) {
            Log.d(TAG, "onItemClick: " + messagePath);
            if (!isClick) {
                pathList.clear();
                int index = 0;
                // The index is that of the last entry whose URL equals the tapped one. It stays 0
                // if none matches.
                for (int i = 0; i < imagArray.size(); i++) {
                    pathList.add(imagArray.get(i).fileUrl);
                    if (messagePath.equals(imagArray.get(i).fileUrl)) {
                        index = i;
                    }
                }
                // This pager shows the stored URLs with temporaryCall as its callback and gets no
                // working image list, so its flag button has no effect here.
                vpAdapter = new ImageViewPager(ImageAssessmentActivity.this, pathList, temporaryCall);
                vpImages.setAdapter(vpAdapter);
                vpImages.setCurrentItem(index);
                touchImageViewRl.setVisibility(View.VISIBLE);
            } else {
                touchImageViewRl.setVisibility(View.GONE);
            }
            isClick = !isClick;
        }

        @Override
        public void onLongItemClick() {

        }

        @Override
        public void onCaseFlagClick(int i) {

        }
    };


    /**
     * Runs on the main thread for every message MyHandler delivers. Upload threads use it to touch
     * views and to continue or finish the chain.
     */
    public void HandlerMessage(Message msg) {
        switch (msg.what) {
            case 1://图片上传最后一张 结束隐藏ProgressBar
                Log.d(TAG, "HandlerMessage: 1");
                ToastUtils.showToast(VideoOptions.getAppInstance(), "上传完毕");
                Intent intent1 = new Intent();
                intent1.putExtra("isclean", true);
                // Result code 1001 with isclean true tells the caller that the upload finished.
                setResult(1001, intent1);
                progressMaxLayout.setVisibility(View.GONE);
                // For tag 10005 the draft matching the case bean's case and car number is removed
                // from the stored draft list before the screen closes.
                if (tag == 10005) {
                    String caseSaveListStr = SpUtils.getString(this, Config.getInstance().getUserid() + getString(R.string.caseSave));
                    UnfinishedCaseListBean unfinishedCaseListBean = GsonUtil.fromJson(UnfinishedCaseListBean.class, caseSaveListStr);
                    for (int i = 0; i < unfinishedCaseListBean.caseList.size(); i++) {
                        if (caseBean.caseNumber.equals(unfinishedCaseListBean.caseList.get(i).caseNumber) && caseBean.carNumber.equals(unfinishedCaseListBean.caseList.get(i).carNumber)) {
                            unfinishedCaseListBean.caseList.remove(i);
                        }
                    }
                    SpUtils.putString(this, Config.getInstance().getUserid() + getString(R.string.caseSave), GsonUtil.toJson(unfinishedCaseListBean));
                }
                finish();
                break;
            case 2: //上传失败
                Log.d(TAG, "HandlerMessage: 2");
                // The grid is refreshed because the working list was just trimmed to the failed
                // images.
                adapter.mSetList(mImageFloder.list);
                String text = (String) msg.obj;
                ToastUtils.showToast(VideoOptions.getAppInstance(), text);
                break;
            case 3://上传失败记录失败路径
                Log.d(TAG, "HandlerMessage: 3");
                ImageFeeReturnMessage millmessage = (ImageFeeReturnMessage) msg.obj;
                String str = millmessage.path;
                // The failed path is matched back to its image object, because the end-of-run
                // retainAll compares image objects, not paths.
                for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
                    if (itemImage.firstImagePath.equals(str)) {
                        Log.e(TAG, "handleMessage: " + itemImage.firstImagePath);
                        System.out.println(itemImage.firstImagePath);

                        uploadFailureImagePaths.add(itemImage);
                    }
                }
                try {
                    JSONObject jsonObject = new JSONObject(millmessage.message);
                    String sts = jsonObject.getString("sts");
                    String msg1 = jsonObject.getString("msg");
                    // A session status of "-1000" gets its own message. Otherwise the wrapped
                    // message is shown.
                    if (!TextUtils.isEmpty(sts) && sts.equals("-1000")) {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), "此用户已在其他设备登陆");
                    } else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), msg1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Recording a failure then moves the run on, exactly as a success would.
                startUploadImage();
                break;
            case 4:
                Log.e(TAG, "GPSService.mMarkv: " + Config.getInstance().getAddress());
                // When the shared address is blank or contains "null", and the GPS field is still
                // empty, the field is filled from the last saved address and this message is
                // scheduled again 3 seconds later. Otherwise the live address is shown.
                if (Config.getInstance().getAddress().contains("null") || "".equals(Config.getInstance().getAddress().trim())) {//定位异常状态
                    if (GPSTv.getText().toString().length() <= 0) {
                        handler.sendEmptyMessageDelayed(4, 3 * 1000);
                        String string = SpUtils.getInstance(VideoOptions.getAppInstance()).getString(getString(R.string.myGPSAddress), "");
                        GPSTv.setText(string);

                    }
                } else {//定位正常状态
                    GPSTv.setText(Config.getInstance().getAddress());
                }
                break;

            case 5:
                Log.d(TAG, "HandlerMessage: 5");
                progressMaxLayout.setVisibility(View.GONE);
                //上传完毕
                break;
            // Progress text after each success, for example "3 / 5" after three of five images.
            case 6://单张上传完毕
                Log.d(TAG, "HandlerMessage: 6");
                progressTv.setText("正在上传图片 " + UploadImagePage + " / " + UploadImageSize);
                break;
            case 7:
                Log.d(TAG, "HandlerMessage: 7");
                ToastUtils.showToast(VideoOptions.getAppInstance(), (String) msg.obj);
                break;
        }

    }


    /**
     * Paths shown by the preview pager. It is rebuilt from the working list or from the history
     * URLs each time a preview opens.
     */
    private List<String> pathList = new ArrayList<>();

    /**
     * Asks for confirmation, then removes every selected image from both lists, leaves edit mode,
     * and makes the text fields editable again.
     */
    private void delectImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ImageAssessmentActivity.this);
        builder.setTitle("移除提醒");
        builder.setMessage("将图片在选中列表中移除？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The selected images are collected first and removed afterwards, since removing
                // from a list while iterating it with for-each would throw.
                List<ImageFloder.ItemImage> delectList = new ArrayList<>();
                for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
                    if (itemImage.isSelect) {
                        delectList.add(itemImage);
                    }
                    // Every item leaves select mode here, not only the removed ones.
                    itemImage.isShow = false;
                }
                for (int i = 0; i < delectList.size(); i++) {
                    mImageFloder.list.remove(delectList.get(i));
                    cameraImageList.remove(delectList.get(i));
                }

                delectImg.setImageResource(R.mipmap.delecticon_n);
                delectImg.setClickable(false);
                adapter.mSetList(mImageFloder.list);
                canelabenTv.setVisibility(View.GONE);
                selectImagesGv.setOnItemClickListener(ImageAssessmentActivity.this);
                dialog.dismiss();
                editYes();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });
        builder.create().show();
    }


    /**
     * Built on the first call and reused. Each option writes both the shown text and the code
     * stored under caseType.
     */
    private void myShowDialog() { //案件类型选择
        if (caseTypeLog == null) {

            View inflate = LayoutInflater.from(this).inflate(R.layout.item_video_lossdialog, null);
            TextView biaoDi_Tv = inflate.findViewById(R.id.BiaoDi_Tv);
            TextView renShang_Tv = inflate.findViewById(R.id.RenShang_Tv);
            TextView wuSun_Tv = inflate.findViewById(R.id.WuSun_Tv);
            final String[] caseType = getResources().getStringArray(R.array.caseType);
            biaoDi_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caseTypeTv.setText(caseType[0]);
                    caseTypeMap.put("caseType", "0");
                    caseTypeLog.dismiss();
                }
            });
            renShang_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caseTypeTv.setText(caseType[1]);
                    caseTypeMap.put("caseType", "1");
                    caseTypeLog.dismiss();
                }
            });
            wuSun_Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    caseTypeTv.setText(caseType[2]);
                    caseTypeMap.put("caseType", "2");
                    caseTypeLog.dismiss();
                }
            });
            caseTypeLog = DialogUtils.getSelectDialog(this, inflate, true);
            caseTypeLog.show();
        } else {
            caseTypeLog.show();
        }

    }


    //取消编辑模式
    private void ImageCancle() {
        // Restores the text fields, disables the delete button, clears every select mark and puts
        // the normal preview click back on the grid.
        editYes();
        delectImg.setImageResource(R.mipmap.delecticon_n);
        delectImg.setClickable(false);
        canelabenTv.setVisibility(View.GONE);
        for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
            itemImage.isSelect = false;
            itemImage.isShow = false;
        }
        adapter.mSetList(mImageFloder.list);
        selectImagesGv.setOnItemClickListener(this);
    }


    /**
     * Sets up long-press edit mode on the grid and the car number listener, then loads the server
     * lists that the dispatch type needs: seats for "0" or an empty type, seats and brands for
     * "2", and nothing for any other value.
     */
    private void initListener() {
        delectImg.setClickable(false);
        //长按进入编辑模式
        selectImagesGv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode the text fields cannot be focused. editYes restores them when edit
                // mode ends.
                caseNumberTv.setFocusable(false);
                carNumberTv.setFocusable(false);
                caseDescribeTv.setFocusable(false);
                PewsCountT.setFocusable(false);
                beizhuEd.setFocusable(false);
                LicensePersonNameEd.setFocusable(false);
                LicensePersonPhoneEd.setFocusable(false);
                if (mImageFloder.list != null) {
                    for (ImageFloder.ItemImage itemImage : mImageFloder.list) {
                        itemImage.isShow = true;
                        itemImage.isSelect = false;
                    }
                    adapter.mSetList(mImageFloder.list);
                    delectImg.setImageResource(R.mipmap.delecticon_y);
                    delectImg.setClickable(true);
                } else {
                    delectImg.setImageResource(R.mipmap.delecticon_n);
                    delectImg.setClickable(false);
                }
                // While in edit mode a tap toggles that image's select mark instead of opening the
                // preview.
                selectImagesGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mImageFloder.list.get(position).isSelect = !mImageFloder.list.get(position).isSelect;
                        adapter.mSetList(mImageFloder.list);
                    }
                });
                canelabenTv.setVisibility(View.VISIBLE);
                return true;
            }
        });
        EditTextUtils.addTextLinener(carNumberTv);
        if (!TextUtils.isEmpty(loginBean.pictureDispatchType)) {
            switch (loginBean.pictureDispatchType) {
                case "0":
                    getGroupConsole();
                    break;
                case "2":
                    getGroupConsole();
                    getBrandRange();
                    break;
            }
        } else {
            getGroupConsole();
        }
    }

    /**
     * Loads the brand list for the group and app into both the shown and the full list. A failed
     * or empty reply opens the error dialog with type 2, while a network error only closes the
     * progress dialog.
     */
    public void getBrandRange() {
        progrssDialog.setMessage("正在获取品牌列表");
        progrssDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("groupId", loginBean.group);
        map.put("appId", loginBean.appId);
        MyOkHttp.postString(APIConfig.getInstance().getBrandRange(), map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progrssDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                BrandDrageBean brandDrageBean = GsonUtil.fromJson(BrandDrageBean.class, response);
                // Success needs status "0" and at least one brand. An empty list is treated as a
                // failure.
                if (brandDrageBean != null && "0".equals(brandDrageBean.sts) && brandDrageBean.brandNameList.size() > 0) {
                    brandNameList.clear();
                    brandNameList.addAll(brandDrageBean.brandNameList);
                    tempBrandNameList.clear();
                    tempBrandNameList.addAll(brandDrageBean.brandNameList);
                } else {
                    conscleListErrorDialog(brandDrageBean == null ? "" : brandDrageBean.sts, "未获取到品牌", 2);
                }
                progrssDialog.dismiss();
            }
        });
    }

    /**
     * Loads the group's seats into both the shown and the full list. A network error is reported
     * with status "500", and a bad reply with its own status, both through the error dialog with
     * type 1.
     */
    public void getGroupConsole() {
        progrssDialog.setMessage("正在获取本组坐席列表");
        progrssDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("groupId", loginBean.group);
        MyOkHttp.postString(APIConfig.getInstance().getIp() + "/userList/findGroupSeat", map, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e.getMessage());
                progrssDialog.dismiss();
                conscleListErrorDialog("500", "网络错误", 1);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                progrssDialog.dismiss();
                GroupConsoleListBean groupConsoleListBean = GsonUtil.fromJson(GroupConsoleListBean.class, response);
                // Success needs status "0" and a list object. An empty list is accepted and leaves
                // the dialog with nothing to pick.
                if (groupConsoleListBean != null && groupConsoleListBean.sts.equals("0") && groupConsoleListBean.userList != null) {
                    groupConsoleList.clear();
                    groupConsoleList.addAll(groupConsoleListBean.userList);
                    tempGroupConsoleList.clear();
                    tempGroupConsoleList.addAll(groupConsoleListBean.userList);
                } else {
                    conscleListErrorDialog(groupConsoleListBean == null ? "" : groupConsoleListBean.sts, "未获取到本组坐席列表!", 1);
                }
            }
        });
    }

    //列表获取失败提示，type 1 为坐席列表，其他为品牌列表
    private void conscleListErrorDialog(String sts, String message, final int type) {
        // A status of "-1000" offers only the exit button. Any other status also offers a retry
        // that repeats the request matching type. Exit closes the screen, since the form cannot be
        // completed without these lists.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (sts.equals("-1000")) {
            builder.setMessage("此账号已在其他设备登陆，请退出后重试!");
        } else {
            builder.setMessage(message);
            builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (type == 1) {
                        getGroupConsole();
                    } else {
                        getBrandRange();
                    }
                }
            });
        }
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    //恢复输入框的可编辑状态
    private void editYes() {
        // Each requestFocus moves focus again, so the last field handled ends up focused: the case
        // number when isEdit is true, otherwise the case description.
        LicensePersonPhoneEd.setFocusable(true);
        LicensePersonPhoneEd.setFocusableInTouchMode(true);
        LicensePersonPhoneEd.requestFocus();
        LicensePersonNameEd.setFocusable(true);
        LicensePersonNameEd.setFocusableInTouchMode(true);
        LicensePersonNameEd.requestFocus();
        beizhuEd.setFocusable(true);
        beizhuEd.setFocusableInTouchMode(true);
        beizhuEd.requestFocus();
        PewsCountT.setFocusable(true);
        PewsCountT.setFocusableInTouchMode(true);
        PewsCountT.requestFocus();
        caseDescribeTv.setFocusable(true);
        caseDescribeTv.setFocusableInTouchMode(true);
        caseDescribeTv.requestFocus();
        if (isEdit) {
            carNumberTv.setFocusable(true);
            carNumberTv.setFocusableInTouchMode(true);
            carNumberTv.requestFocus();
            caseNumberTv.setFocusable(true);
            caseNumberTv.setFocusableInTouchMode(true);
            caseNumberTv.requestFocus();
        }
    }


    /**
     * Holds the activity only weakly, so queued messages do not keep a closed screen in memory.
     * Messages that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ImageAssessmentActivity> weakeference;

        MyHandler(ImageAssessmentActivity activity) {
            weakeference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is checked on every message, because the activity may have been
            // collected since the message was queued.
            if (weakeference.get() != null) {
                weakeference.get().HandlerMessage(msg);
            }
        }
    }


    /**
     * Whether the history preview is open. It is toggled by temporaryCall and reset when the
     * preview is closed by the overlay or by back.
     */
    boolean isClick = false;


    /**
     * Checks each insertion into the accident and remark fields against a negated character class.
     * If any inserted character matches, the whole insertion is dropped and a toast is shown.
     */
    InputFilter inputFilter = new InputFilter() {

        Pattern pattern = Pattern.compile("[^a-zA-Z0-9,.!? ()\"%+-\\u3000-\\u301e\\ufe10-\\ufe19\\ufe30-\\ufe44\\ufe50-\\ufe6b\\uff01-\\uffee\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string discards the insertion. Returning null keeps the source
            // text unchanged.
            if (pattern.matcher(source).find()) {
                ToastUtils.showToast(ImageAssessmentActivity.this, "禁止输入特殊符号");
                return "";
            }
            return null;
        }
    };

    private Dialog scenarioDialog;


    /**
     * HttpUtils is released before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        HttpUtils.release();
        super.onDestroy();
    }


}
