/*
 * Stand-in for the vendor's IoT SDK (its devices, cloud and BLE stack can't be had here): only the
 * members that the SDK's own files under com/tuya call. Plain: nothing is sent off this machine.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One plain text row per item, in the given text colour (-1: the default one); a click reports the row's position. */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String[] items;
    private final Context context;
    private final int textColor;
    private ItemClick listener;

    public TextAdapter(String[] items, Context context, int textColor) {
        this.items = items;
        this.context = context;
        this.textColor = textColor;
    }

    public void setListener(ItemClick listener) { this.listener = listener; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        if (textColor != -1) view.setTextColor(textColor);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items[position]);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.length; }

    public interface ItemClick {
        void onItemClick(int position);
    }
}
