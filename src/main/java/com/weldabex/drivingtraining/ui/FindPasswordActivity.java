/*
 * Lets a student reset a forgotten password by phone. Tapping the code button checks the phone
 * number, starts an 80-second countdown on that button and sends the number to the sendMsg
 * endpoint. Tapping submit checks the phone, the password and its confirmation, then sends the
 * phone, the new password and the code to recoverPwd. Both GET requests show the loading dialog
 * and toast the server's resMsg. A reply whose resCode is "0" saves the phone under "mobile" in
 * USER_INFO, opens LoginActivity and closes this screen.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phonenumber, et_code, et_password,et_confirm_password;
    private Button btn_get_code, btn_submit;
    /**
     * Countdown that locks the get-code button; created once in onCreate and reused for every code
     * request.
     */
    private TimeCount timeCount;
    private TextView tvTitleName;
    private ImageView ivBack;
    /**
     * USER_INFO preferences, written only after a successful reset, under the key "mobile".
     */
    private SharedPreferences mSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
        // Built after initView because its callbacks write to btn_get_code. 80000 ms in total with
        // 1000 ms ticks gives about 80 seconds of lockout; for example, a tick with 42500 ms left
        // shows 42s.
        timeCount = new TimeCount(80000, 1000);//构造CountDownTimer对象
    }


    private void initView() {
        mSharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText("忘记密码");
        et_code = (EditText) findViewById(R.id.et_find_pwd_code);
        // The phone input type gives the code field a dial-pad style keyboard.
        et_code.setInputType(InputType.TYPE_CLASS_PHONE);
        et_confirm_password = (EditText) findViewById(R.id.et_find_pwd_confirm_password);
        btn_get_code = (Button) findViewById(R.id.btn_find_pwd_get_code);
        btn_submit = (Button) findViewById(R.id.btn_find_pwd_submit);
        et_phonenumber = (EditText) findViewById(R.id.et_find_pwd_phonenumber);
        et_password = (EditText) findViewById(R.id.et_find_pwd_password);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btn_submit.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_find_pwd_get_code:
                if (checkPhoneNumber()) {
                    // The countdown starts before the request, so the button is disabled at once
                    // and a second tap cannot send a duplicate request while the first is pending;
                    // requestCode undoes this on failure.
                    timeCount.start();
                    String tell = et_phonenumber.getText().toString().trim();
                    LogUtil.e("FindPassword","url  ="+ "http://203.0.113.19/DrivingTrainingReservation/api/v1/" + "studentLogin/sendMsg?" + "tel=" + tell);
                    // Only digits reach this point because checkPhoneNumber's pattern matched the
                    // whole text, so the number needs no URL encoding, unlike the password and
                    // code below.
                    requestCode("http://203.0.113.19/DrivingTrainingReservation/api/v1/" + "studentLogin/sendMsg?" + "tel=" + tell);
                }
                break;
            case R.id.btn_find_pwd_submit:
                if (checkIsNull()) {
                    String tel = et_phonenumber.getText().toString().trim();
                    String pwd = et_password.getText().toString().trim();
                    String code = et_code.getText().toString().trim();
                 // pwd and code go through encodeParam because validation allows any characters,
                 // and an & or a space would otherwise split or corrupt the query string.
                 requestData("http://203.0.113.19/DrivingTrainingReservation/api/v1/" + "studentLogin/recoverPwd?" + "tel=" + tel + "&pwd=" + encodeParam(pwd) + "&code=" + encodeParam(code));
                }
                break;
        }
    }

    // 对查询参数进行URL编码
    private String encodeParam(String value) {
        // Java always supports UTF-8, so the raw-value fallback is not expected to run; for
        // example, "a b&c" becomes "a+b%26c".
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /*
     * 文本框是否为空
     */
    private boolean checkIsNull() {
        // The checks run in a fixed order and stop at the first failure, which is toasted; temp
        // becomes true only when all of them pass. For example, phone "13812345678", password
        // "abc123" and confirm "abc124" pass the phone and length checks and then fail on the
        // mismatch.
        boolean temp = false;
        if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
            ToastUtil.showToast(this, "手机号不能为空");
        } else if (et_phonenumber.getText().toString().length() < 11) {
            ToastUtil.showToast(this, "手机号不能少于11位");
        } else if (!isMobileNO(et_phonenumber.getText().toString())) {
            ToastUtil.showToast(this, "该手机号无效");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            ToastUtil.showToast(this, "密码不能为空");
        } else if (et_password.getText().toString().length() < 6) {
            ToastUtil.showToast(this, "密码不能少于6位");
        } else if(!et_password.getText().toString().equals(et_confirm_password.getText().toString())){
            ToastUtil.showToast(this, "两次密码不一致");
            temp = false;
        } else {
            temp = true;
        }
        return temp;
    }

    private boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * matches() must cover the whole string, so the pattern accepts exactly 11 digits: a 1, then
     * 3, 5 or 8, then nine more. "13812345678" passes, "12812345678" fails on its second digit,
     * and null or empty input returns false before any matching.
     */
    private boolean isMobileNO(String mobiles) {
        String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    // 验证手机号
    public Boolean checkPhoneNumber() {
        // Runs the same three phone checks, in the same order and with the same messages, as the
        // start of checkIsNull; it is used before asking for a code, when no password is needed
        // yet.
        Boolean temp = false;
        if (TextUtils.isEmpty(et_phonenumber.getText().toString())) {
            ToastUtil.showToast(this, "手机号不能为空");
            temp = false;
        } else if (et_phonenumber.getText().toString().length() < 11) {
            ToastUtil.showToast(this, "手机号不能少于11位");
            temp = false;
        } else if (!isMobileNO(et_phonenumber.getText().toString())) {
            ToastUtil.showToast(this, "该手机号无效");
            temp = false;
        } else {
            temp = true;
        }
        return temp;
    }

    /**
     * An inner, non-static class, so its callbacks can reach the enclosing activity's
     * btn_get_code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        /**
         * Restores the label and clickability; requestCode's failure handler also calls it
         * directly to unlock the button early.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_code.setClickable(true);
            btn_get_code.setText("获取验证码");
        }

        /**
         * Disabling clicks on every tick keeps the button locked for the whole countdown. Integer
         * division truncates, so 5999 ms left shows 5s.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_get_code.setClickable(false);
            btn_get_code.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }

    /**
     * Shows the loading dialog, which both outcomes dismiss: directly in onFailure, and in the
     * finally block in onSuccess.
     */
    public void requestCode(String url) {
        LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
        HttpUtils http = new HttpUtils();
        // A cache expiry of zero keeps xUtils from answering a repeated GET from its cache.
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingFragment.dismiss(getSupportFragmentManager());
                // With no connectivity the user is handed to NetUtil.setNetworkMethod; otherwise
                // the failure is reported as a busy server.
                if (!NetUtil.isConn(FindPasswordActivity.this)) {
                    NetUtil.setNetworkMethod(FindPasswordActivity.this);
                } else {
                    ToastUtil.showToast(FindPasswordActivity.this, "服务器繁忙");
                }
                // cancel() alone would leave the button locked with its last countdown text, so
                // onFinish() is called by hand to restore it immediately.
                timeCount.cancel();
                timeCount.onFinish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.e("tah","result = "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // resMsg is shown whatever the outcome. A body that is not JSON or lacks
                    // resMsg is only logged, and the finally block still closes the dialog.
                    String msg = jsonObject.getString("resMsg");
                    ToastUtil.showToast(FindPasswordActivity.this, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    LoadingFragment.dismiss(getSupportFragmentManager());
                }
            }
        });
    }

    public void requestData(String url) {
        LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingFragment.dismiss(getSupportFragmentManager());
                if (!NetUtil.isConn(FindPasswordActivity.this)) {
                    NetUtil.setNetworkMethod(FindPasswordActivity.this);
                } else {
                    ToastUtil.showToast(FindPasswordActivity.this, "服务器繁忙");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A resCode of "0" marks success. commit() writes the phone synchronously
                    // before LoginActivity starts and this screen finishes. resMsg is toasted in
                    // both cases, after the navigation on success.
                    if (jsonObject.getString("resCode").equals("0")) {
                        SharedPreferences.Editor ed = mSharedPreferences.edit();
                        ed.putString("mobile", et_phonenumber.getText().toString());
                        ed.commit();
                        Intent intent = new Intent(FindPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    String resMsg = jsonObject.getString("resMsg");
                    ToastUtil.showToast(FindPasswordActivity.this, resMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    LoadingFragment.dismiss(getSupportFragmentManager());
                }
            }
        });
    }
}
