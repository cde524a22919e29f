/*
 * Shows payment records, one row each with order id, system id, amount, time and status text. The
 * status is coloured by whether pstatus equals "1".
 */
package com.weldatra.sharesdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.sharesdk.entity.PayRecordEntity;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

    private List<PayRecordEntity.ListBean> records;
    private LayoutInflater inflater;
    private Context context;

    public PayRecordAdapter(Context context,List<PayRecordEntity.ListBean> records){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayRecordViewHolder holder = null;

        // New rows are inflated and their five TextViews cached in the tag; recycled rows reuse
        // them.
        if (convertView == null){
            convertView = inflater.inflate(MCHInflaterUtils.getLayout(context,"item_mch_pay_record"),null);
            holder = new PayRecordViewHolder();
            holder.orderNoView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"zg_tv_order_no"));
            holder.idView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"zg_tv_id"));
            holder.payAccountView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"zg_tv_pay_account"));
            holder.payStateView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"zg_tv_pay_state"));
            holder.orderTimeView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"zg_tv_order_time"));
            convertView.setTag(holder);
        }else {
            holder = (PayRecordViewHolder) convertView.getTag();
        }

        PayRecordEntity.ListBean listBean = records.get(position);
        // Logs the record's fields at error level on every bind.
        Log.e("listBean.getId()",listBean.getId());
        Log.e("listBean.getSys_id()",listBean.getSys_id());
        Log.e("listBean.getPay_time()",listBean.getPt_time());
        Log.e("listBean.getId()",listBean.getId());
        Log.e("listBean.getId()",listBean.getId());
        holder.orderNoView.setText(listBean.getId());
        holder.idView.setText(listBean.getSys_id());
        // The amount row shows the record's share_amount value.
        holder.payAccountView.setText(listBean.getShare_amount());
        holder.orderTimeView.setText(listBean.getPt_time());
        holder.payStateView.setText(listBean.getPstatus_desc());
        // A pstatus of exactly "1" gets opaque blue and every other value opaque red; a null
        // pstatus would throw here.
        if (listBean.getPstatus().equals("1")){
            holder.payStateView.setTextColor(0xFF1F94ED);
        }else {
            holder.payStateView.setTextColor(0xFFFB4100);
        }

        return convertView;
    }

    public final class PayRecordViewHolder{
        public TextView orderNoView;
        public TextView idView;
        public TextView payAccountView;
        public TextView payStateView;
        public TextView orderTimeView;
    }
}
