/*
 * Shows the wallet balance passed in as a serialized MyWalletModel under "data", plus a paged list
 * of bill entries, and runs the withdraw button through a chain of checks. getData fills the
 * model, findView wires the views and prints its amount, and refreshView asks for page 1 with a
 * loading view. Pull-to-refresh and load-more call the same request, and onSuccess tells the
 * replies apart by interface code. The fields page and allPage are shared between each request and
 * its reply. Withdrawing checks for a balance, then a bound card, then a trade password; child
 * screens update the model through onActivityResult and continue the chain.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.BalanceAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BalanceModel;
import com.cy.lorry.obj.BalanceObj;
import com.cy.lorry.obj.BillListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.MyWalletModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.widget.CustomDialog;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 我的钱包==》余额
 */
public class MeBalanceActivity extends BaseInteractActivity implements
        View.OnClickListener, XListView.IXListViewListener {

    /**
     * Request codes that tell onActivityResult which child screen has returned.
     */
    private final static int REQUEST_CODE_ADD_BANK_CARD = 100;
    private final static int REQUEST_CODE_SET_TRADE_PWD = 101;
    private final static int REQUEST_CODE_CASH = 102;
    private XListView lvBalance;
    private TextView tvNoData;
    private TextView tvBalance;//账户余额
    private TextView tvWithdraw;
    private RelativeLayout rlBalance;
    private LinearLayout llRemind;// 无数据提醒视图

    private MyWalletModel myWalletModel;// 钱包实体类
    private BalanceAdapter adapter;
    private BillListObj billListObj;//账单列表
    private ArrayList<BalanceObj> billItemObjs;// 账单list

    /**
     * page is the page last requested. Replies read it to choose between replacing and appending,
     * so it must not change while a request is out. allPage starts at 0, so load-more does nothing
     * before the first reply.
     */
    private int page;//当前页
    private int allPage;//总页数

    public MeBalanceActivity() {
        super(R.layout.act_me_account_balance);
    }

    @Override
    protected void getData() {
        // 我的钱包实体类
        myWalletModel = (MyWalletModel) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        lvBalance = findViewById(R.id.lv_balance_detail);
        // The list starts loading more by itself when scrolled to its end, and the events come
        // back through onRefresh and onLoadMore.
        lvBalance.setAutoLoadEnable(true);
        lvBalance.setXListViewListener(this);

        llRemind = findViewById(R.id.ll_remind);
        tvNoData = findViewById(R.id.tv_remind);
        tvNoData.setText("暂无明细数据");
        // The empty view stays hidden until the first bill reply decides, through showRemind,
        // which view to show.
        llRemind.setVisibility(View.GONE);

        tvBalance = findViewById(R.id.tv_balance);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        tvWithdraw.setOnClickListener(this);

        rlBalance = findViewById(R.id.rl_balance);
        rlBalance.setOnClickListener(this);

        // 设置余额
        tvBalance.setText(myWalletModel.getAmount());
    }

    @Override
    protected void refreshView() {
        setTitle("账户余额");
        // page is reset before the request because the request sends it, and the reply clears the
        // list only when it is 1.
        page = 1;
        getBillList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_balance://进入余额明细页面
                startActivity(BillListActivity.class);
                break;
            case R.id.tv_withdraw:// 进入提现页面
                if (myWalletModel == null)
                    return;
                // When this returns true, the click stops here and none of the checks below run.
                if (showAuthNoticeDialog())
                    return;
                // Only an empty amount, "0" or "0.00" counts as nothing to withdraw. Any other
                // text, such as "0.0", passes on to the card check.
                if (TextUtils.isEmpty(myWalletModel.getAmount()) || "0".equals(myWalletModel.getAmount())
                        || "0.00".equals(myWalletModel.getAmount())) {// 余额不足
                    showNoticeDialog();
                } else if (TextUtils.isEmpty(myWalletModel.getBankCardNum()) || "0".equals(myWalletModel.getBankCardNum())) {// 没有绑定银行卡，先绑定银行卡
                    // An empty card count or "0" means no card is bound. Adding a card in the
                    // dialog's child screen sets the count to "1".
                    showBindCardNoticeDialog();
                } else if (TextUtils.isEmpty(myWalletModel.getIdSetUpTradersPassword()) || "1".equals(myWalletModel.getIdSetUpTradersPassword())) {// 未设置提现密码
                    // A flag of "1" or empty means no trade password is set. "0" means it is set,
                    // and that is the value onActivityResult writes after one is set.
                    showSetPwdNoticeDialog();//设置提现密码
                } else {
                    gotoWithdraw();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 without the loading view, and its reply replaces the
        // list.
        page = 1;
        getBillList(false);
    }

    @Override
    public void onLoadMore() {
        // For example, with page 2 and allPage 3 this asks for page 3. On the last page, or before
        // any reply while allPage is 0, nothing is sent.
        if (page < allPage) {
            page++;
            getBillList(false);// 加载更多数据
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // The balance reply updates the shown balance and the model's amount. Later withdraw
        // checks read that amount and pass it to the withdraw screen.
        if (obj.getInf() == InterfaceFinals.MAINBMIKECE) { // 查询余额成功
            BalanceModel balanceModel = (BalanceModel) obj.getData();
            // A reply without data, or a missing wallet model, leaves the shown balance as it was.
            if (myWalletModel != null && balanceModel != null) {
                myWalletModel.setAmount(balanceModel.getMainBmikece());
                tvBalance.setText(balanceModel.getMainBmikece());
            }
        } else if (obj.getInf() == InterfaceFinals.MONTHBILLLIST) {// 账户明细
            billListObj = (BillListObj) obj.getData();
            if (billItemObjs == null) {
                billItemObjs = new ArrayList<BalanceObj>();
            }

            // The list is cleared only for page 1, so a refresh replaces the rows while later
            // pages add to the same list.
            if (page == 1) {// 刷新数据
                lvBalance.stopRefresh();
                billItemObjs.clear();
            } else {// 加载更多数据
                lvBalance.stopLoadMore();
            }
            try {
                // If totalPage cannot be parsed, allPage keeps its old value, which is 0 on the
                // first reply, and load-more is then switched off below.
                allPage = Integer.parseInt((billListObj.getTotalPage()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (page < allPage) {// 可以加载更多
                lvBalance.setPullLoadEnable(true);
            } else {// 最后一页或者只有一页
                // The toast is skipped only when page is 1 and allPage is not 1. Page 1 of 1 and
                // page 3 of 3 both show it, but page 1 with allPage 0 does not.
                if (page == 1 && allPage != 1)
                    ;
                else
                    showToast("加载完毕");
                lvBalance.setPullLoadEnable(false);
            }

            List<BalanceObj> temp_listdata = billListObj.getListData();
            // An empty page returns before anything is appended. showRemind then shows the empty
            // view only if the adapter has no rows, so earlier pages stay visible.
            if (temp_listdata == null || temp_listdata.size() == 0) {// 没有数据
                showRemind();
                return;
            }

            billItemObjs.addAll(temp_listdata);
            // The adapter is built once over billItemObjs. Later pages change that same list and
            // only notify the adapter.
            if (adapter == null) {
                adapter = new BalanceAdapter(billItemObjs, this);
                lvBalance.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            showRemind();

        } else if (InterfaceFinals.MYHOMEINFONEW == obj.getInf()) {// 个人中心
            // Home info is saved only when the reply carries it.
            MyHomeInfoObj myHomeInfo = (MyHomeInfoObj) obj.getData();
            if (myHomeInfo == null) {// 个人中心信息为空
                return;
            }
            // 保存个人中心信息
            saveHomeInfo(myHomeInfo);
        }
    }


    @Override
    public void onFail(ErrorObj obj) {
        // The base handling runs first. Then the list's refresh or load-more indicator is stopped,
        // whichever matches the page that failed.
        super.onFail(obj);
        if (obj.getInf() == InterfaceFinals.MONTHBILLLIST) {
            if (page == 1) {
                lvBalance.stopRefresh();
            } else {
                // A failed load-more steps the page back, so the next one asks for the same page again.
                page--;
                lvBalance.stopLoadMore();
            }
        }
    }

    /**
     * 转到提现页面
     */
    private void gotoWithdraw() {
        // Passes the model's current amount, which the withdraw screen reads back from "data" as
        // its balance.
        startActivityForResult(MeBalanceWithdrawActivity.class,
                myWalletModel.getAmount(), REQUEST_CODE_CASH);
    }

    /**
     * 是否显示无数据提醒视图
     */
    private void showRemind() {
        // The empty view replaces the list while there is no adapter or the adapter has no rows.
        if (adapter == null || adapter.getCount() == 0) {
            llRemind.setVisibility(View.VISIBLE);
            lvBalance.setVisibility(View.GONE);
        } else {
            llRemind.setVisibility(View.GONE);
            lvBalance.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing in the model.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SET_TRADE_PWD:
                // Setting "0" marks the password as set so the click checks pass next time, and
                // the flow goes straight on to withdrawing.
                myWalletModel.setIdSetUpTradersPassword("0");
                gotoWithdraw();
                break;
            case REQUEST_CODE_ADD_BANK_CARD:// 添加银行卡，获取交易密码状态
                // After a card is added, the card count becomes "1" and the password flag comes
                // from the child's "isSetUpPassword" (kept when it returns none). Only "0" moves on
                // to withdrawing.
                myWalletModel.setBankCardNum("1");
                String psdState = data == null ? myWalletModel.getIdSetUpTradersPassword() : data.getStringExtra("isSetUpPassword");
                myWalletModel.setIdSetUpTradersPassword(psdState);
                if (!TextUtils.isEmpty(psdState) && "0".equals(psdState)) {// 交易密码已设置
                    gotoWithdraw();
                }
                break;
            case REQUEST_CODE_CASH://提现成功后刷新余额
                // After a withdraw, the balance is asked for again. Its reply updates both the
                // text and the model in onSuccess.
                getBalance();
                break;
            default:
                break;
        }
    }

    /**
     * 显示添加银行卡提示对话框
     */
    private void showBindCardNoticeDialog() {
        showDialog("提现需绑定银行卡，是否绑定银行卡？", "确定",
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog d) {
                        // 进入添加银行卡页面
                        startActivityForResult(AddBankCardActivity.class,
                                myWalletModel.getIdSetUpTradersPassword(),
                                REQUEST_CODE_ADD_BANK_CARD);
                        d.dismiss();
                    }
                }, "取消", null);
    }

    /**
     * 未设置提现密码，进入设置提现密码页面，邦定银行卡页面在设置提现密码状态，跳入设置密码页面
     */
    private void showSetPwdNoticeDialog() {
        showDialog("未设置提现密码，是设置提现密码？", "确定",
                new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog d) {
                        // 进入设置提现密码页面
                        startActivityForResult(MeSetWithdrawActivity.class, null,
                                REQUEST_CODE_SET_TRADE_PWD);
                        d.dismiss();
                    }
                }, "取消", null);
    }

    /**
     * 提现余额不足提示
     */
    private void showNoticeDialog() {
        // A one-button notice; the null second button and listener leave only "确定".
        showDialog("余额不足", "确定", new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog d) {
                d.dismiss();
            }
        }, null, null);

    }

    /**
     * 获取我的钱包余额
     */
    private void getBalance() {
        BaseAsyncTask task = new BaseAsyncTask<BalanceModel>(MeBalanceActivity.this,
                BalanceModel.class, InterfaceFinals.MAINBMIKECE);
        HashMap<String, String> asyncParams = new HashMap<>();
        // The balance request also sends the current page number.
        asyncParams.put("page", page + "");
        task.execute(asyncParams);
    }

    /**
     * 获取我的钱包列表
     *
     * @param isShowLoading true 显示loading
     */
    private void getBillList(boolean isShowLoading) {
        BaseAsyncTask<BillListObj> task = new BaseAsyncTask<>(MeBalanceActivity.this,
                BillListObj.class, InterfaceFinals.MONTHBILLLIST, isShowLoading);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("businessKind", "");
        task.execute(map);
    }


}
