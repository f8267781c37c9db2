/*
 * A menu of order categories that shows a count next to each one and opens the matching screen
 * when tapped. Five category items open OrderCommonListActivity with an index constant, one item
 * opens the inquiry list, and two open RNActivity with a string argument. Each time the fragment
 * resumes, it fires an asynchronous count request. onSuccess picks out that response by interface
 * id and writes each count into its item's right label.
 */
package com.cy.lorry.ui.order;

import android.text.TextUtils;
import android.view.View;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.CountOrderNumModel;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.ui.RNActivity;
import com.cy.lorry.widget.ClickItemView;

import java.util.HashMap;

public class OrderCommonFragment extends BaseInteractFragment implements View.OnClickListener {

    /**
     * The eight menu entries, bound in findView. Six of them also receive counts in onSuccess.
     */
    private ClickItemView itemInquiry, itemWaitAccept, itemWaitLoad, itemWaitUnload, itemUnloaded, itemOther, itemOngoingOrder, itemHistory;

    public OrderCommonFragment() {
        super(R.layout.fragment_order_common);
    }


    @Override
    protected void findView() {

        itemInquiry = (ClickItemView) findViewById(R.id.item_inquiry);
        itemWaitAccept = (ClickItemView) findViewById(R.id.item_wait_accept);
        itemWaitLoad = (ClickItemView) findViewById(R.id.item_wait_load);
        itemWaitUnload = (ClickItemView) findViewById(R.id.item_wait_unload);
        itemUnloaded = (ClickItemView) findViewById(R.id.item_unloaded);
        itemOther = (ClickItemView) findViewById(R.id.item_other);
        itemOngoingOrder = (ClickItemView) findViewById(R.id.item_ongoingOrder);
        itemHistory = (ClickItemView) findViewById(R.id.item_history);

        itemInquiry.setOnClickListener(this);
        itemWaitAccept.setOnClickListener(this);
        itemWaitLoad.setOnClickListener(this);
        itemWaitUnload.setOnClickListener(this);
        itemUnloaded.setOnClickListener(this);
        itemOther.setOnClickListener(this);
        itemOngoingOrder.setOnClickListener(this);
        itemHistory.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

        setTitle("普通运单");
    }

    @Override
    protected void getData() {

    }

    @Override
    protected boolean needTitleBar() {
        // This fragment does not use the base class's title bar.
        return false;
    }

    @Override
    protected void sendRequest() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are re-queried on every resume, so numbers changed by a screen opened from this
        // menu appear once the user returns.
        queryOrderNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_inquiry:
                startActivity(OrderInquiryListActivity.class);
                break;
            case R.id.item_wait_accept:
                // The integer selects the category that OrderCommonListActivity shows. Its INDEX_
                // constants 1 to 5 follow the order of the menu items.
                startActivity(OrderCommonListActivity.class, OrderCommonListActivity.INDEX_WAITING_ACCEPT);
                break;
            case R.id.item_wait_load:
                startActivity(OrderCommonListActivity.class, OrderCommonListActivity.INDEX_WAITING_LOAD);
                break;
            case R.id.item_wait_unload:
                startActivity(OrderCommonListActivity.class, OrderCommonListActivity.INDEX_WAITING_UNLOAD);
                break;
            case R.id.item_unloaded:
                startActivity(OrderCommonListActivity.class, OrderCommonListActivity.INDEX_UNLOADED);
                break;
            case R.id.item_other:
                startActivity(OrderCommonListActivity.class, OrderCommonListActivity.INDEX_OTHER);
                break;
            case R.id.item_ongoingOrder:
                // The ongoing and history entries open the same activity and differ only in the
                // string passed.
                startActivity(RNActivity.class, "doing");
                break;
            case R.id.item_history:
                startActivity(RNActivity.class, "history");
                break;
        }
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        // Responses are matched by interface id, so results for any other interface are ignored
        // here.
        if (successObj.getInf() == InterfaceFinals.COMMONWAYBILLNUMBER) {
            CountOrderNumModel countOrderNumModel = (CountOrderNumModel) successObj.getData();
            // With no data, the labels keep whatever counts they showed before.
            if (countOrderNumModel == null) {
                return;
            }
            // A null or empty count becomes "", which clears the label instead of showing stale
            // text.
            itemWaitAccept.setRightLabel(TextUtils.isEmpty(countOrderNumModel.getWaitAcceptNum()) ? ("") : (countOrderNumModel.getWaitAcceptNum()));
            itemWaitLoad.setRightLabel(TextUtils.isEmpty(countOrderNumModel.getWaitLoadNum()) ? ("") : (countOrderNumModel.getWaitLoadNum()));
            itemWaitUnload.setRightLabel(TextUtils.isEmpty(countOrderNumModel.getWaitUnloadNum()) ? ("") : (countOrderNumModel.getWaitUnloadNum()));
            itemUnloaded.setRightLabel(TextUtils.isEmpty(countOrderNumModel.getUnloadedNum()) ? ("") : (countOrderNumModel.getUnloadedNum()));
            itemOther.setRightLabel(TextUtils.isEmpty(countOrderNumModel.getOtherNum()) ? ("") : (countOrderNumModel.getOtherNum()));
            itemInquiry.setRightLabel(TextUtils.isEmpty(countOrderNumModel.getSeekBillNum()) ? ("") : (countOrderNumModel.getSeekBillNum()));
        }
    }

    private void queryOrderNumber() {
        // The count request sends no parameters.
        HashMap<String, String> hashMap = new HashMap<>();

        // The response is parsed into CountOrderNumModel and delivered to this fragment's
        // onSuccess, tagged with COMMONWAYBILLNUMBER.
        new BaseAsyncTask<CountOrderNumModel>(mActivity, this, CountOrderNumModel.class, InterfaceFinals.COMMONWAYBILLNUMBER, false).execute(hashMap);
    }

}
