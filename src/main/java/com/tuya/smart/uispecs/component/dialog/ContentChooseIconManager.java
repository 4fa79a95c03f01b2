/*
 * Shows the bean's image URIs as a six-column grid of icons and lets the user pick one, storing
 * the pick back into the bean as its current object, which getData returns. The constructor hands
 * the layout to the superclass first, so initView can then find the RecyclerView inside
 * mContentView. On each bind a cell shows its cover overlay when its URL equals the current object
 * as text. A click stores that URL and rebinds the whole grid, so the cover moves from the old
 * pick to the new one.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeChooseImageBean;
import com.tuya.smart.uispecs.component.util.Utils;

public class ContentChooseIconManager extends IContentManager {
    private RecyclerView rv;
    private ChooseIconAdapter adapter;
    private ContentTypeChooseImageBean bean;

    public ContentChooseIconManager(Context context,ContentTypeChooseImageBean bean) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_rv, null);
        this.bean = bean;
        // Runs after super has set up mContentView and after bean is assigned, since the adapter
        // reads bean on every bind.
        initView();
    }

    private void initView(){
        rv = mContentView.findViewById(R.id.rl_rv);
        rv.setLayoutManager(new GridLayoutManager(activityWeakReference.get(),6));
        // Spacing is given as 25 dp and converted to pixels for the current screen density.
        rv.addItemDecoration(new ContentChooseImageManager.ItemDecoration(Utils.convertDpToPixel(activityWeakReference.get(),25)));
        adapter = new ChooseIconAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    public Object getData() {
        // Holds the last clicked URL, or the bean's starting value if nothing was clicked.
        return bean.getCurrentObject();
    }

    class ChooseIconAdapter extends RecyclerView.Adapter<ChooseIconViewHolder>{

        @Override
        public int getItemCount() {
            return bean.getImageUris().length;
        }

        @Override
        public void onBindViewHolder(@NonNull ChooseIconViewHolder holder, int position) {
            final String url = bean.getImageUris()[position];
            holder.sdvDevice.setImageURI(url);
            // Both branches set a filter, so a recycled holder never keeps the tint from its
            // previous item.
            if(bean.isNeedColorFilter()){
                holder.sdvDevice.setColorFilter(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_desc));
            }else{
                holder.sdvDevice.setColorFilter(0);
            }

            // String.valueOf lets a non-String current object compare by its text form against the
            // URL.
            if(TextUtils.equals(url,String.valueOf(bean.getCurrentObject()))){
                holder.viewCover.setVisibility(View.VISIBLE);
            }else{
                holder.viewCover.setVisibility(View.GONE);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCurrentObject(url);
                    // The whole data set is rebound rather than one item, because the previously
                    // selected cell must also hide its cover.
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public ChooseIconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // With a null root, the item layout's own root layout parameters are not applied.
            return new ChooseIconViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_choose_icon,null));
        }


    }

    static class ChooseIconViewHolder extends RecyclerView.ViewHolder{
        private View viewCover;
        private SimpleDraweeView sdvDevice;

        public ChooseIconViewHolder(View itemView) {
            super(itemView);
            viewCover = itemView.findViewById(R.id.view_cover);
            sdvDevice = itemView.findViewById(R.id.sdv_device);
        }
    }
}
