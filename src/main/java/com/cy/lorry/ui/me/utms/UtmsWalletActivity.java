/*
 * Shows the UTMS wallet, with its balance, bank-card count and a paged bill list, and decides
 * whether the user may go on to withdraw. refreshView starts two separate loads: the wallet
 * property query, and a list refresh that runs half a second later. Both answer through onSuccess
 * or onFail, which branch on the interface constant. The cached utmsPropertyModel drives the
 * balance text, the card-count label and every withdrawal check. Activity results patch it in
 * place, and it is fetched again only after a withdrawal. Paging keeps page and totalPage in step
 * with the list's refresh and load-more callbacks.
 */
package com.cy.lorry.ui.me.utms;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseArgument;
import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.UtmsBillDetailAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.MyHomeInfoObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBillListModel;
import com.cy.lorry.obj.UtmsPropertyModel;
import com.cy.lorry.ui.me.MeSetWithdrawActivity;
import com.cy.lorry.util.StringUtils;
import com.cy.lorry.widget.CustomDialog;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtmsWalletActivity extends BaseInteractActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    /**
     * Request codes go to startActivityForResult and are matched in onActivityResult.
     * REQUEST_CODE_ADD_BANK_CARD is started from the bind-card dialog and
     * REQUEST_CODE_SET_TRADE_PWD from the password dialog.
     */
    private static final int REQUEST_CODE_LIST_BANK_CARD = 99;
    private static final int REQUEST_CODE_ADD_BANK_CARD = 100;
    private static final int REQUEST_CODE_CASH = 101;
    private static final int REQUEST_CODE_SET_TRADE_PWD = 102;

    private TextView tvBalance;
    private ImageView ivBalanceWatch;
    private TextView tvDetail;
    private TextView tvWithdraw;
    private TextView tvBankCard;
    private XListView lvBill;
    /**
     * Holds the last wallet property answer and stays null until the first query succeeds; click
     * handlers that need it return early while it is null.
     */
    private UtmsPropertyModel utmsPropertyModel;
    /**
     * This list is shared with the adapter, so it is cleared and appended in place rather than
     * replaced, and notifyDataSetChanged then redraws the rows.
     */
    private List<UtmsBillListModel.UtmsBillListBean> utmsBillObjList;
    private UtmsBillDetailAdapter adapter;
    /**
     * page is the page most recently requested and starts at 1; totalPage comes from the server
     * and stays 0 until a list answer parses.
     */
    private int page = 1;
    private int totalPage;

    public UtmsWalletActivity() {
        super(R.layout.act_utms_wallet);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        tvBalance = findViewById(R.id.tv_balance);
        ivBalanceWatch = findViewById(R.id.iv_balance_watch);
        ivBalanceWatch.setOnClickListener(this);
        tvDetail = findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(this);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        tvWithdraw.setOnClickListener(this);
        tvBankCard = findViewById(R.id.tv_bank_card);
        tvBankCard.setOnClickListener(this);
        lvBill = (XListView) findViewById(R.id.lv_bill);
        lvBill.setXListViewListener(this);
        lvBill.setAutoLoadEnable(true);
    }

    @Override
    protected void refreshView() {
        setTitle("我的钱包");
        // Selected means the amount is visible, which matches onSuccess writing the real amount
        // into tvBalance.
        ivBalanceWatch.setSelected(true);
        // The index 2 lines up with the end of the two-character heading, so the grey, smaller
        // styling covers the second line.
        SpannableString spannableString = StringUtils.changeSize(
                StringUtils.changeColor("提现\n转账到银行卡", Color.parseColor("#AAACAE"), 2),
                getResources().getDimensionPixelSize(R.dimen.dim26), 2);
        tvWithdraw.setText(spannableString);
        // Shows the loading indicator on this first wallet query; after a withdrawal the same
        // query runs without it.
        queryUtmsWallet(true);


        // Bill pages are not requested here directly; the list's own refresh is started 500 ms
        // later, and its pages arrive through onRefresh and onLoadMore.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBill.autoRefresh();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_balance_watch:
                // There is nothing to reveal until the wallet has loaded, and an empty amount is
                // shown as 0.
                if (utmsPropertyModel == null) {
                    return;
                }

                ivBalanceWatch.setSelected(!ivBalanceWatch.isSelected());
                if (ivBalanceWatch.isSelected()) {
                    tvBalance.setText(!TextUtils.isEmpty(utmsPropertyModel.getUtmsPayAmount()) ? utmsPropertyModel.getUtmsPayAmount() : "0");
                } else {
                    tvBalance.setText("****");
                }

                break;
            case R.id.tv_detail:
                startActivity(UtmsBillDetailListActivity.class);
                break;
            case R.id.tv_withdraw:
                // The withdrawal checks run in a fixed order and the first failure stops the
                // click: wallet loaded, the auth notice, a non-zero balance, at least one bank
                // card, then a trade password flag equal to "1". The withdraw screen opens only
                // when all of them pass.
                if (utmsPropertyModel == null) {
                    return;
                }
                if (showAuthNoticeDialog()) {
                    return;
                }
                // Empty, "0" and "0.00" count as no balance; an amount of "12.50" passes on to the
                // card check.
                if (TextUtils.isEmpty(utmsPropertyModel.getUtmsPayAmount()) || "0".equals(utmsPropertyModel.getUtmsPayAmount())
                        || "0.00".equals(utmsPropertyModel.getUtmsPayAmount())) {
                    showNoticeDialog();
                    return;
                }
                if (utmsPropertyModel.getBankCount() == 0) {
                    showBindCardNoticeDialog();
                    return;
                }

                // The flag is a string, so any value other than "1", including null, counts as not
                // set.
                if (!"1".equals(utmsPropertyModel.getTradePasswordIsSet())) {
                    showSetPwdNoticeDialog();
                    return;
                }

                gotoWithdraw();

                break;
            case R.id.tv_bank_card:
                if (showAuthNoticeDialog()) {
                    return;
                }
                if (utmsPropertyModel == null) {
                    return;
                }
                // Passes 0 and the password flag; onActivityResult reads the new card count from
                // "count" and the flag from "isSetUpPassword".
                startActivityForResult(UtmsBankCardListActivity.class, BaseArgument.getInstance().
                        argInt(0).argStr(utmsPropertyModel.getTradePasswordIsSet()), REQUEST_CODE_LIST_BANK_CARD);
                break;
        }
    }

    private void gotoWithdraw() {
        // Parses the balance string to a double for the withdraw screen. Every route that reaches
        // this point passed the non-zero balance check first.
        startActivityForResult(UtmsWithdrawActivity.class, Double.parseDouble(utmsPropertyModel.getUtmsPayAmount()), REQUEST_CODE_CASH);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        // Answers are routed by interface constant, and each branch casts getData to the model
        // class its request named.
        if (obj.getInf() == InterfaceFinals.QUERYUTMSPROPERTY) {
            utmsPropertyModel = (UtmsPropertyModel) obj.getData();
            if (utmsPropertyModel == null) {
                return;
            }
            tvBalance.setText(TextUtils.isEmpty(utmsPropertyModel.getUtmsPayAmount()) ? "0" : utmsPropertyModel.getUtmsPayAmount());
            setBankCardCount();
        } else if (obj.getInf() == InterfaceFinals.MYHOMEINFONEW) {
            MyHomeInfoObj data = (MyHomeInfoObj) obj.getData();
            if (data == null) {
                return;
            }

            saveHomeInfo(data);
        } else if (obj.getInf() == InterfaceFinals.QUERYUTMSBILLLIST) {
            if (utmsBillObjList == null) {
                utmsBillObjList = new ArrayList<>();
            }
            // Page 1 means a refresh, so the old rows are dropped and the refresh spinner stops;
            // any later page is appended and stops the load-more footer.
            if (page == 1) {
                lvBill.stopRefresh();
                utmsBillObjList.clear();
            } else {
                lvBill.stopLoadMore();
            }
            UtmsBillListModel data = (UtmsBillListModel) obj.getData();
            // With no body the list keeps its current rows (already cleared on page 1), and
            // showRemind decides whether the empty view appears.
            if (data == null) {
                showRemind();
                return;
            }

            // A non-numeric total leaves totalPage at its previous value, which is 0 before the
            // first success, and that disables load-more below.
            try {
                totalPage = Integer.parseInt(data.getTotalPage());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Load-more stays on while pages remain: page 2 of 3 enables it, and page 3 of 3
            // disables it and shows the finished toast, as page 1 of 1 also does. An empty result
            // with totalPage 0 disables it without a toast.
            lvBill.setPullLoadEnable(page < totalPage);
            if (page == totalPage && (page != 1 || totalPage == 1)) {
                showToast("加载完毕");
            }

            List<UtmsBillListModel.UtmsBillListBean> items = data.getListData();
            if (items != null && !items.isEmpty()) {
                utmsBillObjList.addAll(items);
            }

            // The adapter is built once over the shared list; later answers only notify it.
            if (adapter == null) {
                adapter = new UtmsBillDetailAdapter(this, utmsBillObjList);
                lvBill.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            showRemind();
        }
    }

    /**
     * The index 3 lines up with the three-character label, so the count line gets the grey,
     * smaller style; two cards show as "2张" under the label.
     */
    private void setBankCardCount() {
        SpannableString spannableString = StringUtils.changeSize(
                StringUtils.changeColor("银行卡\n" + utmsPropertyModel.getBankCount() + "张", Color.parseColor("#AAACAE"), 3),
                getResources().getDimensionPixelSize(R.dimen.dim26), 3);
        tvBankCard.setText(spannableString);
    }

    @Override
    public void onFail(ErrorObj obj) {
        if (obj.getInf() == InterfaceFinals.QUERYUTMSBILLLIST) {
            // A failed load-more undoes the increment from onLoadMore, so the next load-more asks
            // for the same page again; if page 3 fails, page goes back to 2.
            if (page == 1) {
                lvBill.stopRefresh();
            } else {
                page -= 1;
                lvBill.stopLoadMore();
            }
            showRemind();
        }
        // The base failure handler still runs for every interface, the bill list included.
        super.onFail(obj);
    }

    /**
     * Makes sure an adapter exists even when no list answer has arrived, and disables load-more
     * when it has to create one. With no rows it installs the empty view with its message and
     * image; otherwise it removes it.
     */
    private void showRemind() {
        if (adapter == null) {
            if (utmsBillObjList == null) {
                utmsBillObjList = new ArrayList<>();
            }
            adapter = new UtmsBillDetailAdapter(this, utmsBillObjList);
            lvBill.setAdapter(adapter);
            lvBill.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvBill.setEmptyView("本月暂无账单数据", R.drawable.nothing_bg);
        } else {
            lvBill.removeEmptyView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that returns without RESULT_OK changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        int count;
        switch (requestCode) {
            case REQUEST_CODE_LIST_BANK_CARD:
                if (data == null) {
                    return;
                }
                // Falls back to the current count when the list screen returns no "count" extra.
                count = data.getIntExtra("count", utmsPropertyModel.getBankCount());
                utmsPropertyModel.setBankCount(count);
                setBankCardCount();
                String passwordIsSet = data.getStringExtra("isSetUpPassword");
                utmsPropertyModel.setTradePasswordIsSet(passwordIsSet);

                break;
            case REQUEST_CODE_ADD_BANK_CARD:
                // The bind dialog only appears when the count is 0, so a card added from it makes
                // the count 1 without a new query, and the label is rebuilt from fixed text.
                utmsPropertyModel.setBankCount(1);

                SpannableString spannableString = StringUtils.changeSize(
                        StringUtils.changeColor("银行卡\n1张",
                                Color.parseColor("#AAACAE"), 3),
                        getResources().getDimensionPixelSize(R.dimen.dim26), 3);
                tvBankCard.setText(spannableString);

                if (data != null) {
                    String isSetUpPwd = data.getStringExtra("isSetUpPassword");
                    utmsPropertyModel.setTradePasswordIsSet(isSetUpPwd);
                }

                // Goes straight on to withdraw only when the add-card screen reports the password
                // as set; otherwise the user stays on the wallet.
                if ("1".equals(utmsPropertyModel.getTradePasswordIsSet())) {
                    gotoWithdraw();
                }
                break;
            case REQUEST_CODE_CASH:
                // Reloads the balance, without the loading indicator, after the withdraw screen
                // returns RESULT_OK.
                queryUtmsWallet(false);
                break;
            case REQUEST_CODE_SET_TRADE_PWD:
                // A successful password screen is taken to mean the password now exists, so the
                // withdrawal that it blocked resumes.
                utmsPropertyModel.setTradePasswordIsSet("1");
                gotoWithdraw();
                break;
        }
    }

    private void showBindCardNoticeDialog() {
        showDialog("如您已在快到网钱包绑定过银行卡，因系统原因和资金安全，UTMS钱包需重新绑定银行卡，感谢配合和谅解，如有疑问请致电客服",
                "立即绑卡", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        // Passes the current password flag, and the answer is handled by the
                        // REQUEST_CODE_ADD_BANK_CARD branch.
                        startActivityForResult(UtmsBankCardAddActivity.class, utmsPropertyModel.getTradePasswordIsSet(), REQUEST_CODE_ADD_BANK_CARD);
                        dialog.dismiss();
                    }
                }, "以后再说", null);
    }

    private void showSetPwdNoticeDialog() {
        showDialog("未设置提现密码，是设置提现密码？",
                "确定", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        startActivityForResult(MeSetWithdrawActivity.class, null, REQUEST_CODE_SET_TRADE_PWD);
                        dialog.dismiss();
                    }
                }, "取消", null);
    }

    private void showNoticeDialog() {
        showDialog("余额不足",
                "确定", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                    }
                }, null, null);
    }

    private void queryUtmsWallet(boolean isShowLoading) {
        new BaseAsyncTask<>(this, UtmsPropertyModel.class, InterfaceFinals.QUERYUTMSPROPERTY, isShowLoading)
                .execute(new HashMap<String, String>());
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always starts again from page 1, and onSuccess then clears the list.
        page = 1;
        queryBillList();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and onFail steps it back if that page fails.
        page++;
        queryBillList();
    }

    private void queryBillList() {
        HashMap<String, String> data = new HashMap<>();

        // Only the page number is sent, as a decimal string.
        data.put("page", page + "");

        new BaseAsyncTask<>(this, UtmsBillListModel.class, InterfaceFinals.QUERYUTMSBILLLIST, false)
                .execute(data);
    }
}
