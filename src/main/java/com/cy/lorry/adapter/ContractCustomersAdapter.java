/*
 * Lists contract customers with no actions per row: the company, a verified badge for auth state
 * "3", the start date, and the start and end of the first route entry, or "--" for both when there
 * is none. Each row caches its views in a ViewHolder kept as the view's tag.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.PactInfoObj;

import java.util.List;

public class ContractCustomersAdapter extends BaseListAdapter<PactInfoObj> {

    public ContractCustomersAdapter(Context context, List<PactInfoObj> mList) {
        super(context, mList, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A non-null convertView is a recycled row whose holder sits in its tag; only new rows are
        // inflated and have their views looked up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.lv_item_me_contract_customers, null);
            holder = new ViewHolder();
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tvAuth = (TextView) convertView.findViewById(R.id.tv_auth_status);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvCityFrom = (TextView) convertView.findViewById(R.id.tv_city_from);
            holder.tvCityTo = (TextView) convertView.findViewById(R.id.tv_city_to);
            convertView.setTag(holder);
        }

        // mList is read directly, so the position must be in range.
        PactInfoObj pactInfoObj = mList.get(position);
        holder.tvCompany.setText(pactInfoObj.getCompanyName());

        if (!TextUtils.isEmpty(pactInfoObj.getAuthState()) && "3".equals(pactInfoObj.getAuthState())) {
            holder.tvAuth.setVisibility(View.VISIBLE);
        } else {
            holder.tvAuth.setVisibility(View.GONE);
        }
        holder.tvDate.setText(pactInfoObj.getPactStartTime());
        // Null and empty listData are both handled; route entries after the first are not shown.
        if (pactInfoObj.getListData() != null && pactInfoObj.getListData().size() > 0) {
            holder.tvCityFrom.setText(pactInfoObj.getListData().get(0).getStartAddress());
            holder.tvCityTo.setText(pactInfoObj.getListData().get(0).getEndAddress());
        } else {
            holder.tvCityFrom.setText("--");
            holder.tvCityTo.setText("--");
        }

        return convertView;
    }

    /**
     * Every position reports id 0, so callers must tell rows apart by position, not by id.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        TextView tvCompany;
        TextView tvAuth;
        TextView tvDate;
        TextView tvCityFrom;
        TextView tvCityTo;
    }


}
