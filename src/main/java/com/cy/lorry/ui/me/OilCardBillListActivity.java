/*
 * Shows oil card bills for one month, page by page, in a pull-to-refresh list. refreshView sets
 * the range to the current month. Refresh, load more, the filter screen and the month picker each
 * change curPage, startDate, endDate or cardNumber and then call queryOilCardBillList, which reads
 * those fields. onSuccess replaces the list on page 1 and appends on later pages, onFail rolls
 * back a failed page, and showRemind switches the empty view.
 */
package com.cy.lorry.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.OilCardBillAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.BillMonthListObj;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.OilCardBillListModel;
import com.cy.lorry.obj.OilCardBillListObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.util.DateUtil;
import com.alvatix.pulltorefresh.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class OilCardBillListActivity extends BaseInteractActivity implements View.OnClickListener, XListView.IXListViewListener{

    private TextView tvMonth;
    private TextView tvOtherMonth;
    private ImageView ivOtherMonth;
    private XListView lvOilCardBill;

    private OilCardBillAdapter adapter;
    private List<OilCardBillListObj> oilCardBillListObjList;//数据源

    /**
     * Request codes for the filter screen and the month picker, matched in onActivityResult.
     */
    private final int CODE_FILTER=10;
    private final int CODE_MONTH_SELECTED=11;
    /**
     * Pages start at 1; onLoadMore raises it before the request, and onFail lowers it again if
     * that request fails.
     */
    private int curPage=1;//当前页
    /**
     * Taken from the last reply; it keeps its old value when a reply has no total.
     */
    private int totalPage;//总页数
    private String startDate;//开始时间
    private String endDate;//结束时间
    /**
     * Empty means no card filter, and the oilCardId parameter is left out of the request.
     */
    private String cardNumber="";//油卡编号

    public OilCardBillListActivity(){
        super(R.layout.activity_oil_card_bill_list);
    }

    @Override
    protected void findView() {
        tvMonth= (TextView) findViewById(R.id.tv_month);
        tvOtherMonth= (TextView) findViewById(R.id.tv_other_month);
        ivOtherMonth= (ImageView) findViewById(R.id.iv_other_month);
        tvOtherMonth.setOnClickListener(this);
        ivOtherMonth.setOnClickListener(this);
        lvOilCardBill= (XListView) findViewById(R.id.lv_oil_card_bill_list);
        lvOilCardBill.setXListViewListener(this);
        lvOilCardBill.setAutoLoadEnable(true);
    }

    @Override
    protected void refreshView() {
        setTitle("油卡账单明细");
        setTitleBarRightBtn(R.drawable.ic_order_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(OilCardBillFilterActivity.class,null,CODE_FILTER);
            }
        });
        tvMonth.setText(DateUtil.format(Calendar.getInstance().getTimeInMillis(),"yyyy-MM")+"(本月)");
        curPage=1;

        // The range runs from the first day of the month to the first day of the next month; a
        // December month gives the first of December to the first of January of the next year. If
        // parsing fails, the calendar keeps the current time and endDate becomes one month from
        // now.
        startDate=DateUtil.format(Calendar.getInstance().getTimeInMillis(),"yyyy-MM")+"-01";
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.MONTH, 1);
        endDate=DateUtil.format(calendar.getTimeInMillis(),"yyyy-MM-dd");

        queryOilCardBillList(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_other_month:
            case R.id.tv_other_month:
                // 2 is the type MonthChooseActivity sends as "accountType" to list the months of
                // the oil-card bills (1 lists the wallet's).
                startActivityForResult(MonthChooseActivity.class,2,CODE_MONTH_SELECTED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh restarts at page 1 without a progress dialog; onSuccess then clears the
        // old rows.
        curPage=1;
        queryOilCardBillList(false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that the reply is treated as a later page and appended.
        curPage++;
        queryOilCardBillList(false);
    }

    @Override
    public void onSuccess(SuccessObj successObj) {
        if (successObj.getInf()== InterfaceFinals.OILCARDACCOUNTLIST){
            if (oilCardBillListObjList==null){
                oilCardBillListObjList=new ArrayList<>();
            }

            // Page 1 replaces the rows and later pages append; each branch also stops its own list
            // indicator.
            if (curPage==1){
                lvOilCardBill.stopRefresh();
                oilCardBillListObjList.clear();
            }else{
                lvOilCardBill.stopLoadMore();
            }

            OilCardBillListModel oilCardBillListModel= (OilCardBillListModel) successObj.getData();
            // A null reply still updates the empty view through showRemind; on page 1 the list has
            // already been cleared.
            if (oilCardBillListModel==null){
                showRemind();
                return;
            }

            try {
                if (!TextUtils.isEmpty(oilCardBillListModel.getTotalPage())){
                    totalPage=Integer.parseInt(oilCardBillListModel.getTotalPage());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Load more stays on only while pages remain: page 2 of 3 enables it, and page 3 of 3
            // disables it. A total of 0 also disables it.
            lvOilCardBill.setPullLoadEnable(curPage<totalPage);
            // The second condition is always true when the pages match, so the toast shows
            // whenever the last page arrives, including 1 of 1.
            if (curPage==totalPage&&(curPage!=1||totalPage==1)){
                showToast("加载完毕");
            }

            List<OilCardBillListObj> theList=oilCardBillListModel.getListData();
            if (theList!=null&&theList.size()!=0){
                oilCardBillListObjList.addAll(theList);
            }

            // The adapter is built once over the shared list, so later replies only need a change
            // notice.
            if (adapter==null){
                adapter=new OilCardBillAdapter(this,oilCardBillListObjList);
                lvOilCardBill.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }

            showRemind();
        }
    }

    @Override
    public void onFail(ErrorObj errorObj) {
        super.onFail(errorObj);
        if (errorObj.getInf()== InterfaceFinals.OILCARDACCOUNTLIST){
            if (curPage==1){
                lvOilCardBill.stopRefresh();
            }else{
                // Undoes the increment from onLoadMore so that the next load asks for the same
                // page again.
                curPage--;
                lvOilCardBill.stopLoadMore();
            }

            showRemind();
        }
    }

    private void showRemind(){
        // Builds the adapter here when no reply has done so yet, such as when the first request
        // failed or came back null, so that getCount can be read. Load more is turned off in that
        // case.
        if (adapter==null){
            if (oilCardBillListObjList==null){
                oilCardBillListObjList=new ArrayList<>();
            }
            adapter=new OilCardBillAdapter(this,oilCardBillListObjList);
            lvOilCardBill.setAdapter(adapter);
            lvOilCardBill.setPullLoadEnable(false);
        }

        if (adapter.getCount()==0){
            lvOilCardBill.setEmptyView("暂无数据",R.drawable.nothing_bg);
        }else {
            lvOilCardBill.removeEmptyView();
        }
    }

    private void queryOilCardBillList(boolean showProgress){
        HashMap<String,Object> map=new HashMap<>();
        map.put("page",curPage+"");
        map.put("queryStartDate",startDate);
        map.put("queryEndDate",endDate);
        // With an empty card number, the request carries only the page and the two dates.
        if (!TextUtils.isEmpty(cardNumber)){
            map.put("oilCardId",cardNumber);
        }
        BaseAsyncTask<OilCardBillListModel> baseAsyncTask=new BaseAsyncTask<OilCardBillListModel>(this,OilCardBillListModel.class, InterfaceFinals.OILCARDACCOUNTLIST,showProgress);
        baseAsyncTask.execute(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!=RESULT_OK){return;}

        switch (requestCode){
            case CODE_FILTER://筛选
                // A filter keeps the chosen month and only sets the card number.
                cardNumber=data.getStringExtra("cardNumber");
                break;
            case CODE_MONTH_SELECTED://月份选择
                // Choosing a month clears any card filter. getTime gets "-01" appended and is
                // parsed as yyyy-MM-dd, so it must be in yyyy-MM form.
                cardNumber="";
                BillMonthListObj billMonthListObj= (BillMonthListObj) data.getSerializableExtra("month");
                String queryMonth=billMonthListObj.getTime();
                String queryMonthName=billMonthListObj.getTimeName();
                tvMonth.setText(queryMonthName);

                startDate=queryMonth+"-01";
                Calendar calendar = Calendar.getInstance();
                try {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(startDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.add(Calendar.MONTH, 1);
                endDate=DateUtil.format(calendar.getTimeInMillis(),"yyyy-MM-dd");

                break;
        }

        // Both branches restart at page 1 with a progress indicator, and the list is replaced when
        // the reply comes.
        curPage=1;
        queryOilCardBillList(true);
    }

    @Override
    protected void getData() {

    }
}
