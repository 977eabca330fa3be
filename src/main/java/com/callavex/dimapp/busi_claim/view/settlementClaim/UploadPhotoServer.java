/*
 * A bound service that takes photo upload tasks through its binder and runs each one on a thread
 * pool. Each task's images without a category are compressed and uploaded to OSS storage, and the
 * resulting attachment records go to the claim repository. Records from successful uploads, and
 * items that already have a category, are gathered in the static uploadSucessList and tagged with
 * the task's position. When a task's progress counter reaches its item count, onTaskUploadSucess
 * takes out that position's records and calls request. Progress and final results are posted to
 * the screen as UpdatePhotosUIEventBus events through EventBus.
 */
package com.callavex.dimapp.busi_claim.view.settlementClaim;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.callavex.dimapp.busi_claim.model.OSSResponse;
import com.callavex.dimapp.busi_claim.model.SelectImagesBean;
import com.callavex.dimapp.busi_claim.model.params.UpdatePhotosUIEventBus;
import com.callavex.dimapp.busi_claim.model.params.UploadPhotosTask;
import com.callavex.dimapp.busi_claim.repository.SettlementClaimRepositoryManager;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.Utils;
import com.callavex.dimapp.main.base.model.response.BaseResponse;
import com.callavex.dimapp.main.base.model.response.ScucessBaseResponse1;
import com.callavex.dimapp.main.repository.network.subscriber.ICallBack;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.StringUtil;
import com.callavex.lib_core.util.TimeUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * description:负责处理照片上传的后台服务
 */
public class UploadPhotoServer  extends Service {

    /**
     * Shared by every task and every service instance because it is static. Each record carries a
     * task position in categoryPostion so that onTaskUploadSucess can pick out one position's
     * records. It is created lazily, and every read or change of it happens under the
     * UploadPhotoServer.class lock.
     */
    private static List<SelectImagesBean.AtachmentDTO> uploadSucessList;

    /**
     * Tasks are added from the binder caller's thread and removed on pool threads, both while
     * holding the list's lock.
     */
    private ArrayList<UploadPhotosTask> taskQueue;

