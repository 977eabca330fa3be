/*
 * Request layer for claim handling. It covers the task home and list, task submission, handler
 * phone lookup, image categories, and photo listing, rotation and deletion. It also serves upload
 * limits, insurer lists and claim applications. Photo upload uses two of these calls:
 * getOSSFilePath fetches upload credentials and a path, and once the files are on OSS,
 * submitUploadImgs registers them as attachments. Both calls must use the same isTask flag so
 * their relateType values match. Every call posts under BUSI_CLAIM_APP through NetworkManager and
 * answers only through its callback; the class holds no state besides its singleton.
 */
package com.callavex.dimapp.busi_claim.repository;

import com.callavex.dimapp.application.ModuleConfig;
import com.callavex.dimapp.busi_claim.model.FindTaskLocalBean;
import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimHomeBean;
import com.callavex.dimapp.busi_claim.model.SettlementClaimListBean;
import com.callavex.dimapp.busi_claim.model.SettlementInsersBean;
import com.callavex.dimapp.busi_claim.model.SubmitSettlmentResponse;
import com.callavex.dimapp.busi_claim.model.params.SettlementClaimParams;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse1;
import com.callavex.dimapp.main.repository.network.NetworkManager;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 理赔（案件处理）的请求：任务、影像资料、OSS 上传路径；推修任务的到店照片也走这里
 */
public class SettlementClaimRepositoryManager {

    /**
     * Created lazily and shared by all callers.
     */
    private static SettlementClaimRepositoryManager mSingleton;

    private SettlementClaimRepositoryManager() {

    }

