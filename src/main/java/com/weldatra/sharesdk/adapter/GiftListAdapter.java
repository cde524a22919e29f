/*
 * Lists gift packs, each row showing the pack name and one of two states chosen by whether the
 * pack's novice code is empty. With an empty code the row shows the remaining count and a take
 * label; otherwise it hides the count and shows a view label. Tapping the button stores the gift
 * id in MCHConstant, copies the pack's fields into the adapter fields, and starts
 * McGiftsDetailActivity with them as extras.
 */
package com.weldatra.sharesdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.sharesdk.activity.McGiftsDetailActivity;
import com.weldatra.sharesdk.configs.MCHConstant;
import com.weldatra.sharesdk.entity.GiftsInfo;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private Context context;
    private List<GiftsInfo.DataBean> gifts;
    private LayoutInflater inflater;

    /**
     * These fields only carry one click's values into the intent and are overwritten by every
     * click, whichever row it comes from.
     */
    private String describe;
    private int giftsLeft;
    private String novice;
    private String startTime;
    private String endTime;
    private String digest;
    private String giftbagName;

    public GiftListAdapter(Context context,List<GiftsInfo.DataBean> gifts){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        GiftViewHolder holder = null;
        if (convertView == null){
            convertView = inflater.inflate(MCHInflaterUtils.getLayout(context, "item_mch_takegift_lingqu"), null);
            holder = new GiftViewHolder();
            holder.giftNameView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "mch_tv_gift_type"));
            holder.leftLabelView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "zg_gift_left"));
            holder.leftCountView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context, "mch_tv_gift_left"));
            holder.takeButton = (Button) convertView.findViewById(MCHInflaterUtils.getControl(context, "mch_gift_take"));
            convertView.setTag(holder);
        }else{
            holder = (GiftViewHolder)convertView.getTag();
        }

        holder.giftNameView.setText(gifts.get(position).getGiftbag_name());
        // An empty novice string selects the take state; a non-empty one selects the view state.
        if (gifts.get(position).getNovice().isEmpty()){
            holder.takeButton.setText("领取");
            // Remaining is count minus get_num, both parsed as integers: "100" and "37" give 63. A
            // non-numeric string throws NumberFormatException during binding.
            holder.leftCountView.setText(""+ (Integer.valueOf(gifts.get(position).getCount())-Integer.valueOf(gifts.get(position).getGet_num())));
            holder.leftLabelView.setVisibility(View.VISIBLE);
            holder.leftCountView.setVisibility(View.VISIBLE);
        }else{
            holder.leftLabelView.setVisibility(View.GONE);
            holder.leftCountView.setVisibility(View.GONE);
            holder.takeButton.setText("查看");
        }
        holder.takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected gift id is stored globally before the detail screen opens.
                MCHConstant.getInstance().setGiftId(gifts.get(position).getId());
                describe = gifts.get(position).getDesribe();
                digest = gifts.get(position).getDigest();
                giftsLeft = Integer.valueOf(gifts.get(position).getCount())-Integer.valueOf(gifts.get(position).getGet_num());
                if (gifts.get(position).getNovice().isEmpty()){
                    // When there is no code yet, "-1" is sent in the novice extra in place of the
                    // empty string.
                    novice = "-1";
                    notifyDataSetChanged();
                }else{
                    novice = gifts.get(position).getNovice();
                }
                startTime = gifts.get(position).getStart_time();
                endTime = gifts.get(position).getEnd_time();
                giftbagName = gifts.get(position).getGiftbag_name();

                // Started from the adapter's context, so that context must be able to start
                // activities.
                Intent intent = new Intent(context, McGiftsDetailActivity.class);
                intent.putExtra("desribe", describe);
                intent.putExtra("giftsleft", giftsLeft);
                intent.putExtra("novice", novice);
                intent.putExtra("start", startTime);
                intent.putExtra("end", endTime);
                intent.putExtra("digest", digest);
                intent.putExtra("giftbag_name", giftbagName);
                intent.putExtra("icon", gifts.get(position).getIcon());
                intent.putExtra("gamename", gifts.get(position).getGame_name());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public final class GiftViewHolder{
        public TextView giftNameView;
        public TextView leftLabelView;
        public TextView leftCountView;
        public Button takeButton;
    }
}
