/*
 * Lists the given strings vertically; tapping one sends its position to onConfirm and then
 * dismisses the dialog. The shorter constructor delegates with a text color of -1.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispecs.R;

public class ContentMultiTextManager extends IContentManager {

    private RecyclerView mRv;
    private String[] items;
    private TextAdapter adapter;
    private BooleanConfirmAndCancelListener listener;
    private int textColor;

    public ContentMultiTextManager(Context context, String[] items, BooleanConfirmAndCancelListener listener) {
       this(context,items, -1,listener);
    }
    private void initView(){
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items,activityWeakReference.get(),textColor);
        mRv.setAdapter(adapter);

        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int position) {
                if(listener != null){
                    listener.onConfirm(position);
                }
                if (null != mDialog) {
                    mDialog.dismiss();
                    // Clearing the field means a later tap still reports its position but does not
                    // dismiss again.
                    mDialog = null;
                }
            }
        });
    }

    public ContentMultiTextManager(Context context, String[] items ,int textColor, BooleanConfirmAndCancelListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_list, null);
        // The array is cloned, so later changes to the caller's array do not alter this list.
        this.items = items.clone();
        this.listener = listener;
        this.textColor = textColor;
        // Called last, because it reads items, textColor and listener.
        initView();
    }
}
