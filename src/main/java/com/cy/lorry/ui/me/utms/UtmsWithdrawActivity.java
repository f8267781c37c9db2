/*
 * Collects a withdrawal from the UTMS wallet: a bank card, an amount and a trade password, checked
 * against the balance the caller handed in. On start it loads the bank-card list and takes the
 * first card as the default, and the user may pick another through the card list screen. Each
 * pause in typing the amount triggers a service-charge query for the current card. The returned
 * fee shows the fee row and also raises the amount the balance check adds up. A successful
 * withdrawal opens the success screen, returns RESULT_OK to the caller and closes.
 */
package com.cy.lorry.ui.me.utms;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cy.lorry.BaseArgument;
import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBankCardListModel;
import com.cy.lorry.obj.UtmsWithdrawServiceChargeModel;
import com.cy.lorry.util.GlobalParams;
import com.cy.lorry.util.MD5Util;
import com.cy.lorry.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class UtmsWithdrawActivity extends BaseInteractActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_CHOOSE_BANK_CARD = 99;
    private LinearLayout llBankChargeFee;
    private LinearLayout llBankCard;
    private ImageView ivBankIcon;
    private TextView tvBankName;
    private EditText etAmount;
    private TextView tvBalance;
    private EditText etPassword;
    private TextView tvServiceCharge;
    private TextView tvWithdraw;

    /**
     * balance comes from the caller, and serviceCharge stays 0 until a fee answer arrives, so an
     * early click is checked with no fee.
     */
    private double balance;
    private UtmsBankCardListModel.UtmsBankCardBean bankCardBean;
    private double serviceCharge;
    /**
     * Used to debounce fee queries through watcher and mCallback.
     */
    private Handler handler = new Handler();

    public UtmsWithdrawActivity() {
        super(R.layout.act_utms_withdraw);
    }

    @Override
    protected void getData() {
        // Reads the Double the wallet screen passed and unboxes it into the primitive field.
        balance = (Double) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        llBankChargeFee = findViewById(R.id.ll_bank_fee);
        // Stays hidden until the first service-charge answer makes it visible.
        llBankChargeFee.setVisibility(View.GONE);
        llBankCard = findViewById(R.id.ll_bank_card);
        llBankCard.setOnClickListener(this);
        ivBankIcon = findViewById(R.id.iv_bank_icon);
        tvBankName = findViewById(R.id.tv_bank_name);
        etAmount = findViewById(R.id.et_amount);
        etAmount.addTextChangedListener(watcher);
        tvBalance = findViewById(R.id.tv_balance);
        etPassword = findViewById(R.id.et_pwd);
        tvServiceCharge = findViewById(R.id.tv_service_charge);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        tvWithdraw.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("提现");
        // The index 6 lines up with the six-character label, so only the amount and unit take the
        // light red colour; a balance of 120.5 prints as "120.5元".
        tvBalance.setText(StringUtils.changeColor("可提现金额：" + balance + "元",
                getResources().getColor(R.color.colorLightRed), 6));
        queryBankCardList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_card:
                // Opens the same card list the wallet uses, but with 1 and "1"; the picked card
                // comes back in the "card" extra.
                startActivityForResult(UtmsBankCardListActivity.class,
                        BaseArgument.getInstance().argInt(1).argStr("1"), REQUEST_CODE_CHOOSE_BANK_CARD);
                break;
            case R.id.tv_withdraw:

                // The checks run in this order: card chosen, amount present, amount numeric and
                // within the balance, then password. The first failure shows a toast and stops.
                if (bankCardBean == null) {
                    Toast.makeText(this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etAmount.getText())) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The amount plus service charge must not exceed the balance: with balance 100 and
                // charge 2, an amount of 98 passes and 98.01 is rejected. Non-numeric text is
                // rejected as a missing amount.
                double amount;
                try {
                    amount = Double.parseDouble(etAmount.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (amount + serviceCharge > balance) {
                    Toast.makeText(this, "提现金额超出可提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText())) {
                    Toast.makeText(this, "请输入提现密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                withdraw();

                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.QUERYUTMSBANKLIST) {
            UtmsBankCardListModel cardListModel = (UtmsBankCardListModel) obj.getData();
            // An empty or missing list leaves bankCardBean null, so fee queries are skipped and a
            // withdraw click asks the user to choose a card.
            if (cardListModel == null || cardListModel.getListData() == null || cardListModel.getListData().isEmpty()) {
                return;
            }
            bankCardBean = cardListModel.getListData().get(0);
            initDefaultBankCard();
        } else if (obj.getInf() == InterfaceFinals.QUERYWITHDRAWSERVICECHARGE) {
            // The fee string is shown as received, and its parsed value feeds the balance check in
            // onClick.
            String fee = ((UtmsWithdrawServiceChargeModel) obj.getData()).getHandlingFee();
            serviceCharge = Double.parseDouble(fee);
            tvServiceCharge.setText(fee + "元");
            llBankChargeFee.setVisibility(View.VISIBLE);
        } else if (obj.getInf() == InterfaceFinals.UTMSWITHDRAW) {
            // Hands the amount, the fee and the tail-number text to the success screen. The amount
            // is read again from the field, which still holds the text that was submitted.
            BaseArgument baseArgument = BaseArgument.getInstance().obj(Double.parseDouble(etAmount.getText().toString()))
                    .obj1(serviceCharge).argStr("尾号\t" + bankCardBean.getBankAccountNo());

            GlobalParams.isNeedRefreshMePage = true;

            startActivity(UtmsWithdrawSuccessActivity.class, baseArgument);

            // RESULT_OK lets the wallet's REQUEST_CODE_CASH branch reload the balance.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_BANK_CARD) {
            // The card picked in the list replaces the default card.
            bankCardBean = (UtmsBankCardListModel.UtmsBankCardBean) data.getSerializableExtra("card");
            initDefaultBankCard();
        }
    }

    private void initDefaultBankCard() {
        if (bankCardBean == null) {
            return;
        }
        // Builds "<bank>(<type>)\n尾号\t<account no>"; a "DC" card gets the savings label, "CC" the
        // credit label and any other value the other label. The size span starts at the type label
        // and the grey span at "尾号", both found with indexOf in the same builder.
        StringBuilder builder = new StringBuilder();
        builder.append(bankCardBean.getBankName());
        String cardTypeStr = "";
        if ("DC".equals(bankCardBean.getCardType())) {
            cardTypeStr = "(储蓄卡)";
        } else if ("CC".equals(bankCardBean.getCardType())) {
            cardTypeStr = "(信用卡)";
        } else {
            cardTypeStr = "(其他)";
        }
        builder.append(cardTypeStr);
        builder.append("\n");
        builder.append("尾号\t");
        builder.append(bankCardBean.getBankAccountNo());

        SpannableString spannableString = StringUtils.changeSize(builder, getResources().getDimensionPixelSize(R.dimen.dim26),
                builder.indexOf(cardTypeStr));
        spannableString = StringUtils.changeColor(spannableString, getResources().getColor(R.color.colorTextLessImportant),
                builder.indexOf("尾号"));
        tvBankName.setText(spannableString);

        // No icon request is made when the path is empty, and a failed load shows the no-card
        // image.
        if (!TextUtils.isEmpty(bankCardBean.getIconImgPath())) {
            Picasso.with(this).load("http://files.example/file/downSingleFile?fileName=" + bankCardBean.getIconImgPath()).
                    error(R.drawable.ic_card_none).into(ivBankIcon);
        }
    }

    /**
     * 查询银行卡列表
     */
    private void queryBankCardList() {
        new BaseAsyncTask<>(this, UtmsBankCardListModel.class, InterfaceFinals.QUERYUTMSBANKLIST, false).
                execute(new HashMap<String, String>());
    }

    private void withdraw() {
        HashMap<String, String> data = new HashMap<>();
        data.put("bankId", bankCardBean.getBankId());
        data.put("amount", etAmount.getText().toString());
        // The password is sent as its MD5 hash and never as the typed text, while the amount is
        // sent as typed.
        data.put("password", MD5Util.MD5(etPassword.getText().toString()));
        new BaseAsyncTask<>(this, Object.class, InterfaceFinals.UTMSWITHDRAW, true,
                true).execute(data);
    }

    private void queryServiceCharge() {
        // Without a card there is nothing to price; the amount is sent as typed and may be empty.
        if (bankCardBean == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("bankId", bankCardBean.getBankId());
        data.put("amount", etAmount.getText().toString());

        new BaseAsyncTask<>(this, UtmsWithdrawServiceChargeModel.class, InterfaceFinals.QUERYWITHDRAWSERVICECHARGE,
                false).execute(data);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels the pending query and schedules a new one 500 ms later, so typing
            // "150" quickly sends one query for 150 instead of three.
            handler.removeCallbacks(mCallback);
            handler.postDelayed(mCallback, 500);
        }
    };

    private Runnable mCallback = new Runnable() {
        @Override
        public void run() {
            queryServiceCharge();
        }
    };
}
