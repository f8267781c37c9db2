/*
 * A withdraw form that takes the balance string from the caller and loads the user's bank cards,
 * showing the first card. The user can pick another card in MeBankCardActivity's choice mode. The
 * chosen card's id, name and number are kept in fields by initDefaultBankCard and read by the
 * "下一步" button. That button checks the amount against the balance and hands amount and card to the
 * payment-password screen. When that screen returns OK, this screen returns OK to its caller and
 * closes.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.GetMyBankCardsObj;
import com.cy.lorry.obj.MyBankCardObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余额 提现页面
 */
public class MeBalanceWithdrawActivity extends BaseInteractActivity implements
        View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether the card chooser or the payment-password
     * screen has returned.
     */
    private final static int REQUEST_CODE_CHOOSE_BANK_CARD = 99;
    private final static int REQUEST_CODE_CASH = 102;

    private TextView tvBalance;// 余额
    private EditText etMoney;// 要提现的金额
    private ImageView ivBankIcon;// 银行图标
    private TextView tvBankName;// 银行名称
    private TextView tvCardType;// 卡的类型
    private TextView tvCardNum;// 卡的号
    private RelativeLayout rlBankCard;// 银行卡点击布局

    /**
     * The balance string is taken from the caller's "data" extra and parsed as a float when "下一步"
     * is pressed.
     */
    private String balance;
    /**
     * These stay null until a card is shown. They go unchanged into the map passed to the
     * payment-password screen.
     */
    private String bankId;// 银行卡Id
    private String bankName;
    private String cardNum;

    /**
     * The list stays null until the card reply arrives. While it is null or empty, "下一步" does
     * nothing.
     */
    private List<MyBankCardObj> bankCardList;

    public MeBalanceWithdrawActivity() {
        super(R.layout.act_me_withdraw_balance);
    }

    @Override
    protected void getData() {
        balance = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        tvBalance = findViewById(R.id.tv_balance);
        etMoney = findViewById(R.id.et_money);
        ivBankIcon = findViewById(R.id.iv_bank_icon);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvCardNum = findViewById(R.id.tv_bankCard);
        tvCardType = findViewById(R.id.tv_card_type);
        rlBankCard = findViewById(R.id.rl_bank_card);
        rlBankCard.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("余额提现");
        tvBalance.setText(balance);

        setTitleBarRightBtn("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cards loaded, the button returns silently and shows no message.
                if (bankCardList == null
                        || bankCardList.size() == 0) {
                    return;
                }
                final String money = etMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    showToast("请输入提现金额");
                    return;
                }

                // Both amounts are parsed as floats. Text that Float.parseFloat cannot read asks
                // for the amount again. An amount equal to the balance is allowed.
                try {
                    // For example, "100.5" against a balance of "100.50" is equal and goes on,
                    // while "100.51" is refused.
                    if (Float.parseFloat(money) > Float.parseFloat(balance)) {
                        showToast("金额超出限额，请重新输入");
                        return;
                    }
                } catch (NumberFormatException e) {
                    showToast("请输入提现金额");
                    return;
                }
                // 提现
                HashMap<String, String> map = new HashMap<>();
                map.put("cashAmount", money);// 提现金额
                map.put("bankId", bankId);// 银行Id
                map.put("bankName", bankName);// 银行名称
                map.put("cardNum", cardNum);// 银行卡号
                // The payment-password screen receives the amount and card fields. Its OK result
                // closes this screen through REQUEST_CODE_CASH.
                startActivityForResult(MeInputPaymentPwdActivity.class, map,
                        REQUEST_CODE_CASH);

            }
        });
        // 获取我的银行卡信息
        findMyBankCardInfo();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bank_card:// 选中要提现的卡
                // 银行卡选择页面
                Map<String, Object> map = new HashMap<>();
                map.put("pageType", MeBankCardActivity.PAGE_TYPE_CHOICE_CARD);// 选择银行卡页面
                // The loaded list is handed over, and the chooser in choice mode shows it without
                // fetching again.
                map.put("bankCardList", bankCardList);// 传递银行卡数据
                startActivityForResult(MeBankCardActivity.class, map,
                        REQUEST_CODE_CHOOSE_BANK_CARD);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.FINDMYBANKCARDINFO) {// 获取银行卡成功
            GetMyBankCardsObj getMyBankCardsObj = (GetMyBankCardsObj) obj
                    .getData();

            // The first card is shown by default. An empty list leaves the card views and fields
            // unset.
            bankCardList = getMyBankCardsObj.getBankCardList();
            // 初始化默认显示第一个
            if (bankCardList != null && !bankCardList.isEmpty()) {
                initDefaultBankCard(bankCardList.get(0));
            }
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        // A failed card request shows its own dialog instead of the base handling. Every other
        // failure goes to super.
        if (obj.getInf() == InterfaceFinals.FINDMYBANKCARDINFO) {// 获取银行卡列表失败
            showDialog("获取银行卡列表失败！", "确定", new CustomDialog.OnClickListener() {
                @Override
                public void onClick(CustomDialog d) {
                    d.dismiss();
                }
            }, null, null);
        } else {
            super.onFail(obj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CASH:// 提现成功
                // The OK result lets MeBalanceActivity ask for the balance again.
                setResult(RESULT_OK);
                finish();
                break;
            case REQUEST_CODE_CHOOSE_BANK_CARD:// 银行卡选择回调
                // The chooser returns the picked card under "data".
                MyBankCardObj myBankCard = (MyBankCardObj) data
                        .getSerializableExtra("data");
                initDefaultBankCard(myBankCard);
                break;
            default:
                break;
        }
    }

    /**
     * 显示银行卡信息
     *
     * @param card 初始化默认选中的银行卡
     */
    private void initDefaultBankCard(MyBankCardObj card) {
        // A null card leaves the current selection and its views unchanged.
        if (card == null)
            return;
        bankId = card.getBankId();
        bankName = card.getAccountName();
        cardNum = card.getBankCard();

        tvCardNum.setText(cardNum);
        tvBankName.setText(bankName);
        // Only type "0" sets the type label. For any other type, the label keeps what it showed
        // before.
        if ("0".equals(card.getBankCardType())) {// 储蓄卡
            tvCardType.setText("储蓄卡");
        }
    }

    /**
     * 获取我的银行卡
     */
    private void findMyBankCardInfo() {
        BaseAsyncTask<GetMyBankCardsObj> asyncTask = new BaseAsyncTask<>(
                MeBalanceWithdrawActivity.this, GetMyBankCardsObj.class,
                InterfaceFinals.FINDMYBANKCARDINFO);
        // The card request is sent with no parameters.
        HashMap<String, String> map = new HashMap<>();
        asyncTask.execute(map);
    }
}
