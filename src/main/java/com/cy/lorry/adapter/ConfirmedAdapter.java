/*
 * Lists PactInfoObj entries. Each row shows the company, a verified badge, the start date and the
 * first route's start and end, with agree and disagree buttons. The adapter itself is the click
 * listener for both buttons; each button carries its row position as its tag, and onClick passes
 * the clicked view and that position to the listener inherited from BaseListAdapter.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.BaseInteractFragment;
import com.cy.lorry.R;
import com.cy.lorry.obj.PactInfoObj;

import java.util.List;

public class ConfirmedAdapter extends BaseListAdapter<PactInfoObj> implements View.OnClickListener {

    private BaseInteractFragment fragment;

    public ConfirmedAdapter(Context context, BaseInteractFragment fragment, List<PactInfoObj> mList) {
        super(context, mList, -1);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row carries its ViewHolder as its tag, so the view lookups run only when a
        // row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.lv_item_me_cc_confirmed, null);
            holder = new ViewHolder();
            holder.tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tvAuth = (TextView) convertView.findViewById(R.id.tv_auth_status);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvCityFrom = (TextView) convertView.findViewById(R.id.tv_city_from);
            holder.tvCityTo = (TextView) convertView.findViewById(R.id.tv_city_to);
            holder.tvAgree = (TextView) convertView.findViewById(R.id.tv_agree);
            holder.tvDisagree = (TextView) convertView.findViewById(R.id.tv_disagree);
            convertView.setTag(holder);
        }

        PactInfoObj pactInfoObj = mList.get(position);
        holder.tvCompany.setText(pactInfoObj.getCompanyName());

        // Only auth state "3" shows the badge; empty, null or other values hide it.
        if (!TextUtils.isEmpty(pactInfoObj.getAuthState()) && "3".equals(pactInfoObj.getAuthState())) {
            holder.tvAuth.setVisibility(View.VISIBLE);
        } else {
            holder.tvAuth.setVisibility(View.GONE);
        }
        holder.tvDate.setText(pactInfoObj.getPactStartTime());
        // Only the first entry of listData supplies the route cities; a null or empty list shows
        // "--" for both.
        if (pactInfoObj.getListData() != null && pactInfoObj.getListData().size() > 0) {
            holder.tvCityFrom.setText(pactInfoObj.getListData().get(0).getStartAddress());
            holder.tvCityTo.setText(pactInfoObj.getListData().get(0).getEndAddress());
        } else {
            holder.tvCityFrom.setText("--");
            holder.tvCityTo.setText("--");
        }

        // The tags are reset on every bind, so a recycled button reports the row it now shows, not
        // the one it was inflated for.
        holder.tvAgree.setTag(position);
        holder.tvDisagree.setTag(position);

        holder.tvAgree.setOnClickListener(this);
        holder.tvDisagree.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getView; when no listener is set, the click is dropped.
        int position = (Integer) v.getTag();
        if (listener != null) {
            listener.onCustomerListener(v, position);
        }
    }

    public static class ViewHolder {
        TextView tvCompany;
        TextView tvAuth;
        TextView tvDate;
        TextView tvAgree;
        TextView tvDisagree;
        TextView tvCityFrom;
        TextView tvCityTo;
    }
}