    /**
     * A cached pool created in onCreate. Each executeTask call submits one runnable, so several
     * tasks can upload at the same time.
     */
    private ExecutorService executorService;
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but its methods all act on this service's queue and pool.
        return new UploadBinder();
    }

    public class UploadBinder extends Binder
    {
        /**
         * A task the queue already contains, judged by contains and so by UploadPhotosTask.equals,
         * is ignored and schedules nothing. The runnable is only submitted here and takes the
         * queue lock again when it runs on a pool thread.
         */
        public void addTask(UploadPhotosTask task){
            synchronized (taskQueue){
                if(!taskQueue.contains(task)){
                    taskQueue.add(task);
                    executeTask();
                    Log.e("upload","添加任务");
                }
            }
        }

        /**
         * Skips the file upload step and sends the given records straight to the repository.
         */
        public void request(UploadPhotosTask task,List<SelectImagesBean.AtachmentDTO> uploadData){
            UploadPhotoServer.this.request(task,uploadData);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("upload","服务启动");
        // onCreate runs before onBind, so the queue and pool exist before any binder call can
        // reach them.
        taskQueue=new ArrayList<>();
        executorService= Executors.newCachedThreadPool();
    }



    private void executeTask(){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e("upload","准备执行添加任务");
                UploadPhotosTask polled;
                synchronized (taskQueue){
                    // Takes the oldest queued task. Each added task schedules one runnable, but a
                    // runnable may take a task that was added by a different addTask call.
                    polled=taskQueue.isEmpty()?null:taskQueue.remove(0);
                }
                if(polled!=null){
                    UploadPhotosTask task=polled;
                    Log.e("upload","执行添加任务");
                    if(task!=null){
                        // Without an upload config the task is dropped, and no event is posted for
                        // it.
                        OSSResponse ossResponse=task.getUploadConfg();
                        if(ossResponse!=null){
                            List<SelectImagesBean.AtachmentDTO> itemlist=task.getList();
                            if(itemlist==null){
                                return;
                            }

                            // A single item that already has a relate number is treated as already
                            // uploaded. Its record is submitted directly, with no upload and no
                            // progress events.
                            if(itemlist.size()==1&&
                                    !StringUtil.isEmpty(itemlist.get(0).getRelateNo())){
                                request(task,itemlist);
                                return;
                            }

                            // The progress counter goes up once for every item, whichever branch
                            // the item takes, so reaching itemlist.size() marks the task's end.
                            // Example: with 3 items, one categorized and two uploaded, the counter
                            // reaches 3 on the last finish, whatever the order.
                            for(int it=0;it<itemlist.size();it++){
                                SelectImagesBean.AtachmentDTO dto=itemlist.get(it);
                                if(dto!=null){
                                    String filePaht=dto.getFilePath();
                                    if(StringUtil.isEmpty(dto.getAttachmentCategory())){
                                        if(!StringUtil.isEmpty(filePaht)){
                                            // The compressed file is what gets uploaded. Its name
                                            // becomes the attachment name and the end of the
                                            // attachment URL in onPartUploadSucess.
                                            final File file= Utils.compressBitampToSize(filePaht);

                                            //开始上传
                                            OSSCreateBucketManger.getInstance().uploadFile(file, ossResponse, new OSSCreateBucketManger.onUploadListener() {
                                                @Override
                                                public void onUploadProgress(int currentSize, int totalSize) {

                                                }
                                                @Override
                                                public void onUploadSucess(int position) {
                                                    // Both success and failure add one to the counter,
                                                    // so it counts finished items, not successful ones.
                                                    int progress=task.getCurrentUploadProgress()+1;
                                                    task.setCurrentUploadProgress(progress);
                                                    Log.e("upload","上传成功"+progress+"--"+task.getPostion());

                                                    //通知界面更新
                                                    onPartUploadSucess(task,file,dto.getUniqueCode(),dto.getShootingDate());

                                                    // onPartUploadSucess has already stored this item's
                                                    // record by this point, so the record is included
                                                    // when the task's records are collected.
                                                    boolean allUploadSucess=progress==itemlist.size();
                                                    if(allUploadSucess){
                                                        Log.e("upload","全部上传成功"+progress+"--"+task.getPostion());
                                                        //如果当前任务全部上传完成的话，则自动去绑定该次上传的图片
                                                        onTaskUploadSucess(task);

                                                    }
                                                }

                                                @Override
                                                public void onUploadFail(String errorMsg, int pos) {
                                                    int progress=task.getCurrentUploadProgress()+1;
                                                    task.setCurrentUploadProgress(progress);

                                                    boolean allUploadSucess=progress==itemlist.size();
                                                    // When the last item fails, allUploadSucess is true
                                                    // here. refreshUIOnSigleUploadResponse then runs
                                                    // onTaskUploadSucess, so the records that did upload
                                                    // are still submitted.
                                                    List<SelectImagesBean.AtachmentDTO> failList=task.getFailList();
                                                    failList.add(dto);
                                                    task.setFailList(failList);

                                                    //通知界面更新
                                                    refreshUIOnSigleUploadResponse(task,errorMsg,allUploadSucess);
                                                }
                                            },it+1);
                                        }else{
                                            // An item with no category and no file path counts as
                                            // finished without any upload, so the completion check
                                            // can still reach the item count.
                                            int progress=task.getCurrentUploadProgress()+1;
                                            task.setCurrentUploadProgress(progress);
                                            refreshUIOnSigleUploadResponse(task,"",progress==itemlist.size());
                                        }

                                    }else{
                                        //不是空类型的图片不需要上传，直接组装进入队列
                                        dto.setCategoryPostion(task.getPostion());
                                        // Lazy creation here and in onPartUploadSucess is
                                        // done under the class lock, as both can run on different threads.
                                        synchronized (UploadPhotoServer.class){
                                            if(uploadSucessList==null){
                                                uploadSucessList=new ArrayList<>();
                                            }
                                            task.setCurrentUploadProgress(task.getCurrentUploadProgress()+1);
                                            uploadSucessList.add(dto);
                                        }
                                        // This compares this task's progress with its item
                                        // count, so entries left by other tasks do not change when
                                        // the request fires.
                                        if(task.getCurrentUploadProgress()==itemlist.size()){
                                            onTaskUploadSucess(task);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the attachment record from the task's metadata. The URL is the OSS path from the
     * config, then "/", then the compressed file's name. It posts a progress event with
     * allUpLoadSucess false and leaves the completion check to its caller.
     */
    private void onPartUploadSucess(UploadPhotosTask task,
                                    File file,String uniqueCode,String shootInfoTime){
        //暂存上传成功的图片数据

        synchronized (UploadPhotoServer.class){
            if(uploadSucessList==null){
                uploadSucessList=new ArrayList<>();
            }
        }

        SelectImagesBean.AtachmentDTO dto=new SelectImagesBean.AtachmentDTO();
        dto.setRelateNo(task.getBusinessNo());
        dto.setAttachmentCategory(task.getSubclassName());
        dto.setAttachmentMainCategory(task.getCategoryName());
        dto.setAttachmentName(file.getName());
        dto.setUploadTime(TimeUtil.getFormatTimeStr(System.currentTimeMillis()));
        dto.setShootingDate(shootInfoTime);
        dto.setUniqueCode(uniqueCode);
        dto.setAttachmentUrl(task.getUploadConfg().getOssFilePath()+"/"+file.getName());
        dto.setRelateNo(task.getBusinessNo());
        dto.setCategoryPostion(task.getPostion());
        synchronized (UploadPhotoServer.class){
            uploadSucessList.add(dto);
        }

        refreshUIOnSigleUploadResponse(task,"",false);
    }


    /**
     * Posts a progress event that reads the task's current counter. When allUpLoadSucess is true,
     * it first runs onTaskUploadSucess, so the bind request starts before the event is posted.
     */
    private void refreshUIOnSigleUploadResponse(UploadPhotosTask task,String errorCodeMessage,boolean allUpLoadSucess){
        //通知界面更新
        UpdatePhotosUIEventBus event=new UpdatePhotosUIEventBus();
        event.setPostion(task.getPostion());
        event.setSize(task.getList().size());
        event.setProgress(task.getCurrentUploadProgress());
        event.setErrorCode(errorCodeMessage);
        event.setTask(task);
        event.setAllUplodSucess(allUpLoadSucess);
        if(allUpLoadSucess){
            onTaskUploadSucess(task);
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Removes every record in the shared list whose categoryPostion equals this task's position,
     * whichever task stored it, and sends them all in one request. If none match, nothing is sent.
     * The collection and the removal happen under the class lock, so two completing tasks cannot
     * take the same record.
     */
    private void onTaskUploadSucess(UploadPhotosTask task){

        synchronized (UploadPhotoServer.class){
        if(uploadSucessList!=null&&uploadSucessList.size()>0){
            //对当前任务对象进行筛选，，筛选出当前任务需要上传的图片对象，进行绑定操作
            Iterator<SelectImagesBean.AtachmentDTO> iterator=uploadSucessList.iterator();
            int taskTabPostion=task.getPostion();
            List<SelectImagesBean.AtachmentDTO> list=new ArrayList<>();
            while(iterator.hasNext()){
                SelectImagesBean.AtachmentDTO dto=iterator.next();
                if(dto.getCategoryPostion()==taskTabPostion){
                    list.add(dto);
                    iterator.remove();
                }
            }

            Log.e("upload","list size"+list.size());

            if(list.size()>0){
                request(task,list);
            }
        }
        }
    }

    /**
     * Public so that the binder can reach it. The outcome of the repository call goes to
     * refreshUIOnAllUploadSucess, together with the same records, for the event and for the task's
     * fail list.
     */
    public void request(UploadPhotosTask task,List<SelectImagesBean.AtachmentDTO> uploadData){
        SettlementClaimRepositoryManager.getInstance().submitUploadImgs(task.getReportNo(), task.getBusinessNo(),uploadData, false, new ICallBack<ScucessBaseResponse1>() {
            @Override
            public void onSuccess(BaseResponse response, ScucessBaseResponse1 data) {
                refreshUIOnAllUploadSucess(task,uploadData,true);
                ToastUtil.show(task.getSubclassName()+ "影像上传成功");
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                refreshUIOnAllUploadSucess(task,uploadData,false);

                ToastUtil.showAlertFromTop(AppUtil.getTopActivity(),task.getSubclassName()+"分类"+errorMsg);
            }
        });
    }

    /**
     * On success, it posts a final event whose sizes come from the submitted records. On failure,
     * it stores those records as the task's bind fail list and posts through
     * refreshUIOnSigleUploadResponse with true. That path runs onTaskUploadSucess again, which
     * sends another request only if new records for this position have been stored since.
     */
    private void refreshUIOnAllUploadSucess(UploadPhotosTask task,List<SelectImagesBean.AtachmentDTO> uploadData,boolean isBindSucess){
        //通知界面更新--- 全部绑定成功，，，
        UpdatePhotosUIEventBus event=new UpdatePhotosUIEventBus();
        // The final event always resets progress to 0.
        event.setProgress(0);//最后复位成这样的状态就好了啊
        event.setTask(task);
        if(isBindSucess){
            event.setPostion(task.getPostion());
            event.setSize(uploadData.size());
            event.setSucessSize(uploadData.size());
            event.setAllUplodSucess(true);
            EventBus.getDefault().post(event);
        }else{
            //绑定失败的话，进行数据装载
            task.setBindDataFailList(uploadData);
            refreshUIOnSigleUploadResponse(task,"绑定失败",true);
        }
    }
}
