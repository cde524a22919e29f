/*
 * Lists the user's gift boxes, showing each box's name and code, and a button copies that code to
 * the system clipboard with a confirmation toast.
 */
package com.weldatra.sharesdk.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldatra.sharesdk.entity.MyBoxInfo;
import com.weldatra.sharesdk.utils.MCHInflaterUtils;

import java.util.List;

public class BoxListAdapter extends BaseAdapter{

    /**
     * Held by reference and only read here; changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<MyBoxInfo.Data> boxes;
    private LayoutInflater inflater;
    private Context context;

    public BoxListAdapter(Context context,List<MyBoxInfo.Data> boxes){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.boxes = boxes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return boxes.size();
    }

    @Override
    public Object getItem(int position) {
        return boxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BoxViewHolder holder = null;
        // Inflates and caches view references only for new rows; recycled rows get them back from
        // the tag.
        if (convertView == null){
            convertView = inflater.inflate(MCHInflaterUtils.getLayout(context,"item_mch_box"),null);
            holder = new BoxViewHolder();
            holder.boxNameView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"mch_tv_my_box"));
            holder.noviceCodeView = (TextView) convertView.findViewById(MCHInflaterUtils.getControl(context,"mch_tv_my_jhm"));
            holder.copyButton = (Button) convertView.findViewById(MCHInflaterUtils.getControl(context,"mch_box_btn"));
            convertView.setTag(holder);
        }else{
            holder = (BoxViewHolder)convertView.getTag();
        }
        holder.boxNameView.setText(boxes.get(position).getGift_name());
        // The code is trimmed both for display and when copied, so surrounding whitespace never
        // reaches the clipboard.
        holder.noviceCodeView.setText(boxes.get(position).getNovice().trim());
        // The listener is replaced on each bind so that it always reads the box at this row's
        // current position.
        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the text-only setText of ClipboardManager, which replaces whatever the
                // clipboard held before.
                cm.setText(boxes.get(position).getNovice().trim());

                // 给出提示
                Toast.makeText(context,"礼包码已复制到剪切板!",Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }

    public final class BoxViewHolder{
        public TextView boxNameView;
        public TextView noviceCodeView;
        public Button copyButton;
    }
}
