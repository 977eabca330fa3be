/*
 * Static helpers for WeChat sharing through the app-wide DimApp.api. They show a preview dialog
 * for a captured bitmap that then sends it as an image message or saves it to the gallery, capture
 * bitmaps from views and scroll views, stitch two bitmaps vertically, and send web-page links.
 * Every send builds a WXMediaMessage with a PNG thumbnail from bmpToByteArray, a timestamp-based
 * transaction and the scene in mTargetScene. Several helpers recycle the bitmaps they are given,
 * so callers must not reuse those bitmaps afterwards.
 */
package com.callavex.dimapp.busi_policy.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.DimApp;
import com.callavex.dimapp.busi_claim.model.PhotoEntry;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.OnSaveFileToGalleryListener;
import com.callavex.dimapp.busi_claim.viewmodel.camera.lib.Utils.Utils;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.main.base.h5.H5UrlManager;
import com.callavex.lib_core.util.AppUtil;
import com.callavex.lib_core.util.ToastUtil;

import java.io.ByteArrayOutputStream;

public class WeChartSharedUtil {

   /**
    * Private and never assigned in this class, so it keeps its default 0 and every request is sent
    * with scene 0.
    */
   private static  int  mTargetScene ;
    /*WXSceneSession 会话
     WXSceneTimeline  朋友圈
     WXSceneFavorite  收藏  */

    public static  void  popShotSrceenDialog(Activity activity,Bitmap shotScreenBitmap,OnDissmisShareDialogListener listener,boolean isSharedWeChart){
        AlertDialog mShotScreenDialog=null;
        mShotScreenDialog=new AlertDialog.Builder(activity).create();
        View  mDialogLayout=View.inflate(activity,R.layout.share_layout,null);
        RelativeLayout mContentLayout=(RelativeLayout)mDialogLayout.findViewById(R.id.content_layout);

        TextView mShared=mDialogLayout.findViewById(R.id.share);
        // The same button either shares or saves, depending on isSharedWeChart; only its label
        // changes here.
        if (isSharedWeChart){
            mShared.setText("分享至微信");
        }else{
            mShared.setText("保存至相册");
        }

        ImageView mCutScreenImg=(ImageView)mDialogLayout.findViewById(R.id.show_cut_screen_img);
        mCutScreenImg.setImageBitmap(shotScreenBitmap);
        View mCanle=mDialogLayout.findViewById(R.id.cancle);
        // The effectively final copy lets the click listeners below capture the dialog.
        AlertDialog finalMShotScreenDialog = mShotScreenDialog;
        mCanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first, then tells the listener; the bitmap is left
                // untouched.
                finalMShotScreenDialog.dismiss();
                if (listener!=null){
                    listener.onDissmisShareDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the share or save runs, and the dialog is dismissed
                // after it whatever the outcome.
                if (listener!=null){
                    listener.onDissmisShareDialog();
                }

                if (isSharedWeChart){
                    // Without a supported WeChat client only a toast is shown, and the bitmap is
                    // not sent.
                    if (!AppUtil.isWxAppInstalledAndSupported(DimApp.api, activity)) {
                        ToastUtil.show("请先安装微信客户端");
                    }else{
                        // sharedBitmap recycles shotScreenBitmap, so that bitmap can't be used
                        // after this call.
                        sharedBitmap(shotScreenBitmap);
                    }
                }else{

                    // The gallery file is named after the current epoch milliseconds, so two saves
                    // in the same millisecond share a name; the result arrives later through the
                    // callback.
                    Utils.saveBmp2Gallery(activity, shotScreenBitmap, String.valueOf(System.currentTimeMillis()), new OnSaveFileToGalleryListener() {
                        @Override
                        public void onSaveFileToGallerySucess(PhotoEntry mNewPhoto) {
                            ToastUtil.show("保存成功");
                        }

                        @Override
                        public void onSaveFileToGalleryFail() {
                            ToastUtil.show(activity,"保存失败，可重试");


                        }
                    });

                }
                finalMShotScreenDialog.dismiss();



                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mShotScreenDialog.setView(mDialogLayout);
        Window mWindow=mShotScreenDialog.getWindow();
        Display mDisplay=mWindow.getWindowManager().getDefaultDisplay();
        // Content area is 85% of the display width wide and half that width tall; for example, a
        // 1080 px display gives 918 by 540 px.
        RelativeLayout.LayoutParams mLayoutParams=new RelativeLayout.LayoutParams((int) (mDisplay.getWidth()*0.85), (int) (mDisplay.getWidth()*0.5));
        mContentLayout.setLayoutParams(mLayoutParams);
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);
        // Show comes last, after the view, layout and animation are set.
        mShotScreenDialog.show();

    }

    public  interface  OnDissmisShareDialogListener{

        void  onDissmisShareDialog();



    }

    /**
     * Draws a view into a new bitmap at its current size. The view must already be laid out,
     * because a width or height of 0 makes createBitmap throw.
     */
    public static Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // White fill first, so transparent parts of the view come out white instead of clear.
        canvas.drawColor(Color.WHITE);
        // Lays the view out again at the origin so that it draws from the bitmap's top-left
        // corner.
        v.layout(0, 0, w, h);
        v.draw(canvas);

