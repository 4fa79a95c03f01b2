/*
 * Shows a vertical list of rows, each with an image and a title from the ContentTypeListItem, and
 * passes a tapped row's bean to the listener. The constructor casts mContentView to RecyclerView,
 * so the layout's root view must be a RecyclerView. Disabled rows are drawn at 60% opacity with a
 * grey icon in place of the arrow.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public class ContentListItemManager extends IContentManager {


    private ListItemAdapter mAdapter;

    private ContentTypeListItem mContentTypeListItem;
    private IDialogListener mListener;

    public ContentListItemManager(Context context, ContentTypeListItem contentTypeListItem, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        mContentTypeListItem = contentTypeListItem;
        mListener = listener;
        // The adapter reads mContentTypeListItem lazily, so both fields must be set before it is
        // attached.
        mAdapter = new ListItemAdapter();
        ((RecyclerView) mContentView).setAdapter(mAdapter);
        ((RecyclerView) mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }

    @Override
    public Object getData() {
        // Nothing in this class changes the current object, so this returns whatever the item held
        // when it was passed in.
        return mContentTypeListItem.getCurrentObject();
    }

    /**
     * recyclerview adapter
     */
    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder>{

        @Override
        public int getItemCount() {
            return mContentTypeListItem.getListItemBeans().size();
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int position) {
            // Captured as final so the click handler reports the bean bound at this position.
            final ContentTypeListItem.ListItemBean listItemBean = mContentTypeListItem.getListItemBeans().get(position);
            Uri image = listItemBean.getImage();
            String title = listItemBean.getTitle();
            holder.simpleDraweeView.setImageURI(image);
            holder.tv_title.setText(title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener must implement OnListItemClickListener, or the cast
                    // throws ClassCastException on the first tap.
                    if (mListener != null) {
                        ((OnListItemClickListener) mListener).onItemClick(listItemBean);
                    }
                }
            });

            // The click handler is set before this check and is not removed, so a disabled row
            // still reports taps.
            if (listItemBean.isDisabled()) {
                holder.itemView.setAlpha(0.6f);
                holder.iv_grey_icon.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);
            } else {
                // Opacity and icon visibility are reset here so a recycled holder does not keep a
                // previous disabled row's look.
                holder.itemView.setAlpha(1f);
                holder.iv_grey_icon.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(), R.layout.uispecs_item_family_dailog_content_list_item,null));
        }
    }


    /**
     * Keeps the row's views, found once per inflated item, so binding does not search the view
     * tree again.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        ImageView iv_arrow;
        ImageView iv_grey_icon;


        public ListItemViewHolder(@NonNull View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.sdv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            iv_grey_icon = itemView.findViewById(R.id.iv_grey_icon);
        }
    }

}
