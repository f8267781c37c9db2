/*
 * Runs the phone-and-password login screen. The account field is reformatted into a 3-4-4 spaced
 * phone number as the user types, and both fields keep the login button clickable only while
 * neither is empty. Tapping login strips the spaces, checks the number, and starts a background
 * task with the number, an MD5 hash of the password and the device brand and model. The result
 * comes back through onSuccess or onFail, keyed by the LOGIN interface: success stores the token,
 * user id and account locally and routes on the login flag, and some error codes open dialogs
 * leading to support, registration or password recovery. The from value read from the intent
 * decides whether a second back press within two seconds exits the whole app.
 */
package com.cy.lorry.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.AppSession;
import com.cy.lorry.R;
import com.cy.lorry.UpdateBaseInteractActivity;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UserObj;
import com.cy.lorry.ui.HomeActivity;
import com.cy.lorry.util.AppManager;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.util.DeviceUtil;
import com.cy.lorry.util.MD5Util;
import com.cy.lorry.util.PreferencesUtil;
import com.cy.lorry.util.VerifyUtil;
import com.cy.lorry.widget.CustomDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends UpdateBaseInteractActivity implements
        View.OnClickListener {

    /**
     * Request codes passed when opening other screens; the register button passes 115, the same
     * code as forgot-password.
     */
    private int REQUEST_CODE_FORGET = 115, REQUEST_CODE_OLD = 116;

    private EditText et_account, et_psw;

    private TextView tv_login, tv_register, tv_forgot, tv_old_cus;

    /**
     * 双击退出程序需要
     */
    private long exitTime = 0;

    /**
     * 来源标识，为 1 时按两次返回键退出程序
     */
    private int from = 1;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    protected void getData() {
        // The extra is cast straight to Integer, so a Serializable of another type throws
        // ClassCastException; when the extra is absent, from keeps its default of 1.
        Serializable obj = getIntent().getSerializableExtra("data");
        if (obj != null) {
            from = (Integer) obj;
        }
    }

    @Override
    protected void findView() {
        setTitle("登录");
        et_account = (EditText) findViewById(R.id.et_account);
        et_account.addTextChangedListener(new TextWatcher() {
            // Holds the length of the text before each edit, counting spaces, so afterTextChanged
            // can tell a shrink from a growth.
            int lastlength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                lastlength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped, so length counts only the other characters; more than 11
                // only shows a warning and does not stop input.
                String editText = et_account.getText().toString()
                        .replace(" ", "");
                int length = editText.length();

                if (length > 11) {
                    showToast("手机号格式不正确，请检查");
                }

                // lastlength counts spaces but length does not, so once two spaces exist an
                // appended digit also returns here, e.g. "138 1234 5" (10) plus "6" gives 9
                // stripped, and the spaces already present keep the layout; this return also ends
                // the nested call that setText below triggers.
                if (lastlength > length) {
                    setLoginButton();
                    return;
                }
                StringBuilder nbuilder = new StringBuilder(editText.replace(" ",
                        ""));
                int nlength = nbuilder.length();
                // The space is inserted at 7 before 3 so the second insert does not shift the
                // first index; e.g. 14 digits "12345678901234" become "123 4567 8901234", cut to
                // "123 4567 8901".
                if (nlength > 13) {
                    nbuilder.insert(7, " ");
                    nbuilder.insert(3, " ");
                    et_account.setText(nbuilder.toString().substring(0, 13));
                    et_account.setSelection(13);
                } else if (nlength >= 8) {
                    nbuilder.insert(7, " ");
                    nbuilder.insert(3, " ");
                    et_account.setText(nbuilder.toString());
                    et_account.setSelection(nbuilder.length());
                } else if (nlength >= 3) {
                    nbuilder.insert(3, " ");
                    et_account.setText(nbuilder.toString());
                    et_account.setSelection(nbuilder.length());
                }
                setLoginButton();
            }
        });
        et_psw = (EditText) findViewById(R.id.et_psw);
        // The password watcher only re-evaluates the button state.
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setLoginButton();
            }
        });

        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        tv_forgot = (TextView) findViewById(R.id.tv_forget);
        tv_forgot.setOnClickListener(this);
        tv_old_cus = (TextView) findViewById(R.id.tv_old_cus);
        tv_old_cus.setOnClickListener(this);
    }

    /**
     * Only emptiness is checked here; number validity is checked in login(). Selected is set true
     * exactly when clicks are disabled, and a field holding only spaces counts as filled.
     */
    private void setLoginButton() {
        String account = et_account.getText().toString();
        String psw = et_psw.getText().toString();

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(psw)) {
            tv_login.setClickable(false);
            tv_login.setSelected(true);
        } else {
            tv_login.setClickable(true);
            tv_login.setSelected(false);
        }
    }

    @Override
    protected void refreshView() {
        // Prefills the account saved after the last successful login; setText runs it through the
        // formatting watcher, and the button stays disabled because the password is empty.
        String account = DatabaseManager.getInstance().queryValueByName(
                "account");
        if (!TextUtils.isEmpty(account)) {
            et_account.setText(account);
        }
        setLoginButton();
    }

    public void onSuccess(SuccessObj result) {
        super.onSuccess(result);

        // super.onSuccess runs first for every result; only LOGIN results are handled here.
        if (result.getInf() == InterfaceFinals.LOGIN) {
            // 登录成功
            UserObj user = (UserObj) result.getData();

            // Token and user id are stored before either branch starts another screen.
            DatabaseManager.getInstance().insertOrUpdateNameValuePair(
                    "userToken", user.getToken());
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("userId",
                    user.getUserId());

            // loginFlag 为 "0" 时进入首页
            if ("0".equals(user.getLoginFlag())) {
                // Closes the index screen, opens home, and finishes this screen.
                AppManager.getInstance().finishActivity(LoginIndexActivity.class);
                startActivity(HomeActivity.class);
                submitUploadLocation(1, "");
                finish();
            } else {
                // Any other flag opens VertifyActivity with the account text, spaces included, and
                // this screen stays open.
                startActivity(VertifyActivity.class, et_account.getText().toString());
            }
            // The account is saved with its spaces in both branches; refreshView reads it back.
            DatabaseManager.getInstance().insertOrUpdateNameValuePair("account",
                    et_account.getText().toString());
        }
    }

    @Override
    public void onFail(ErrorObj result) {
        if (result.getInf() == InterfaceFinals.LOGIN) {
            // Unlike the two RULE branches, this branch also passes the error to super.onFail
            // after showing the dialog.
            if ("SER_20096".equals(result.getError_code())) {
                // 手机号已注册为货主
                showDialog("该手机号已注册为货主，如需更换为司机，请联系客服！", "联系客服",
                        new CustomDialog.OnClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog) {
                                dialog.dismiss();
                                // ACTION_CALL can throw, for example without call permission or
                                // without a handling app; the failure is caught and shown as a
                                // toast.
                                try {
                                    Intent intent = new Intent(
                                            Intent.ACTION_CALL, Uri
                                                    .parse("tel:"
                                                            + "4000000000"));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    showToast("电话功能无法使用");
                                    e.printStackTrace();
                                }
                            }
                        }, "取消", null);
                super.onFail(result);
            } else if ("RULE_30001".equals(result.getError_code())) {
                // 该用户还未注册,点击确认前去注册
                showDialog(result.getError_msg(), "注册", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        startActivity(RegisterActivity.class);
                    }
                }, "取消", null);
            } else if ("RULE_30002".equals(result.getError_code())
                    || "RULE_30003".equals(result.getError_code())) {
                // 需要找回密码
                showDialog(result.getError_msg(), "找回密码", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        startActivity(ForgetActivity.class, REQUEST_CODE_FORGET);
                    }
                }, "取消", null);
            } else {
                // Unlisted LOGIN error codes fall back to the base handling.
                super.onFail(result);
            }
        } else {
            super.onFail(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_login:
            login();
            break;
        case R.id.tv_register:
            startActivity(RegisterActivity.class, REQUEST_CODE_FORGET);
            break;
        case R.id.tv_forget:
            startActivity(ForgetActivity.class, REQUEST_CODE_FORGET);
            // The password is cleared after opening forgot-password, and the same happens for the
            // old-customer screen below.
            et_psw.setText("");
            break;
        case R.id.tv_old_cus:
            startActivity(VerifyLoginActivity.class, REQUEST_CODE_OLD);
            et_psw.setText("");
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any open HomeActivity each time this screen resumes.
        AppManager.getInstance().finishActivity(HomeActivity.class);
    };

    // 登录
    private void login() {
        String account = et_account.getText().toString();
        // Spaces are removed so the formatted "138 1234 5678" is checked and sent as
        // "13812345678".
        account = account.replace(" ", "");
        String psw = et_psw.getText().toString();

        if (!VerifyUtil.isMobileNO(account)) {
            showToast("请输入正确的手机号码！");
            return;
        }

        BaseAsyncTask<UserObj> mlogintask = new BaseAsyncTask<UserObj>(
                LoginActivity.this, UserObj.class, InterfaceFinals.LOGIN);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobilephone", account);
        // The password is not checked here; the button state already blocks an empty one.
        params.put("password", MD5Util.MD5(psw));
        params.put("mobileBrand", DeviceUtil.getPhoneBrand());
        params.put("mobilePhoneModel", DeviceUtil.getPhoneModel());
        // The response arrives in onSuccess or onFail tagged with InterfaceFinals.LOGIN.
        mlogintask.execute(params);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard for both fields whenever the screen pauses.
        DeviceUtil.hideKeyboard(this, et_account);
        DeviceUtil.hideKeyboard(this, et_psw);
    };

    /**
     * 双击退出程序
     */
    @Override
    public void onBackPressed() {
        if (from == 1) {
            // The first press, or any press more than 2000 ms after the last, shows a toast and
            // records the time; a second press within 2000 ms tears the app down, e.g. presses at
            // t and t+1500 exit.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(getResString(R.string.pressAgain));
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().finishActivities();
                AppSession.provinceInfo = null;
                PreferencesUtil.destroy();
                DatabaseManager.getInstance().close();
                Intent intent = new Intent();
                // The explicit package and action address the location service, which is stopped
                // and then started again before the process is killed.
                intent.setAction("com.cy.lorry.startlocationservice");
                intent.setPackage("com.cy.lorry");
                getApplicationContext().stopService(intent);
                getApplicationContext().startService(intent);
                UMShareAPI.get(this).release();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            // When from is not 1, back navigates normally.
            super.onBackPressed();
        }
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

}
