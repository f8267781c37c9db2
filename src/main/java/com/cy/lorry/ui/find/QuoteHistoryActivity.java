/*
 * Fetches and shows the quote history of one cargo, whose id comes from the intent's "data" extra.
 * getData starts the request at once. findView builds the list view and its adapter over the
 * quoteHistory list. onSuccess refills that same list in place, or swaps the list for a no-data
 * notice. Handling the reply therefore needs findView to have run before it arrives.
 */
package com.cy.lorry.ui.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.QuoteHistoryAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.GetQuoteHistoryListObj;
import com.cy.lorry.obj.QuoteHistoryObj;
import com.cy.lorry.obj.SuccessObj;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class QuoteHistoryActivity extends BaseInteractActivity {
    /**
     * Shared with the adapter; it is refilled in place rather than replaced so the adapter keeps
     * seeing it.
     */
    private ArrayList<QuoteHistoryObj> quoteHistory;
    private QuoteHistoryAdapter adapter;
    private ListView me_quote_history;
    private LinearLayout ll_noddata_notice;
    private String cargoId;

    public QuoteHistoryActivity() {
        super(R.layout.act_me_offer_history);
    }

    @Override
    public void onSuccess(SuccessObj obj) {
        if (obj.getInf() == InterfaceFinals.QUERYQUOTEHISTORY) {
            GetQuoteHistoryListObj tempObj = (GetQuoteHistoryListObj) obj.getData();
            // A missing body or an empty list both hide the list and show the notice; rows from an
            // earlier reply stay in quoteHistory but are not visible.
            if (tempObj == null) {
                me_quote_history.setVisibility(View.GONE);
                ll_noddata_notice.setVisibility(View.VISIBLE);
                return;
            }
            ArrayList<QuoteHistoryObj> tempList = tempObj.getQuoteHistoryList();
            if (tempList == null || tempList.size() == 0) {
                me_quote_history.setVisibility(View.GONE);
                ll_noddata_notice.setVisibility(View.VISIBLE);
                return;
            }
            me_quote_history.setVisibility(View.VISIBLE);
            ll_noddata_notice.setVisibility(View.GONE);
            quoteHistory.clear();
            quoteHistory.addAll(tempList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void getData() {
        cargoId = (String) getIntent().getSerializableExtra("data");
        queryQuoteHistory(cargoId);
    }

    protected void refreshView() {

    }

    @Override
    protected void findView() {
        setTitle("报价历史");
        me_quote_history = (ListView) findViewById(R.id.lv_quote_history);
        quoteHistory = new ArrayList<>();
        adapter = new QuoteHistoryAdapter(quoteHistory, this);
        me_quote_history.setAdapter(adapter);
        ll_noddata_notice = (LinearLayout) findViewById(R.id.ll_remind);

    }

    private void queryQuoteHistory(String cargoId) {
        // The anonymous TypeToken subclass captures the response type for BaseAsyncTask; the reply
        // comes back tagged QUERYQUOTEHISTORY.
        Type type = new TypeToken<GetQuoteHistoryListObj>() {
        }.getType();
        BaseAsyncTask task = new BaseAsyncTask(this, type, InterfaceFinals.QUERYQUOTEHISTORY);
        HashMap<String, String> params = new HashMap<>();
        params.put("cargoId", cargoId);
        task.execute(params);

    }

}
