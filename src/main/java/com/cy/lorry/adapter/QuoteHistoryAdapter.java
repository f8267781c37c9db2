/*
 * Lists a driver's past quotes, one row per entry, showing the quoted amount and the quote time,
 * and reuses row views through a view holder.
 */
package com.cy.lorry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.obj.QuoteHistoryObj;

import java.util.ArrayList;

public class QuoteHistoryAdapter extends BaseListAdapter<QuoteHistoryObj> {


    public QuoteHistoryAdapter(ArrayList<QuoteHistoryObj> list, Context context) {
        super(context, list, 0);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, so inflation and view lookup
        // happen only for new rows.
        ViewHolder holder = null;
        if(convertView == null ) {
            convertView = mInflater.inflate(R.layout.offer_history_item, null);
            holder = new ViewHolder();
            holder.myQuote = (TextView) convertView.findViewById(R.id.myQuote);
            holder.quoteTime = (TextView) convertView.findViewById(R.id.quoteTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from the backing list by position, so the list must stay in step with the
        // count the base adapter reports.
        holder.myQuote.setText(mList.get(position).getMyQuote());
        holder.quoteTime.setText(mList.get(position).getQuoteTime());
        return convertView;
    }

    class ViewHolder {
        TextView myQuote;
        TextView quoteTime;


    }

}
