/*
 * Shows the wallet: balance, a freight notice, bank card count and points, loaded through
 * queryMyWallet and written to the views in onSuccess under MYWALLETINFO. The loaded MyWalletModel
 * is shared state that the click handlers read and onActivityResult patches. A withdraw tap passes
 * a chain of checks, and each check can open a dialog that starts another screen. That screen's
 * result comes back in onActivityResult, which either goes on to withdraw or reloads the wallet.
 * The other rows only open their own screens.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.MyWalletModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.ClickItemView;
import com.cy.lorry.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的钱包
 */

public class MyWalletActivity extends BaseInteractActivity implements View
        .OnClickListener {

    /**
     * These request codes are matched in onActivityResult, so they must stay distinct for each
     * result to take its own branch.
     */
    private static final int REQUEST_CODE_LIST_BANK_CARD = 99;//查询银行卡
    private static final int REQUEST_CODE_ADD_BANK_CARD = 100;//添加银行卡
    private static final int REQUEST_CODE_CASH = 101;//提现
    private static final int REQUEST_CODE_SET_TRADE_PWD = 102;//设置交易密码

    private TextView tvBalance;//余额
    private RelativeLayout rlWithdraw;//提现
    private RelativeLayout rlFretght;//运费
    private TextView tvFreightSign;//运费提示

    private ClickItemView itemBankCard;//银行卡
    private ClickItemView itemJiFen;//我的积分
    private ClickItemView itemCDKey;//电子券
    private ClickItemView itemCapital;//资金明细
    private ClickItemView itemOilCard;

    /**
     * Null until the first MYWALLETINFO reply; the balance toggle, withdraw and bank card clicks
     * return early while it is null.
     */
    private MyWalletModel myWalletModel;//钱包数据
    /**
     * Selected means the real balance is shown; unselected shows a mask.
     */
    private ImageView ivBalanceWatch;//显示or不显示余额按钮

    public MyWalletActivity(){
        super(R.layout.act_my_wallet);
    }

    @Override
    protected void findView() {
        tvBalance= (TextView) findViewById(R.id.tv_balance);
        ivBalanceWatch= (ImageView) findViewById(R.id.iv_balance_watch);
        ivBalanceWatch.setOnClickListener(this);

        rlWithdraw= (RelativeLayout) findViewById(R.id.rl_withdraw);
        rlWithdraw.setOnClickListener(this);

        rlFretght= (RelativeLayout) findViewById(R.id.rl_freight);
        rlFretght.setOnClickListener(this);
        tvFreightSign= (TextView) findViewById(R.id.tv_freight_sign);

        itemBankCard= (ClickItemView) findViewById(R.id.item_bank_card);
        itemBankCard.setOnClickListener(this);

        itemJiFen= (ClickItemView) findViewById(R.id.item_jifen);
        itemJiFen.setOnClickListener(this);

        itemCDKey= (ClickItemView) findViewById(R.id.item_cd_key);
        itemCDKey.setOnClickListener(this);

        itemCapital= (ClickItemView) findViewById(R.id.item_capital);
        itemCapital.setOnClickListener(this);

        itemOilCard= (ClickItemView) findViewById(R.id.item_oilcard);
        itemOilCard.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        setTitle("我的钱包");
        // Starts selected so the balance loaded next is visible; the first load shows a progress
        // indicator.
        ivBalanceWatch.setSelected(true);
        queryMyWallet(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_balance_watch:
                if (myWalletModel==null){
                    return;
                }

                // Flips the state first, then renders from the new state: an empty amount shows as
                // "0", and a hidden one shows as "****".
                ivBalanceWatch.setSelected(!ivBalanceWatch.isSelected());
                if (ivBalanceWatch.isSelected()){
                    tvBalance.setText(TextUtils.isEmpty(myWalletModel.getAmount())?"0":myWalletModel.getAmount());
                }else {
                    tvBalance.setText("****");
                }
                break;
            case R.id.rl_withdraw:
                if (myWalletModel==null){return;}

                // When showAuthNoticeDialog returns true the click ends here; the same gate guards
                // the freight and bank card rows.
                if (showAuthNoticeDialog()) {
                    return;
                }

                // Only an empty amount or the exact strings "0" and "0.00" count as no balance;
                // any other text goes on to the card check.
                if (TextUtils.isEmpty(myWalletModel.getAmount()) || "0".equals(myWalletModel.getAmount()) || "0.00".equals(myWalletModel.getAmount())){
                    showNoticeDialog();
                    return;
                }

                // An empty or "0" card count opens the bind dialog, whose result resumes in the
                // REQUEST_CODE_ADD_BANK_CARD branch.
                if (TextUtils.isEmpty(myWalletModel.getBankCardNum()) || "0".equals(myWalletModel.getBankCardNum())){
                    showBindCardNoticeDialog();
                    return;
                }

                // "1" means no trade password is set, and empty is treated the same; the
                // set-password screen's result resumes in the REQUEST_CODE_SET_TRADE_PWD branch.
                if (TextUtils.isEmpty(myWalletModel.getIdSetUpTradersPassword()) || "1".equals(myWalletModel.getIdSetUpTradersPassword())){
                    showSetPwdNoticeDialog();
                    return;
                }

                // Reached only when the model is loaded, the auth gate passes, and there is a
                // balance, a card and a password.
                gotoWithdraw();

                break;
            case R.id.rl_freight:
                if (showAuthNoticeDialog()) {
                    return;
                }

                startActivity(MeFreightForwardActivity.class);
                break;
            case R.id.item_jifen://我的积分
                startActivity(JifenActivity.class);
                break;
            case R.id.item_bank_card://我的银行卡
                if (myWalletModel==null){return;}

                if (showAuthNoticeDialog()) {
                    return;
                }

                // pageType PAGE_TYPE_LIST_CARD and the password flag go to the bank card list; its
                // result triggers a wallet reload, not a local update.
                Map<String,Object> params=new HashMap<>();
                params.put("pageType",MeBankCardActivity.PAGE_TYPE_LIST_CARD);
                params.put("isTradePwdSetup",myWalletModel.getIdSetUpTradersPassword());
                startActivityForResult(MeBankCardActivity.class,params, REQUEST_CODE_LIST_BANK_CARD);
                break;
            case R.id.item_capital:
                startActivity(CapitalLListActivity.class);
                break;
            case R.id.item_cd_key:
                startActivity(CDKeyActivity.class);
                break;
            case R.id.item_oilcard:
                startActivity(OilCardBillListActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the balance string to the withdraw screen; a successful result reloads the wallet
     * under REQUEST_CODE_CASH.
     */
    private void gotoWithdraw(){
        startActivityForResult(MeBalanceWithdrawActivity.class,myWalletModel.getAmount(), REQUEST_CODE_CASH);
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        if (successObj.getInf()== InterfaceFinals.MYWALLETINFO){//我的钱包
            myWalletModel= (MyWalletModel) successObj.getData();
            if (myWalletModel==null){return;}

            tvBalance.setText(TextUtils.isEmpty(myWalletModel.getAmount())?"0":myWalletModel.getAmount());

            String capitalFreightNum=myWalletModel.getCapitalFreightNum();
            // The notice shows only for a positive count: "3" shows it, while "0" or empty hides
            // it.
            if (!TextUtils.isEmpty(capitalFreightNum)&&Integer.parseInt(capitalFreightNum)>0){
                tvFreightSign.setVisibility(View.VISIBLE);
            }else {
                tvFreightSign.setVisibility(View.GONE);
            }

            itemBankCard.setRightLabel(TextUtils.isEmpty(myWalletModel.getBankCardNum())?"0":myWalletModel.getBankCardNum()+"张");
            itemJiFen.setRightLabel(TextUtils.isEmpty(myWalletModel.getIntegral())?"0":myWalletModel.getIntegral());
        }else if (successObj.getInf()== InterfaceFinals.MYHOMEINFONEW){
            MyHomeInfoObj homeInfoObj= (MyHomeInfoObj) successObj.getData();
            if (homeInfoObj == null) {
                return;
            }

            // The null-checked home info goes to saveHomeInfo; nothing on this screen is redrawn
            // from it.
            saveHomeInfo(homeInfoObj);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the wallet unchanged.
        if (resultCode!=RESULT_OK){return;}
        switch (requestCode){
            // After a card is added, the count is set locally to one and the label updated without
            // a reload. The password flag returned by the add screen then replaces the stored one.
            case REQUEST_CODE_ADD_BANK_CARD://添加银行卡
                myWalletModel.setBankCardNum("1");
                itemBankCard.setRightLabel("1张");

                if (data!=null){
                    String isSetUpPassword=data.getStringExtra("isSetUpPassword");//是否设置过交易密码 1未设置
                    myWalletModel.setIdSetUpTradersPassword(isSetUpPassword);
                }

                //已设置提现密码，则去提现
                if (!TextUtils.isEmpty(myWalletModel.getIdSetUpTradersPassword())&&"0".equals(myWalletModel.getIdSetUpTradersPassword())){
                    gotoWithdraw();
                }
                break;
            case REQUEST_CODE_LIST_BANK_CARD://查询银行卡，用于刷新列表
            case REQUEST_CODE_CASH://提现成功
                // A silent reload with no progress indicator; onSuccess replaces the whole model.
                queryMyWallet(false);
                break;
            case REQUEST_CODE_SET_TRADE_PWD://设置交易密码成功
                // Marks the password as set so a later withdraw tap skips the set-password check,
                // then goes straight on to withdrawal.
                myWalletModel.setIdSetUpTradersPassword("0");
                gotoWithdraw();
                break;
            default:
                break;
        }
    }

    private void showBindCardNoticeDialog(){
        showDialog("提现需绑定银行卡，是否绑定银行卡？", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // The current password flag goes to the add card screen, with the request code the
                // result branch expects.
                startActivityForResult(AddBankCardActivity.class,myWalletModel.getIdSetUpTradersPassword(),REQUEST_CODE_ADD_BANK_CARD);
                dialog.dismiss();
            }
        }, "取消", null);
    }

    private void showSetPwdNoticeDialog(){
        showDialog("未设置提现密码，是设置提现密码？", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                // No extra is passed; success is read only from RESULT_OK.
                startActivityForResult(MeSetWithdrawActivity.class,null,REQUEST_CODE_SET_TRADE_PWD);
                dialog.dismiss();
            }
        }, "取消", null);
    }

    private void showNoticeDialog(){
        // A single-button notice; the second button's text and listener are null.
        showDialog("余额不足", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }, null, null);
    }

    private void queryMyWallet(boolean showProgress){
        // Sends an empty parameter map; showProgress is true for the first load and false for
        // reloads after returning from another screen.
        BaseAsyncTask<MyWalletModel> baseAsyncTask=new BaseAsyncTask<MyWalletModel>(this, MyWalletModel.class, InterfaceFinals.MYWALLETINFO,showProgress);
        baseAsyncTask.execute(new HashMap<String,Object>());
    }

    @Override
    protected void getData() {

    }
}
