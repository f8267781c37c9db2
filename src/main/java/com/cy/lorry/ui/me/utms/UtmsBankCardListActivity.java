/*
 * Shows bank cards in a pull-to-refresh list, in one of two modes read from the launching intent:
 * normal mode lets cards be added and unbound, choose mode returns the picked card to the caller.
 * refreshView sets the title-bar action, installs an empty adapter and starts a refresh, whose
 * onRefresh sends the list query. onSuccess then builds a fresh adapter over the returned list.
 * Unbinding stores the row in selectedPosition before the delete request and removes that row only
 * when the request succeeds. The changed flag makes finish() hand the card count and password flag
 * back to the caller.
 */
package com.cy.lorry.ui.me.utms;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cy.lorry.BaseArgument;
import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OnCustomListener;
import com.cy.lorry.adapter.UtmsBankCardAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.UtmsBankCardListModel;
import com.cy.lorry.widget.CustomDialog;
import com.alvatix.pulltorefresh.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: UTMS银行卡列表
 */
public class UtmsBankCardListActivity extends BaseInteractActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, OnCustomListener {
    private static final int REQUEST_CODE_ADD_BANK_CARD = 100;
    private XListView lvBankCard;
    private List<UtmsBankCardListModel.UtmsBankCardBean> utmsBankCardBeen = new ArrayList<>();
    private UtmsBankCardAdapter adapter;
    /**
     * Password flag passed to the add-card screen, replaced by the value that screen returns, and
     * handed back in finish().
     */
    private String tradePasswordIsSet;
    /**
     * Set after a successful unbind or add; finish() sets a result only when this is true.
     */
    private boolean changed;    //值是否有变
    public static final int MODEL_NORMAL = 0;   //普通模式
    public static final int MODEL_CHOOSE = 1;
    private int mModel = MODEL_NORMAL;  //默认正常模式

    /**
     * -1 means no row. In choose mode it holds the tapped row; during an unbind it holds the row
     * being deleted. It goes back to -1 after the delete succeeds or fails.
     */
    private int selectedPosition = -1;    //选中的位置

    public UtmsBankCardListActivity() {
        super(R.layout.act_utms_bank_card_list);
    }

    @Override
    protected void getData() {
        // Expects a BaseArgument under "data": argInt selects MODEL_NORMAL or MODEL_CHOOSE, and
        // argStr is the password flag.
        BaseArgument argument= (BaseArgument) getIntent().getSerializableExtra("data");
        mModel=argument.argInt;
        tradePasswordIsSet=argument.argStr;
    }

    @Override
    protected void findView() {
        lvBankCard = (XListView) findViewById(R.id.lv_bank_cards);
        lvBankCard.setXListViewListener(this);
        lvBankCard.setPullLoadEnable(false);
        lvBankCard.setOnItemClickListener(this);
    }

    @Override
    protected void refreshView() {
        boolean showdelete=false;
        switch (mModel){
            case MODEL_NORMAL:
                setTitle("我的银行卡");
                setTitleBarRightBtn(R.drawable.add_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(UtmsBankCardAddActivity.class, tradePasswordIsSet, REQUEST_CODE_ADD_BANK_CARD);
                    }
                });
                showdelete=true;
                break;
            case MODEL_CHOOSE:
                setTitle("选择银行卡");
                setTitleBarRightBtn("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Still -1 means no row was tapped, so there is nothing to return.
                        if(selectedPosition==-1){
                            Toast.makeText(UtmsBankCardListActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Intent intent=new Intent();
                        intent.putExtra("card",(Serializable) adapter.getItem(selectedPosition));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });
                showdelete=false;
                break;
        }

        // This first adapter has no OnCustomListener; the one built in onSuccess gets it.
        adapter = new UtmsBankCardAdapter(this, utmsBankCardBeen);
        adapter.setShowDelete(showdelete);

