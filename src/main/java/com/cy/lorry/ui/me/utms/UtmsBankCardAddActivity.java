/*
 * Collects an account name, card number and bank, then binds the card through the
 * UTMS_BIND_BANKCARD request. The first eight characters of the card number drive a lookup by card
 * (QUERY_UTMS_MAINBANK), and its reply fills bankCode, the bank label and cardType. Tapping the
 * bank label instead opens UtmsBankActivity, whose result also sets bankCode. Submitting needs a
 * non-empty name, card number and bankCode. After a successful bind the screen finishes at once if
 * the caller reported a trade password as set. Otherwise it offers MeSetWithdrawActivity and
 * forwards that screen's outcome to its own caller as an isSetUpPassword extra.
 */
package com.cy.lorry.ui.me.utms;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBankBranchListModel;
import com.cy.lorry.obj.UtmsBankInfoBean;
import com.cy.lorry.obj.UtmsBankListModel;
import com.cy.lorry.ui.me.MeSetWithdrawActivity;
import com.cy.lorry.util.DatabaseManager;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;

/**
 *  添加银行卡
 */
public class UtmsBankCardAddActivity extends BaseInteractActivity  implements View.OnClickListener{
    private TextView etUserName;
    private EditText etAccount;
    private TextView tvBankName,tvBankBranch,tvSubmit;
    private LinearLayout llBranch;
    /**
     * Set either by the card-number lookup or by the bank picker. It is cleared when the first 8
     * characters of the card number change or the lookup fails. Submitting requires it.
     */
    private String bankCode;
    private String branchNo;
    /**
     * Card type from the card lookup. It is emptied together with bankCode, and the bank picker
     * does not touch it. bindBankCard sends "DC" when it is empty.
     */
    private String cardType;

    /**
     * Request codes that onActivityResult uses to tell the returning screens apart.
     */
    public static final  int REQUEST_CODE_BANK = 98;
    public static final  int REQUEST_CODE_BRANCH = 99;
    public static final  int REQUEST_CODE_SET_CASH_PWD = 100;//设置提现密码

    /**
     * Read from the launching intent. "1" means a trade password is already set, and any other
     * value, including null, leads to the set-password prompt after binding.
     */
    private String tradePasswordIsSet;

    private Handler handler = new Handler();

