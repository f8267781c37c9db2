/*
 * Lets the user type a bank card number, works out the issuing bank from the number's leading
 * digits using the local cy_bank table, and sends the card and holder name to the server. findView
 * attaches the text watcher, which keeps bankName, bankCode and bankBinLength in step with the
 * field on every edit. The title-bar button checks the number and the matched code before
 * addMyBankCardInfo runs. On a successful reply, onSuccess either closes at once or offers the
 * withdrawal password screen, depending on the isSetUpPassword flag read in getData. The result of
 * that screen is then passed back to the caller by onActivityResult.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BankCodeListItemObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.widget.CustomDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 添加银行卡
 */

public class AddBankCardActivity extends BaseInteractActivity {
    /**
     * Links the password screen opened from the dialog to the matching branch in onActivityResult.
     */
    private final static int REQUEST_CODE_SET_CASH_PWD = 100;

    private TextView tvBankName;
    private TextView tvUserName;
    private EditText etBankCard;

    private String bankName;
    private String bankCode;
    private String isSetUpPassword;

    /**
     * Length of the prefix that matched a bank, or -1 while none has; the lookup loop stops as
     * soon as it is set.
     */
    private int bankBinLength = -1;

    public AddBankCardActivity() {
        super(R.layout.act_me_add_bank_card);
    }

    @Override
    protected void getData() {
        // Flag passed in by the caller under "data"; only the value "0" lets a successful add
        // finish without the password prompt.
        isSetUpPassword = (String) this.getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        tvBankName = (TextView) this.findViewById(R.id.tv_bank_name);
        etBankCard = (EditText) this.findViewById(R.id.et_bankCard);
        etBankCard.addTextChangedListener(mTextWatcher);

        tvUserName = (TextView) this.findViewById(R.id.tv_user_name);
        // The holder name comes from the local store; if it is empty, the label keeps its layout
        // text, and that text is still sent as accountName.
        String userName = DatabaseManager.getInstance().queryValueByName("userName");
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }
    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself, which holds the same text as s.
            String cardNo = etBankCard.getText().toString();
            int length = cardNo.length();

            // Past nine digits only the first nine digits are used for the lookup.
            if (length > 9) {
                length = 9;
            }

            // Any edit may change the prefix, so the match is worked out again each time: name and
            // code are blanked back to a single space; the submit check treats that blank as "no bank".
            bankBinLength = -1;
            bankName = " ";
            bankCode = " ";
            tvBankName.setText(bankName);
            // Lookup runs for the 6 to 9 digit prefixes, shortest first; the first that matches
            // fixes the bank and bankBinLength. Example: a hit at 6 digits is kept at 7, 8 and 9.
            for (int binLength = 6; binLength <= length && bankBinLength == -1; binLength++) {
                // Queries only the first binLength characters; with fewer than 6 characters the
                // loop body never runs and the bank stays blank. Example: "6222021" tries
                // "622202", then "6222021".
                BankCodeListItemObj bankBinItem = DatabaseManager.getInstance().rawQuery(BankCodeListItemObj.class, "select bankName, bankCode from cy_bank where bankBin=?", new String[]{cardNo.substring(0, binLength)});
                if (bankBinItem != null) {
                    bankName = bankBinItem.getBankName();
                    bankCode = bankBinItem.getBankCode();
                    tvBankName.setText(bankName);
                    bankBinLength = binLength;
                }
            }

            // Nine or more digits with no match means no prefix length from 6 to 9 found a bank,
            // so the user is told the bank is unsupported.
            if (length == 9 && bankBinLength == -1) {
                // Since length was capped, this also covers input longer than nine characters.
                tvBankName.setText("暂不支持该银行");
            }
        }
    };


    @Override
    protected void refreshView() {
        setTitle("添加银行卡");
        setTitleBarRightBtn("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bankCardNo = etBankCard.getText().toString();

                if (TextUtils.isEmpty(bankCardNo)) {
                    showToast("请输入银行卡号");
                    return;
                }

                // Only lengths of 16 to 19 characters pass; for example, 15 is rejected and 19 is
                // accepted.
                if (bankCardNo.length() < 16 || bankCardNo.length() > 19) {
                    showToast("请输入正确的银行卡号");
                    return;
                }

                // a blank placeholder code means no bank matched the card BIN
                if (bankCode == null || TextUtils.isEmpty(bankCode.trim())) {
                    showToast("暂不支持该银行");
                    return;
                }

                addMyBankCardInfo(bankCardNo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SET_CASH_PWD) {
            // The password screen may return no Intent, so one is created to carry the flag.
            if (data == null) {
                data = new Intent();
            }
            // RESULT_OK sends "0" and RESULT_CANCELED sends "1"; any other code adds no flag but
            // still finishes with RESULT_OK.
            if (resultCode == RESULT_OK) {
                data.putExtra("isSetUpPassword", "0");
            } else if (resultCode == RESULT_CANCELED) {
                data.putExtra("isSetUpPassword", "1");
            }
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        // Replies from other interfaces are ignored here.
        if (successObj.getInf() == InterfaceFinals.ADDMYBANKCARDINFO) {
            // Null, empty or any value other than "0" shows the prompt.
            if (!TextUtils.isEmpty(isSetUpPassword) && "0".equals(isSetUpPassword)) {
                setResult(RESULT_OK);
                finish();
            } else {
                showSetPwdNoticeDialog();
            }
        }
    }

    private void showSetPwdNoticeDialog() {
        showDialog("未设置提现密码，是设置提现密码？", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The outcome returns through onActivityResult under REQUEST_CODE_SET_CASH_PWD.
                startActivityForResult(MeSetWithdrawActivity.class, null, REQUEST_CODE_SET_CASH_PWD);
                dialog.dismiss();
            }
        }, "取消", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // Declining still reports RESULT_OK, because the card has already been added.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 新增银行卡
     */
    private void addMyBankCardInfo(String bankCardNo) {
        // The reply body is parsed as a plain Object; this screen only acts on the success
        // callback.
        Type type = new TypeToken<Object>() {
        }.getType();
        BaseAsyncTask addMyBankCardInfoTask = new BaseAsyncTask(this, type, InterfaceFinals.ADDMYBANKCARDINFO);

        HashMap params = new HashMap();
        params.put("bankCard", bankCardNo);
        params.put("accountName", tvUserName.getText().toString());
        // Every card added here is sent with type "0", and with the bank code the watcher matched,
        // which is non-blank after the submit checks.
        params.put("bankCardType", "0");
        params.put("bankCode", bankCode);
        addMyBankCardInfoTask.execute(params);
    }
}