    /**
     * Checks for null before and after taking the class lock, so the first concurrent callers
     * still get a single instance.
     */
    public static SettlementClaimRepositoryManager getInstance() {
        if (mSingleton == null) {
            synchronized (SettlementClaimRepositoryManager.class) {
                if (mSingleton == null) {
                    mSingleton = new SettlementClaimRepositoryManager();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Same helper as in ClaimRepositoryManager: the module is fixed and the map is sent as given.
     */
    private <T> void post(String path, Map<String, Object> params, ICallBack<T> callBack) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP, path, params, callBack);
    }

    /**
     * 理赔首页：各状态数量和第一页任务
     */
    public void requestSettlementClaimHome(SettlementClaimParams params, ICallBack<SettlementClaimHomeBean> callBack) {
        // Takes the same params type as the list request, so one SettlementClaimParams can drive
        // both the home call and the list pages that follow.
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.CASE_TASK_INDEX, params, callBack);
    }

    /**
     * 理赔任务列表（首页列表和搜索）
     */
    public void requestSettlementClaimList(SettlementClaimParams params, ICallBack<SettlementClaimListBean> callBack) {
        NetworkManager.getInstance().postData(ModuleConfig.ModuleType.BUSI_CLAIM_APP,
                ApiService.Url.SETTLEMENT_CLAIM, params, callBack);
    }

    /**
     * 提交理赔任务
     */
    public void submitTask(SettlementClaimListBean.SettlementClaimDetailsBean bean, ICallBack<BaseResponse> callBack) {
        // Reads only businessNo and reportNo from the bean. Its getters are called directly, so a
        // null bean throws before any request is made.
        Map<String, Object> params = new HashMap<>();
        params.put("businessNo", bean.getBusinessNo());
        params.put("reportNo", bean.getReportNo());
        post(ApiService.Url.SUBMIT_CASE_TASK, params, callBack);
    }

    /**
     * 查询案件处理人电话
     */
    public void requestSettlementHandlerPhone(String businessNo, ICallBack<String> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("businessNo", businessNo);
        post(ApiService.Url.SETTLEMENT_HANDLER_PHONE, params, callBack);
    }

    /**
     * 影像资料分类（带照片质量和人脸识别），分类在 dataList 中
     */
    public void queryNewImagelassification(String vin, String plateNo, String businessNo, String reportNo, ICallBack<SelectImagesBean> callBack) {
        // All four identifiers are always put, and any of them may be null.
        Map<String, Object> params = new HashMap<>();
        params.put("vin", vin);
        params.put("plateNo", plateNo);
        params.put("businessNo", businessNo);
        params.put("reportNo", reportNo);
        post(ApiService.Url.IMAGES_NEW_LASSIFICATION, params, callBack);
    }

    /**
     * 取 OSS 上传凭证和路径
     *
     * @param isTask true 为推修任务（到店照片），false 为理赔案件
     */
    public void getOSSFilePath(String businessNo, String reportNo, boolean isTask, ICallBack<OSSResponse> callBack) {
        // relateType follows isTask: true sends TASK and false sends CASE. submitUploadImgs uses
        // the same mapping.
        Map<String, Object> params = new HashMap<>();
        params.put("businessNo", businessNo);
        params.put("reportNo", reportNo);
        params.put("relateType", isTask ? "TASK" : "CASE");
        post(ApiService.Url.GET_OSS_FILE_PATH, params, callBack);
    }

    /**
     * 上传到 OSS 的文件登记到案件（或推修任务）
     *
     * @param businessNo 案件号，推修任务时为 taskId
     */
    public void submitUploadImgs(String reportNo, String businessNo, List<SelectImagesBean.AtachmentDTO> attachments, boolean isTask, ICallBack<ScucessBaseResponse1> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("reportNo", reportNo);
        // The key for the id changes with isTask. For example, isTask true with businessNo "88"
        // puts taskId=88 and relateType=TASK, while false puts businessNo=88 and relateType=CASE.
        // The value is the same string either way.
        params.put(isTask ? "taskId" : "businessNo", businessNo);
        params.put("relateType", isTask ? "TASK" : "CASE");
        // The attachment list is put by reference and is not copied.
        params.put("attachmentList", attachments);
        post(ApiService.Url.UPLOAD_MISDOC, params, callBack);
    }

    /**
     * 单张照片的最多上传数，在 responseBody 中
     */
    public void getUploadImageMaxCount(ICallBack<String> callBack) {
        // Sends no parameters; the limit comes back as text through the String callback.
        post(ApiService.Url.IMAGES_MAX_COUNT, new HashMap<>(), callBack);
    }

    /**
     * 某分类下的照片（不需要照片质量检查）
     *
     * @param dimension 缩略图边长（像素）
     */
    public void querImagesList(int dimension, String subclassName, String plateNo, String vin, String businessNo, String reportNo,
                               String orderByType, String sortType, ICallBack<SelectImagesBean> callBack) {
        // Every argument is put even when null, so an unused sort or identifier arrives as a null
        // value.
        Map<String, Object> params = new HashMap<>();
        params.put("dimension", dimension);
        params.put("subclassName", subclassName);
        params.put("plateNo", plateNo);
        params.put("vin", vin);
        params.put("businessNo", businessNo);
        params.put("reportNo", reportNo);
        params.put("orderByType", orderByType);
        params.put("sortType", sortType);
        post(ApiService.Url.IMAGES_LIST, params, callBack);
    }

    /**
     * 旋转照片，返回旋转后的照片
     */
    public void imageRotation(int attachmentId, int angle, int dimension, ICallBack<SelectImagesBean.AtachmentDTO> callBack) {
        // The angle is sent under the key rotationAngle. The callback receives a single
        // AtachmentDTO, the rotated photo, rather than a list.
        Map<String, Object> params = new HashMap<>();
        params.put("attachmentId", attachmentId);
        params.put("rotationAngle", angle);
        params.put("dimension", dimension);
        post(ApiService.Url.ROATE_IMAGE, params, callBack);
    }

    /**
     * 删除一张已上传的照片
     */
    public void onDeleteImgs(int attachmentId, ICallBack<String> callBack) {
        // Identifies the photo only by its attachment id.
        Map<String, Object> params = new HashMap<>();
        params.put("attachmentId", attachmentId);
        post(ApiService.Url.DELETE_FILE, params, callBack);
    }

    /**
     * 可提交理赔申请的保险公司，在 dataList 中
     */
    public void requestSettlementApplyInsuers(ICallBack<SettlementInsersBean> callBack) {
        // Sends an empty parameter map.
        post(ApiService.Url.SETTLMENT_APPLY_INSURERS, new HashMap<>(), callBack);
    }

    /**
     * 提交理赔申请
     */
    public void commitTaskApply(String vin, String plateNo, String insurer, String reportNo, List<SelectImagesBean.AtachmentDTO> attachments,
                                String lossVehicleType, ICallBack<SubmitSettlmentResponse> callBack) {
        // Every field is put even when null. The attachments list is the one built from earlier
        // uploads and is passed by reference.
        Map<String, Object> params = new HashMap<>();
        params.put("vin", vin);
        params.put("plateNo", plateNo);
        params.put("insurer", insurer);
        params.put("reportNo", reportNo);
        params.put("attachmentList", attachments);
        params.put("lossVehicleType", lossVehicleType);
        post(ApiService.Url.COMMIT_TASK_APPLY, params, callBack);
    }

    /**
     * 保险公司要求的影像资料分类，在 dataList 中
     */
    public void queryAttatchByInsurer(String insurer, ICallBack<SelectImagesBean> callBack) {
        // Only the insurer code is sent, so the categories returned depend on that insurer alone.
        Map<String, Object> params = new HashMap<>();
        params.put("insurer", insurer);
        post(ApiService.Url.FINDATTACH_BY_INSURER, params, callBack);
    }

    /**
     * 推修任务的到店记录（到店照片和时间）
     */
    public void onFindTaskLocal(int taskId, ICallBack<FindTaskLocalBean> callBack) {
        // taskId is an int here, as in ClaimRepositoryManager.queryPaicModle.
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        post(ApiService.Url.FIND_TASK_LOCAL, params, callBack);
    }
}
