/*
 * Shows a list of account strings, one row each, where tapping a row's remove control deletes that
 * entry and redraws the list.
 */
package com.weldatra.sharesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.util.ArrayList;

public class AccountListAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor, so removals made here also change the caller's list.
     */
    private ArrayList<String> accounts;
    private LayoutInflater inflater;
    private Context context;

    public AccountListAdapter(Context context,ArrayList<String> accounts){
        // Layouts and view ids are looked up by name through MCHInflaterUtils instead of by
        // generated R constants.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.accounts = accounts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        // Only new rows are inflated; recycled rows reuse the view references stored in the tag.
        if (convertView == null){
            convertView = inflater.inflate(MCHInflaterUtils.getLayout(context,"item_mch_account"),null);
            holder = new AccountViewHolder();
            holder.accountView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"mch_tv_my_account"));
            holder.moveView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"mch_tv_my_move"));
            convertView.setTag(holder);
        }else{
            holder = (AccountViewHolder)convertView.getTag();
        }
        holder.accountView.setText(accounts.get(position));
        // A new listener is set on every bind, so a recycled row removes its current position. For
        // example, tapping row 1 of [a, b, c] leaves [a, c].
        holder.moveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accounts.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public final class AccountViewHolder{
        public TextView accountView;
        public TextView moveView;
    }
}