    /**
     * First 8 characters of the card number at the last change, or empty when shorter.
     */
    private String lastPrefix = "";

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // A change of the first 8 characters, typed or pasted, drops the current bank so a
            // changed prefix cannot keep a stale bank. A full 8-character prefix then triggers
            // one bank lookup by card number. The zero delay with removeCallbacks leaves at most
            // one lookup queued.
            String prefix = s.length()>=8 ? s.subSequence(0,8).toString() : "";
            // Worked cases: typing the eighth digit of "12345678" gives prefix "12345678" against
            // lastPrefix "", so the bank is cleared and a lookup runs. A ninth digit keeps the
            // same prefix, so nothing happens. Deleting back to seven digits gives "" against an
            // 8-character lastPrefix, which clears the bank but runs no lookup. Edits while both
            // are shorter than 8 do nothing.
            if(!prefix.equals(lastPrefix) && (prefix.length()==8 || lastPrefix.length()==8)){
                tvBankName.setText("");
                bankCode="";
                cardType="";
                if(prefix.length()==8){
                    handler.removeCallbacks(mCallback);
                    handler.postDelayed(mCallback,0);
                }
            }
            // Updated on every change so the next edit compares against the current text.
            lastPrefix = prefix;
        }
    };

    private Runnable mCallback = new Runnable() {
        @Override
        public void run() {
            queryBankByCard();
        }
    };




    public UtmsBankCardAddActivity() {
        super(R.layout.act_utms_bank_card_add);
    }

    @Override
    protected void getData() {
        tradePasswordIsSet = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        etUserName = (TextView) findViewById(R.id.tv_user_name);
        etAccount = (EditText) findViewById(R.id.et_account);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        llBranch = (LinearLayout) findViewById(R.id.ll_branch);
        tvBankBranch = (TextView) findViewById(R.id.tv_bank_branch);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);

        tvBankName.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("添加银行卡");
        etAccount.addTextChangedListener(watcher);
        llBranch.setVisibility(View.GONE);


        // The account name is filled from the locally stored userName when one exists.
        String userName = DatabaseManager.getInstance().queryValueByName("userName");
        if(!TextUtils.isEmpty(userName)){
            etUserName.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_submit:
                // Checks run in order and stop at the first failure, each with its own toast.
                if(TextUtils.isEmpty(etUserName.getText().toString())){
                    Toast.makeText(this, "请输入户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(etAccount.getText().toString())){
                    Toast.makeText(this, "请输入银行卡卡号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // bankCode is empty until a lookup succeeds or a bank is picked, and it is emptied
                // again when the prefix changes.
                if(TextUtils.isEmpty(bankCode)){
                    Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                bindBankCard();
                break;
            case R.id.tv_bank_name:
                // The picked bank comes back in onActivityResult under REQUEST_CODE_BANK.
                startActivityForResult(UtmsBankActivity.class, null, REQUEST_CODE_BANK);
                break;
            case R.id.tv_bank_branch:
                if(TextUtils.isEmpty(bankCode)){
                    Toast.makeText(this, "请选择银行", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivityForResult(UtmsBankBranchActivity.class, bankCode, REQUEST_CODE_BRANCH);
                break;
        }
    }






    @Override
    public void onSuccess(SuccessObj obj) {
        if(obj.getInf() == InterfaceFinals.UTMS_BIND_BANKCARD){
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            // "1" means a trade password exists, so the result goes straight back to the caller.
            // Otherwise the user is first asked to set one.
            if("1".equals(tradePasswordIsSet)){
                setResult(RESULT_OK);
                finish();
            }else{
                showSetPwdNoticeDialog();
            }
        }else if(obj.getInf() == InterfaceFinals.QUERY_UTMS_MAINBANK){
            UtmsBankInfoBean bean = (UtmsBankInfoBean) obj.getData();
            // The lookup's getBranchNo value becomes bankCode, the same field the picker fills
            // from getAgentBankCode. bindBankCard later sends it as branchNo.
            bankCode = bean.getBranchNo();
            tvBankName.setText(bean.getBankName());
            cardType = bean.getCardType();
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        // A failed lookup clears the bank, so the card number cannot keep a bank from an earlier
        // lookup.
        if(obj.getInf() == InterfaceFinals.QUERY_UTMS_MAINBANK){
            tvBankName.setText("");
            bankCode="";
            cardType="";
        }else if(obj.getInf() == InterfaceFinals.UTMS_BIND_BANKCARD){

        }
        super.onFail(obj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked bank replaces any looked-up bank. cardType stays as the lookup left it, and
        // lastPrefix is unchanged, so only a later edit of the first eight characters clears this
        // choice.
        if(requestCode==REQUEST_CODE_BANK && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            UtmsBankListModel.UtmsBankBean bean = (UtmsBankListModel.UtmsBankBean) data.getSerializableExtra("bank");
            bankCode= bean.getAgentBankCode();
            tvBankName.setText(bean.getBankName());
        }else if(requestCode==REQUEST_CODE_BRANCH && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            UtmsBankBranchListModel.UtmsBankBranchBean bean = (UtmsBankBranchListModel.UtmsBankBranchBean) data.getSerializableExtra("branch");
            tvBankBranch.setText(bean.getBankName());
            branchNo= bean.getAgentBankCode();

        }else if(requestCode==REQUEST_CODE_SET_CASH_PWD){
            // The password screen may return no intent, so one is created to carry the flag.
            if(data == null){
                data = new Intent();
            }
            // RESULT_OK adds isSetUpPassword "1" and RESULT_CANCELED adds "0"; any other code adds
            // neither. In every case this screen reports RESULT_OK, since the card is already
            // bound.
            if(resultCode == RESULT_OK){
                data.putExtra("isSetUpPassword","1");
            }else if(resultCode == RESULT_CANCELED){
                data.putExtra("isSetUpPassword","0");
            }
            setResult(RESULT_OK,data);
            finish();
        }
    }

    /**
     *  未设置提现密码提示框
     */
    private void showSetPwdNoticeDialog() {
        // Confirm opens MeSetWithdrawActivity, whose result is handled in onActivityResult. Cancel
        // finishes with RESULT_OK and no extras.
        showDialog("未设置提现密码，是设置提现密码？", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                startActivityForResult(MeSetWithdrawActivity.class,null,REQUEST_CODE_SET_CASH_PWD);
                dialog.dismiss();
            }
        }, "取消", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }




    private void bindBankCard() {
        HashMap<String, Object> map = new HashMap<>();
        // bankCode travels under the "branchNo" key, and the bank name is taken from the label set
        // by the lookup or the picker.
        map.put("branchNo", bankCode);
        map.put("bankName", tvBankName.getText().toString());
        map.put("bankAccountNo", etAccount.getText().toString());
        map.put("accountName", etUserName.getText().toString());
        // An empty cardType, for example when the bank came only from the picker, is sent as "DC".
        map.put("cardType", TextUtils.isEmpty(cardType)?"DC":cardType);
        BaseAsyncTask<Object> asyncTask =
                new BaseAsyncTask<>(this, Object.class,
                        InterfaceFinals.UTMS_BIND_BANKCARD, true);
        asyncTask.execute(map);
    }

    private void queryBankByCard(){

        HashMap<String, Object> map = new HashMap<>();
        // The whole card number is sent, not just the 8-character prefix. It is read when the
        // queued callback runs, so digits typed before then are included.
        map.put("cardNo", etAccount.getText().toString());
        BaseAsyncTask<UtmsBankInfoBean> asyncTask =
                new BaseAsyncTask<>(this, UtmsBankInfoBean.class,
                        InterfaceFinals.QUERY_UTMS_MAINBANK, false);
        asyncTask.execute(map);
    }

}