        lvBankCard.setPullLoadEnable(false);
        lvBankCard.setAdapter(adapter);
        // Starts the first load 300 ms after the view is set up; the refresh reaches onRefresh and
        // queryBankCardList.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lvBankCard.autoRefresh();
            }
        }, 300);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection is recorded only in choose mode. Tapping another row replaces the stored
        // position.
        if(mModel==MODEL_CHOOSE){
            view.setSelected(true);
            selectedPosition=position;
        }
    }

    @Override
    public void onCustomerListener(View v, final int position) {
        new CustomDialog(this).setMessage("确定解绑该银行卡？").
                setPositiveButton("确定", new CustomDialog.OnClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog) {
                        dialog.dismiss();
                        // Stores the row so that unBindBankCard and the later onSuccess both use
                        // the same index.
                        selectedPosition=position;
                        unBindBankCard();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.QUERYUTMSBANKLIST) {
            // Stops the spinner before the null check, so it also stops when no data came back.
            lvBankCard.stopRefresh();
            UtmsBankCardListModel bankCardListModel = (UtmsBankCardListModel) obj.getData();
            if (bankCardListModel == null) {
                return;
            }
            // The list reference is replaced, and the old adapter still holds the previous list,
            // so a new adapter is built.
            utmsBankCardBeen = bankCardListModel.getListData();
            adapter = new UtmsBankCardAdapter(this, utmsBankCardBeen);
            adapter.setOnCustomListener(this);
            // Delete buttons appear only in normal mode.
            adapter.setShowDelete(mModel==MODEL_NORMAL?true:false);
            lvBankCard.setAdapter(adapter);

            showRemind();

        }else if(obj.getInf()==InterfaceFinals.DELETEUTMSBANK){
            Toast.makeText(this, "银行卡解绑成功", Toast.LENGTH_SHORT).show();
            // Removes the row at the index stored when the dialog was confirmed, then clears it so
            // a later "完成" check sees no selection.
            utmsBankCardBeen.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            selectedPosition=-1;
            changed=true;
        }
    }

    @Override
    public void onFail(ErrorObj obj) {
        super.onFail(obj);
        // Only delete failures clear the selection; a failed list query leaves it unchanged.
        if(obj.getInf()==InterfaceFinals.DELETEUTMSBANK){
            selectedPosition=-1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card was added: mark the list as changed and reload it.
        if (requestCode == REQUEST_CODE_ADD_BANK_CARD && resultCode == RESULT_OK) {
            changed = true;
            lvBankCard.autoRefresh();
            if (data != null) {
                String usingPassword = data.getStringExtra("isSetUpPassword");
                // Adopts the flag returned by the add screen, so finish() reports the current
                // value.
                if (!tradePasswordIsSet.equals(usingPassword)) {
                    tradePasswordIsSet = usingPassword;
                }
            }
        }
    }

    /**
     * Shows the empty placeholder when the adapter has zero rows, and creates the adapter first if
     * there is none.
     */
    private void showRemind() {
        if (adapter == null) {
            adapter = new UtmsBankCardAdapter(this, utmsBankCardBeen);
            lvBankCard.setAdapter(adapter);
            lvBankCard.setPullLoadEnable(false);
        }
        if (adapter.getCount() == 0) {
            lvBankCard.setEmptyView("尚未绑定银行卡", R.drawable.nothing_bg);
        } else {
            lvBankCard.removeEmptyView();
        }
    }

    @Override
    public void finish() {
        // Count is the number of adapter rows after any unbinds or reloads.
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("count", adapter.getCount());
            intent.putExtra("isSetUpPassword", tradePasswordIsSet);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }


    /**
     * Pull-load is disabled in findView and refreshView, so this has nothing to do.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        queryBankCardList();
    }

    private void queryBankCardList() {
        HashMap<String, String> map = new HashMap<>();
        // The list query sends an empty parameter map.
        new BaseAsyncTask<>(this, UtmsBankCardListModel.class, InterfaceFinals.QUERYUTMSBANKLIST, false).execute(map);
    }

    private void unBindBankCard(){
        HashMap<String, String> map = new HashMap<>();
        // The card id comes from the adapter row at selectedPosition, which onCustomerListener set
        // just before.
        map.put("bankId", adapter.getItem(selectedPosition).getBankId());
        new BaseAsyncTask<>(this, Object.class, InterfaceFinals.DELETEUTMSBANK, true).execute(map);
    }
}