        return bmp;
    }


    /**
     * 获取ScrollView控件的截图
     */
    public static Bitmap getBitmapByView(NestedScrollView scrollView) {
        // Height is the sum of the children's heights, so the bitmap covers the whole scrolled
        // content and not just the visible part.
        int h = 0;
        Bitmap bitmap = null;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // Side effect: each child's background stays white after the capture.
            scrollView.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, which halves memory for tall
        // captures but drops transparency.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(),h, Bitmap.Config.RGB_565);

        scrollView.draw(new Canvas(bitmap));

        return bitmap;

    }




    /**
     * 将两个Bitmap拼接到一起
     * @param text
     * @param logo
     * @return
     */
    public  static Bitmap toConformBitmap(Bitmap text, Bitmap logo){
        // Stacks text above logo on a canvas as wide as logo and as tall as both together. logo
        // must be non-null, since its width is read directly.
        if(text == null){
            return null;
        }
        int textWidth = text.getWidth();
        int logoWidth = logo.getWidth();

        int top=text.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(logoWidth,
                top+logo.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(text, 0, 0, null);
        //如果两张图片宽度不一致，就将通栏小图做补全处理

        if (textWidth<logoWidth){
            int st_start=logoWidth-textWidth;
            Bitmap st=Bitmap.createBitmap(st_start, top, Bitmap.Config.ARGB_8888);
            Canvas canvas_st = new Canvas(st);
            canvas_st.drawColor(Color.WHITE);
            canvas.drawBitmap(st, textWidth, 0, null);

        }




        canvas.drawBitmap(logo, 0, top, null);
        canvas.save();
        canvas.restore();


        //释放原图
        text.recycle();
        logo.recycle();

        return newBitmap;
    }


    //分享图片,这里用到了一张压缩图片，主要是为了传递图片的缩略图

    public static void sharedBitmap(Bitmap shoteScreenBitmap){
        WXImageObject imgObj = new WXImageObject(shoteScreenBitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The 150x150 thumbnail ignores aspect ratio, and it must be made before the next line
        // recycles the source.
        Bitmap thumb = Bitmap.createScaledBitmap(shoteScreenBitmap, 150, 150, true);
        shoteScreenBitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction is "img" followed by the current milliseconds.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = mTargetScene;
        DimApp.api.sendReq(req);
    }

    /**
     * Appends query parameters to the H5 base URL and sends the link with a thumbnail decoded from
     * the drawable resource id mType. Values are concatenated without URL encoding, so a null
     * becomes the text "null" and isEcommerce becomes "true" or "false".
     */
    public static void shareWebPageUrl(Context context,String orderNumber,String mAssestId,boolean isEcommerce,int mType,String dealerCode){
        if (!AppUtil.isWxAppInstalledAndSupported(DimApp.api, context)) {
            ToastUtil.show(   "请先安装微信客户端");
            return;
        }

        StringBuffer mStringBuffer=new StringBuffer();

        mStringBuffer.append(H5UrlManager.getH5Url(H5UrlManager.URL.SHARE_QUETO_DETAILS));

        // This first parameter has no leading '&', so the base URL must already end with the query
        // separator.
        mStringBuffer.append("token="+UserManager.getInstance().getUserAsscessToken());
        //拼接订单号
        mStringBuffer.append("&orderNo="+orderNumber);

        //拼接服务商代码
        mStringBuffer.append("&dealerCode="+ dealerCode);

        //拼接任务号
        mStringBuffer.append("&taskId="+mAssestId);

        //拼接省级代码
        mStringBuffer.append("&provienceCode="+UserManager.getInstance().getDelerPronviceCode());

        //拼接分享类型
        mStringBuffer.append("&isNewInsurance="+isEcommerce);


        //拼接商家标识
        mStringBuffer.append("&manufacturer="+UserManager.getInstance().getManufactureers());

        //拼接当前业务线
        mStringBuffer.append("&brandCode="+UserManager.getInstance().getBrandCode());



        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = mStringBuffer.toString();

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "一车通保 ";
        msg.description = "一车通保为您提供精准快捷的车险报价";
        //缩略图取自传入的图片资源id
        Bitmap  thumb = BitmapFactory.decodeResource(context.getResources(), mType);

        // Unlike the other overload there is no null check here, so mType must decode to a bitmap.
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene =mTargetScene;
        DimApp.api.sendReq(req);
    }


    /**
     * Sends a ready-made URL with a fixed title and description, using the launcher icon as its
     * thumbnail.
     */
    public static void shareWebPageUrl(Context context,String urlPath){
        if (!AppUtil.isWxAppInstalledAndSupported(DimApp.api, context)) {
            ToastUtil.show(   "请先安装微信客户端");
            return;
        }


        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = urlPath;

        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "一车通保 ";
        msg.description = "您有一个保单待支付，请点击查看";
        Bitmap  thumb=null;
        thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        // If decoding gives null, the message goes out with no thumbnail rather than failing.
        if (thumb!=null){
            msg.thumbData = bmpToByteArray(thumb, true);
        }



        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene =mTargetScene;
        DimApp.api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. The bitmap is recycled only after
     * compress has read its pixels.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String buildTransaction(final String type) {
        // A null type gives the milliseconds alone; otherwise the type is followed by the
        // milliseconds, such as "webpage" plus those digits, so two sends in the same millisecond
        // share an id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
