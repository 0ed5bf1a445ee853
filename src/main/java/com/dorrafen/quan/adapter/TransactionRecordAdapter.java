/*
 * Binds transaction records to list rows. Each row shows the signed amount, a type description
 * from PayUtil, the creation time and a status label. The amount goes through formatAmount. The
 * status code picks both the label text and its colour. A private holder keeps the row's four text
 * views so binding does not look them up again.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.TransactionRecord;
import com.dorrafen.quan.util.PayUtil;

import java.util.List;

public class TransactionRecordAdapter extends ViewHolderAdapter<TransactionRecord> {

    public TransactionRecordAdapter(Context context, List<TransactionRecord> data) {
        super(context, data);
    }

    /**
     * Adds a leading "+" only for positive amounts; zero and negatives get no prefix. For example,
     * 1500 becomes "+" followed by MoneyUtils.formatFen(1500).
     */
    private String formatAmount(long amount) {
        StringBuilder builder = new StringBuilder();
        if (amount > 0) {
            builder.append("+");
        }
        builder.append(MoneyUtils.formatFen(amount));
        return builder.toString();
    }

    @Override
    public ViewHolderAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so the list container
        // attaches it itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.transaction_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.ViewHolder holder, int position) {
        // The cast holds because createViewHolder always returns this adapter's own ViewHolder
        // type.
        ViewHolder h = (ViewHolder) holder;

        TransactionRecord t = getItem(position);
        h.amountView.setText(formatAmount(t.getAmount()));
        h.typeView.setText(PayUtil.describePayType(t.getHistoryType()));
        h.timeView.setText(t.getCreatedAt());

        // -1: failed, 1: succeeded, anything else: still processing
        if (t.getHistoryStatus() == -1) {
            h.statusView.setText("失败");
            // Only the failed status uses red; the success and processing statuses share the label
            // colour.
            h.statusView.setTextColor(ResourceUtils.getColor(getContext(), R.color.red));
        } else if (t.getHistoryStatus() == 1) {
            h.statusView.setText("处理成功");
            h.statusView.setTextColor(ResourceUtils.getColor(getContext(), R.color.textColorLabel));
        } else {
            h.statusView.setText("处理中");
            h.statusView.setTextColor(ResourceUtils.getColor(getContext(), R.color.textColorLabel));
        }
    }

    /**
     * Looks up each row's four text views once, when the row is inflated, so later binds reuse
     * them.
     */
    private class ViewHolder extends ViewHolderAdapter.ViewHolder {
        TextView amountView;
        TextView typeView;
        TextView timeView;
        TextView statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            amountView = (TextView) findView(R.id.transaction_record_money_tv);
            typeView = (TextView) findView(R.id.transaction_record_type_tv);
            timeView = (TextView) findView(R.id.transaction_record_time_tv);
            statusView = (TextView) findView(R.id.transaction_record_status_tv);
        }
    }
}
