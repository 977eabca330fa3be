/*
 * Shows a four-image pager, and when the last image is selected it leaves either for the main
 * screen or for a phone-number login flow, depending on the isLoginPage extra. onCreate stores a
 * flag in shared preferences, sets MyAdapter over the imageViews list and installs a page listener
 * that does the routing. In the login flow, showProgress and dismissProgress bracket the token
 * request, and the request's callbacks decide whether to finish the activity or switch to the
 * regular login route.
 */
package com.callavex.dimapp.busi_launch.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.callavex.dimapp.R;
import com.callavex.dimapp.application.BaseApplication;
import com.callavex.dimapp.busi_mine.model.user.UserManager;
import com.callavex.dimapp.busi_mine.repository.AliPhoneNumberAuthManager;
import com.callavex.dimapp.main.base.mvvm.ProgressDialog;
import com.callavex.lib_core.sharedpreferences.SPManager;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Each entry is one page, and the last index triggers leaving the screen, so adding an image
     * pushes that point back.
     */
    private int[] images = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
    private List<ImageView> imageViews;
    private ViewPager viewPager;
    /**
     * Read once in onCreate; at the last page it chooses between the login flow and the main
     * screen.
     */
    private boolean isToLogin;

    public ProgressDialog mProgeressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_layout);
        Intent intent = getIntent();
        isToLogin = intent.getBooleanExtra("isLoginPage", false);
        // Stores true under this key as soon as the screen opens, not when the last page is
        // reached.
        SPManager.synPut(BaseApplication.getInstance(), "isshow_guide_page", true);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // getCount reads images.length, while imageViews is read only when a page is instantiated,
        // so the loop below must fill the list to that same length first.
        viewPager.setAdapter(new MyAdapter());
        imageViews = new ArrayList<ImageView>();

        // 初始化图片资源
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(images[i]);
            imageViews.add(imageView);

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every selection of the last page, not only the first; with four images,
                // that page is index 3.
                if (position == images.length - 1) {
                    if (isToLogin){
                        showProgress();
                        AliPhoneNumberAuthManager.getInstance().getLoginToken(LaunchActivity.this, new AliPhoneNumberAuthManager.onGetAlicomPhoneTokenListenr() {
                            @Override
                            public void onAliAuthPageSucess(TokenRet ret) {
                                dismissProgress();
                                // If ret is null or carries any other code, the dialog is
                                // dismissed but the activity stays open.
                                if(ret!=null&&"600001".equals(ret.getCode())) {
                                    Log.e("ali","唤起授权页成功:\n"+ret);
                                    LaunchActivity.this.finish();
                                }
                            }

                            @Override
                            public void onAliGetLoginTokenSucess(TokenRet ret) {
                                // Passes the token on; this callback neither dismisses the dialog
                                // nor finishes the activity.
                                AliPhoneNumberAuthManager.getInstance().aliyunLogin(ret.getToken());
                            }

                            @Override
                            public void onAliGetLoginTokenFail(String errorCode) {
                                dismissProgress();
                                // Falls back to the regular login route, then finishes so that
                                // going back does not return to the guide.
                                ARouter.getInstance().build("/user/LoginActivity").navigation();
                                LaunchActivity.this.finish();
                            }

                            @Override
                            public void onAliClikToJumpOtherLoginType() {
                                // Takes the same route as the failure case, but without dismissing
                                // the dialog first.
                                ARouter.getInstance().build("/user/LoginActivity").navigation();
                                LaunchActivity.this.finish();
                            }
                        });
                    }else{
                        // Without the extra, the last page goes straight to the main screen.
                        UserManager.getInstance().onJumpMainActivity();
                        finish();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void showProgress() {
        // The dialog is created once and reused on every later call.
        if (mProgeressDialog == null)
            mProgeressDialog = ProgressDialog.createDialog(this, true);

        // The isShowing guard keeps repeated calls from showing the dialog again.
        if(!mProgeressDialog.isShowing()) mProgeressDialog.show();
    }

    public void dismissProgress() {
        // The null check covers calls made before showProgress has ever run.
        if (mProgeressDialog != null && mProgeressDialog.isShowing())
            mProgeressDialog.cancel();
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(imageViews.get(position));// 添加imageView，到viewPager中去。
            return imageViews.get(position);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned, so removing it detaches
            // that page while the view stays in imageViews for reuse.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;// 看看是不是imageView
        }

    }
}
