/*
 * Shows the signed-in user's saved profile, lets the user change their contact phone on the
 * server, and signs the user out. init parses a JSON profile from shared preferences into the
 * LoginBean field ben, and the views show its values. A successful phone update writes the changed
 * bean back under the same key, so the next visit shows the new number. Signing out only clears
 * the auto-login flag and then returns to LoginActivity.
 */
package com.lansalix.video.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.VideoOptions;
import com.lansalix.video.bean.LoginBean;
import com.lansalix.video.config.APIConfig;
import com.lansalix.video.util.GsonUtil;
import com.lansalix.video.util.MyOkHttp;
import com.lansalix.video.util.SpUtils;
import com.lansalix.video.util.SystemUtils;
import com.lansalix.video.util.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseActivity {
    private String TAG = "PersonalCenterActivity";

    @BindView(R.id.doneanjian)
    TextView doneanjian;
    @BindView(R.id.phonecunchu)
    TextView phonecunchu;
    @BindView(R.id.portment)
    TextView portment;
    @BindView(R.id.telphone)
    EditText telphone;
    @BindView(R.id.xzcompany)
    TextView xzcompany;
    @BindView(R.id.gonghao)
    TextView gonghao;
    SharedPreferences sp;
    private String userId;
    /**
     * Profile parsed in init; stays null when no "userInfo" entry is stored, and then a successful
     * phone update skips the local save.
     */
    LoginBean ben;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_personalcenter);
        // Binding has to come before init, which writes into the bound view fields; until bind
        // runs those fields are null.
        ButterKnife.bind(this);
        SystemUtils.getInstance().TitleBarSetting(this);
        init();
    }

    private void init() {
        sp = SpUtils.getInstance(this);
        // The fallback is the four-letter text "null", not a Java null.
        userId = sp.getString("userId", "null");
        String json = sp.getString("userInfo", "");
        // An empty string means no saved profile, so the views keep what the layout gives them and
        // ben stays null.
        if (!json.equals("")) {
            ben = GsonUtil.fromJson(LoginBean.class, json);
            // The same userId fills both doneanjian and gonghao.
            doneanjian.setText(ben.userId);
            phonecunchu.setText(ben.userName);
            gonghao.setText(ben.userId);
            // Both a Java null and the literal text "null" become "". The cleaned value is written
            // back into ben, so a later save stores "" rather than "null".
            ben.groupName = (ben.groupName==null||"null".equals(ben.groupName))?"":ben.groupName;
            portment.setText(ben.groupName);
            ben.userContact = (ben.userContact==null||"null".equals(ben.userContact))?"":ben.userContact;
            telphone.setText(ben.userContact);
            // Puts the cursor after the last character, which is why userContact must be non-null
            // first: "12345" gives position 5, and "null" cleaned to "" gives 0.
            telphone.setSelection(ben.userContact.length());
            ben.userCompany = (ben.userCompany==null||"null".equals(ben.userCompany))?"":ben.userCompany;
            xzcompany.setText(ben.userCompany);
        }
    }

    @OnClick({R.id.detailsBack_img, R.id.updata_btn, R.id.zhuxiao})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.detailsBack_img) {
            finish();
        } else if (id == R.id.updata_btn) {
            // The trimmed text is sent even when it is empty.
            String phone = telphone.getText().toString().trim();
            updataPhone(phone);
        } else if (id == R.id.zhuxiao) {
            // Only the auto-login flag is cleared; "userId" and "userInfo" stay in preferences.
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isAutomaticLogin", false);
            editor.apply();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void updataPhone(final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);

        // The result arrives later in the callback, so nothing on screen changes until the server
        // answers or the request fails.
        MyOkHttp.postString(APIConfig.getInstance().getModifyPhone(), params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "onError: " + e.getMessage());
                ToastUtils.showToast(VideoOptions.getAppInstance(), "修改失败,请检查网络连接");
            }

            @Override
            public void onResponse(String response, int i) {
                Log.d(TAG, "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "sts" equal to "0" counts as success; any other value only shows the
                    // server's "msg".
                    if ("0".equals(jsonObject.getString("sts"))) {
                        if (ben != null) {
                            ben.userContact = phone;
                            // Rewrites the whole cached profile, so init shows the new number the
                            // next time this screen opens.
                            sp.edit().putString("userInfo", new Gson().toJson(ben)).apply();
                        }
                        ToastUtils.showToast(VideoOptions.getAppInstance(), jsonObject.getString("msg"));
                    } else {
                        ToastUtils.showToast(VideoOptions.getAppInstance(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
