/*
 * Shows a list of order records, each a JSONObject, as RecyclerView rows with the money value, the
 * channel name, a product name and begin and end dates. onBindViewHolder reads every field with
 * opt* getters and fallbacks, so a missing key gives "0.00" or empty text instead of an exception.
 * The name and dates come from the first entry of product_info and are then overwritten by the
 * first entry of present_product_info when that array is non-empty. Each row changes its text
 * colour as its ll_text container gains or loses focus, and only the last row hides its divider.
 */
package com.veldadex.kznktv.ui.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldadex.kznktv.R;

import java.util.List;

import org.json.JSONObject;

public class OrderRecordAdapter extends RecyclerView.Adapter<OrderRecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Rows are read from this list by position on every bind and its size is the item count; the
     * adapter keeps the caller's reference, so the caller must notify the adapter after changing
     * the list.
     */
    private List<JSONObject> list;

    public OrderRecordAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        JSONObject jsonObject = list.get(position);
        // optString returns the fallback when the key is absent, so an order without money reads
        // "0.00" and one without channel_name shows blank text.
        holder.txtMoney.setText(jsonObject.optString("money", "0.00"));
        holder.txtWay.setText(jsonObject.optString("channel_name", ""));
        // Only the first entry of product_info is shown; an absent or empty array leaves the name,
        // time and deadline views empty.
        holder.txtName.setText("");
        // Clearing is needed because ViewHolders are recycled; without it a row lacking both
        // arrays would keep the name and dates of whatever row last used this holder.
        holder.txtTime.setText("");
        holder.txtDeadline.setText("");
        if (null != jsonObject.optJSONArray("product_info") && jsonObject.optJSONArray("product_info").length() > 0) {
            // Only the first element is read and its keys carry the nns_ prefix; any further
            // entries in the array are ignored.
            holder.txtName.setText(jsonObject.optJSONArray("product_info").optJSONObject(0).optString("nns_product_name", ""));
            holder.txtTime.setText(jsonObject.optJSONArray("product_info").optJSONObject(0).optString("nns_begin_date", ""));
            holder.txtDeadline.setText(jsonObject.optJSONArray("product_info").optJSONObject(0).optString("nns_end_date", ""));
        }
        // This block runs after the product_info block and uses unprefixed keys, so when both
        // arrays are non-empty the name and dates shown come from present_product_info.
        if (null != jsonObject.optJSONArray("present_product_info") && jsonObject.optJSONArray("present_product_info").length() > 0) {
            holder.txtName.setText(jsonObject.optJSONArray("present_product_info").optJSONObject(0).optString("product_name", ""));
            holder.txtTime.setText(jsonObject.optJSONArray("present_product_info").optJSONObject(0).optString("begin_date", ""));
            holder.txtDeadline.setText(jsonObject.optJSONArray("present_product_info").optJSONObject(0).optString("end_date", ""));
        }

        // Example: with 5 records, position 4 hides its divider and positions 0 to 3 show it; both
        // branches are set because a recycled holder may still carry the other state.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binds only set text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime, txtDeadline, txtMoney, txtWay, txtName;
        LinearLayout llText;
        View line;

        public ViewHolder(final View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txt_time);
            txtDeadline = itemView.findViewById(R.id.txt_deadline);
            txtMoney = itemView.findViewById(R.id.txt_money);
            txtWay = itemView.findViewById(R.id.txt_way);
            txtName = itemView.findViewById(R.id.txt_name);
            llText = itemView.findViewById(R.id.ll_text);
            line = itemView.findViewById(R.id.line);
            // The highlight follows the focus of the ll_text container rather than the row root,
            // so it appears only when that container itself takes focus.
            llText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // When focused, all five texts turn color_fb4f64; when focus is lost they all
                    // return to white.
                    if (b) {
                        txtTime.setTextColor(itemView.getResources().getColor(R.color.color_fb4f64));
                        txtDeadline.setTextColor(itemView.getResources().getColor(R.color.color_fb4f64));
                        txtMoney.setTextColor(itemView.getResources().getColor(R.color.color_fb4f64));
                        txtWay.setTextColor(itemView.getResources().getColor(R.color.color_fb4f64));
                        txtName.setTextColor(itemView.getResources().getColor(R.color.color_fb4f64));
                    } else if (!b) {
                        txtTime.setTextColor(itemView.getResources().getColor(R.color.white));
                        txtDeadline.setTextColor(itemView.getResources().getColor(R.color.white));
                        txtMoney.setTextColor(itemView.getResources().getColor(R.color.white));
                        txtWay.setTextColor(itemView.getResources().getColor(R.color.white));
                        txtName.setTextColor(itemView.getResources().getColor(R.color.white));
                    }
                }
            });
        }

    }

}
