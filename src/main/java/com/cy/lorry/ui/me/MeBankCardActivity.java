/*
 * Lists the user's bank cards in one of two modes, chosen by "pageType" in the intent's map. List
 * mode fetches cards from the server, opens AddBankCardActivity to add one, and deletes a card
 * when the adapter reports a row's delete action. Choice mode shows the cards passed in, hides
 * delete, remembers the tapped row and returns that card under "data". Adding or deleting sets
 * hasAddOrDeleteCard, and finish then reports RESULT_OK so the caller can refresh.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.BankCardAdapter;
import com.cy.lorry.adapter.OnCustomListener;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.GetMyBankCardsObj;
import com.cy.lorry.obj.MyBankCardObj;
import com.cy.lorry.obj.SuccessObj;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 我的银行卡
 */
public class MeBankCardActivity extends BaseInteractActivity implements
        AdapterView.OnItemClickListener, OnCustomListener {

    /**
     * Values for pageType. Each caller puts one of them in the intent map under "pageType".
     */
    public final static int PAGE_TYPE_LIST_CARD = 0;// 只显示银行卡列表，可删除
    public final static int PAGE_TYPE_CHOICE_CARD = 1;// 可以选择要提现的银行卡

    private final static int REQUEST_CODE_ADD = 100;
    private ListView lvBankCard;

    private List<MyBankCardObj> bankCardList;// 银行卡集合
    private BankCardAdapter adapter;

    private int pageType = PAGE_TYPE_LIST_CARD;// 默认为，只显示银行卡列表，可删除
    private String isTradePwdSetup;//是否设置交易密码
    /**
     * -1 means no card has been tapped yet, and "完成" then refuses to return.
     */
    private int selectPostion = -1;// 提现时，选中的进行提现的卡
    /**
     * The position is stored when a delete is sent and read by the success reply to remove that
     * row.
     */
    private int deletePostion = -1;// 要删除的Item
    private boolean hasAddOrDeleteCard = false;// 是否删除或添加过银行卡

    public MeBankCardActivity() {
        super(R.layout.act_me_bank_card);
    }

    @Override
    protected void getData() {
        Map<String, Object> data = (Map<String, Object>) getIntent()
                .getSerializableExtra("data");
        // The map carries the mode, the trade-password flag and, in choice mode, the card list to
        // show.
        pageType = (Integer) data.get("pageType");
        isTradePwdSetup = (String) data.get("isTradePwdSetup");
        bankCardList = (List<MyBankCardObj>) data.get("bankCardList");
    }

    @Override
    protected void findView() {
        lvBankCard = findViewById(R.id.lv_bank_cards);
        lvBankCard.setOnItemClickListener(this);
    }

    @Override
    protected void refreshView() {
        switch (pageType) {
            case PAGE_TYPE_LIST_CARD: // 如果设置的为普通卡片，就是我的银行卡信息列表
                setTitle("我的银行卡");
                setTitleBarRightBtn(R.drawable.add_btn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored trade-password flag is passed on to the add-card screen.
                        startActivityForResult(AddBankCardActivity.class,
                                isTradePwdSetup,
                                REQUEST_CODE_ADD);

                    }
                });
                findMyBankCardInfo();
                break;
            case PAGE_TYPE_CHOICE_CARD://选择提现到哪张卡
                setTitle("选择银行卡");
                setTitleBarRightBtn("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (-1 == selectPostion) {
                            showToast("请选择一张银行卡");
                            return;
                        }

                        Intent data = new Intent();
                        // The card at the tapped position is returned under "data", which is the
                        // key the withdraw screen reads.
                        data.putExtra("data", (Serializable) adapter.getItem(selectPostion));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                // 使用传入的银行卡数据
                adapter = new BankCardAdapter(MeBankCardActivity.this, bankCardList);
                // In choice mode, delete is hidden and no custom listener is set, so rows can only
                // be selected.
                adapter.setShowDelete(false);
                lvBankCard.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (pageType == PAGE_TYPE_CHOICE_CARD) {// 提现选中对应的卡片要提现
            selectPostion = position;
            // Only the tapped row is marked as selected among the views currently on screen.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                child.setSelected(child == view);
            }
        }
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.FINDMYBANKCARDINFO) {// 获取我的银行卡信息
            GetMyBankCardsObj bankCardsObj = (GetMyBankCardsObj) obj.getData();
            if (bankCardsObj == null) {
                return;
            }
            bankCardList = bankCardsObj.getBankCardList();
            // An empty or missing list returns before an adapter is built, so the list view keeps
            // whatever adapter it had.
            if (bankCardList == null || bankCardList.size() == 0) {
                return;
            }
            // A new adapter is built for each reply, with this screen as the listener for delete
            // actions.
            adapter = new BankCardAdapter(MeBankCardActivity.this, bankCardList);
            adapter.setOnCustomListener(this);
            lvBankCard.setAdapter(adapter);

        } else if (obj.getInf() == InterfaceFinals.DELETEMYBANKCARDINFO) { // 删除我的银行卡
            // The adapter was built over this same list, so removing the row and notifying the
            // adapter updates the screen.
            bankCardList.remove(deletePostion);
            adapter.notifyDataSetChanged();
            hasAddOrDeleteCard = true;//删除银行卡
        }
    }

    @Override
    public void onCustomerListener(View view, int dataPostion) {
        // The position is stored for the success reply, and the card's id is sent to the server.
        deletePostion = dataPostion;
        deleteMyBankCardInfo(adapter.getItem(dataPostion).getBankId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD:// 添加我的银行卡
                // After a card is added, the list is fetched again and the change is recorded for
                // finish.
                hasAddOrDeleteCard = true;
                findMyBankCardInfo();
                break;
        }

    }

    @Override
    public void finish() {
        // RESULT_OK is set only after an add or delete. Otherwise any result set earlier, such as
        // the chosen card from "完成", stays as it is.
        if (hasAddOrDeleteCard) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * 删除我的银行卡信息
     *
     * @param bankId 银行卡id
     */
    private void deleteMyBankCardInfo(String bankId) {
        BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(
                MeBankCardActivity.this, Object.class,
                InterfaceFinals.DELETEMYBANKCARDINFO);
        HashMap<String, String> map = new HashMap<>();
        // The server identifies the card to delete by its bankId.
        map.put("bankId", bankId);
        asyncTask.execute(map);
    }

    /**
     * 获取我的银行卡
     */
    private void findMyBankCardInfo() {
        BaseAsyncTask<GetMyBankCardsObj> asyncTask = new BaseAsyncTask<GetMyBankCardsObj>(
                MeBankCardActivity.this, GetMyBankCardsObj.class,
                InterfaceFinals.FINDMYBANKCARDINFO);
        HashMap<String, String> map = new HashMap<>();
        asyncTask.execute(map);
    }
}
