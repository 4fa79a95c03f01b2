/*
 * Shows a list of labels with a check icon on each row and reports the checked state through a
 * listener on confirm. The builder hands over the label list and a boolean array. The adapter
 * reads and toggles that array by row position, and confirm passes the same array to the listener
 * before dismissing.
 */
package com.tellaza.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellaza.common.R;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceDialog extends AlertDialog {
    public interface OnMultiChoiceClickListener {
        void onItemClicked(boolean[] checks);
    }

    public static class Builder {                                           //建造者构造
        protected Context mContext;

        private List<String> dataList = new ArrayList<>();
        /**
         * Default length is 7. Any array used must have at least as many entries as the label
         * list, because rows index it by position.
         */
        private boolean [] selectorList = new boolean[7];
        private OnMultiChoiceClickListener listener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public MultiChoiceDialog build() {                                      //创建dialog
            return new MultiChoiceDialog(this);
        }

        public Builder setCheckData(@NonNull boolean []selectorList) {
            this.selectorList = selectorList;
            return this;
        }

        public Builder setData(@NonNull List<String> list, OnMultiChoiceClickListener listener) {
            this.dataList = list;
            this.listener = listener;
            return this;
        }
    }

    /**
     * Inner rather than static, so it can read and flip the dialog's mSelectorArr and refresh
     * mCommonAdapter.
     */
    public class CommonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public CommonAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, String text) {
            // The position is read at bind time and captured by the click handler. A tap on row 2
            // flips mSelectorArr[2], then rebinds every row so that row's icon matches.
            int pos = baseViewHolder.getAdapterPosition();
            baseViewHolder.setText(R.id.tv_name, text);

            baseViewHolder.setImageResource(R.id.iv_check, mSelectorArr[pos] ? R.drawable.ic_check : R.drawable.ic_uncheck);
            baseViewHolder.setOnClickListener(R.id.layout_item, view -> {
                mSelectorArr[pos] = !mSelectorArr[pos];
                mCommonAdapter.notifyDataSetChanged();
            });
        }
    }

/*************************************************************************************************/

    private RecyclerView mRecyclerView;

    private CommonAdapter mCommonAdapter;

    private boolean [] mSelectorArr;
    private List<String> mDataList;
    private final OnMultiChoiceClickListener mOnMultiChoiceClickListener;

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommonAdapter = new CommonAdapter(R.layout.common_item_dialog_picker, mDataList);
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_dialog_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mRecyclerView = findViewById(R.id.recycler);

        // Cancel dismisses without calling the listener, but taps made before it remain in the
        // array. When setCheckData was used, that array is the caller's own.
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            if (mOnMultiChoiceClickListener != null) {
                // The listener receives the array itself, not a copy.
                mOnMultiChoiceClickListener.onItemClicked(mSelectorArr);
            }
            dismiss();
        });

        initAdapter();
    }

    private MultiChoiceDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);

        mDataList = builder.dataList;
        mOnMultiChoiceClickListener = builder.listener;
        mSelectorArr = builder.selectorList;
    }
}
