/*
 * Lists nearby Wi-Fi networks and passes the one the user taps to an ItemClickListener. show() and
 * the refresh link only start a scan and show a progress bar. The public setRefresh(), which
 * nothing in this class calls, reads the results on a new thread, drops empty SSIDs, sorts them by
 * frequency, fills the list on the main thread and hides the bar. Networks in the 5 GHz band are
 * labelled as unsupported and cannot be picked.
 */
package com.tellaza.pet.device.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.tellaza.pet.device.R;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("MissingPermission")
public class WifiListDialog extends AlertDialog {
    /**
     * The adapter shares this list, and the code always changes it in place and then notifies the
     * adapter. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<ScanResult> mDataList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ContentLoadingProgressBar mProgressBar;
    private ItemClickListener mOnItemClickListener;
    private WifiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_wifi_list);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mRecyclerView = findViewById(R.id.recycler);
        mProgressBar = findViewById(R.id.progressBar);

        mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.base_colorPrimary), PorterDuff.Mode.MULTIPLY);


        // Clearing and notifying before the scan empties the list at once, so old networks do not
        // stay visible while new results are pending.
        findViewById(R.id.text_refresh).setOnClickListener((v) -> {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
            startScan();
        });

        mAdapter = new WifiAdapter(mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new SpaceDecoration(1));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        // Taps on 5 GHz entries are ignored and the dialog stays open. A 2.4 GHz entry, such as
        // one at 2437, is passed on and the dialog closes, but only if a listener was set.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ScanResult scanResult = mDataList.get(position);
            if (mOnItemClickListener != null && !is5GHz(scanResult.frequency)) {
                mOnItemClickListener.onClick(mDataList.get(position));
                dismiss();
            }
        });
    }


    public void setRefresh() {
        // 获取wifi管理类
        WifiManager wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            // A null result list completes with no value, so onSuccess is skipped and the current
            // list is kept, while doFinally still hides the bar.
            Maybe.<List<ScanResult>>create(emitter -> {
                List<ScanResult> list = wifiManager.getScanResults();
                List<ScanResult> results = new ArrayList<>();
                if (list != null) {
                    for (ScanResult result : list) {
                        if (!result.SSID.isEmpty()) {
                            results.add(result);
                        }
                    }
                    // Sort the results by frequency
                    Collections.sort(results, (o1, o2) -> o1.frequency - o2.frequency);
                    emitter.onSuccess(results);
                } else {
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> mProgressBar.hide())
                    .subscribe(new MaybeObserver<List<ScanResult>>() {
                        @Override
                        public void onSubscribe(Disposable s) {

                        }

                        @Override
                        public void onSuccess(List<ScanResult> scanResults) {
                            // The contents are replaced in place so the adapter, which holds this
                            // same list, sees the new entries.
                            mDataList.clear();
                            mDataList.addAll(scanResults);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    /**
     * Only asks the system to scan. The spinner is shown even when no WifiManager is available.
     */
    private void startScan() {
        WifiManager wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiManager.startScan();
        }
        mProgressBar.show();
    }

    @Override
    public void show() {
        // super.show() creates the dialog and runs onCreate first, so mProgressBar exists by the
        // time startScan shows it.
        super.show();
        startScan();
    }

    private WifiListDialog(Builder builder) {
        super(builder.mContext, R.style.base_dialog_style);
        this.mOnItemClickListener = builder.mOnItemClickListener;
    }

    /**
     * Anything strictly between 4900 and 5900 MHz counts as 5 GHz: 5180 gives true, while 2437 and
     * 5900 give false.
     */
    public boolean is5GHz(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    public class WifiAdapter extends BaseQuickAdapter<ScanResult, BaseViewHolder> {


        public WifiAdapter(@Nullable List<ScanResult> data) {
            super(R.layout.device_item_wifi_info, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ScanResult item) {
            // A 5 GHz entry gets the unsupported-network text appended to its SSID; any other
            // entry shows the SSID alone.
            helper.setText(R.id.text_wifi_name, item.SSID + (is5GHz(item.frequency) ? WifiListDialog.this.getContext().getString(R.string.net_config_5G_wifi_is_not_supported) : ""));
        }
    }

    public static class Builder {
        ItemClickListener mOnItemClickListener;
        protected Context mContext;

        public Builder(Context mContext) {
            this.mContext = mContext;
            // Wi-Fi is switched on as soon as the builder is made. Any exception from that call is
            // swallowed, so building still goes on.
            try {
                com.blankj.utilcode.util.NetworkUtils.setWifiEnabled(true);
            }catch (Exception e){
            }
        }

        public WifiListDialog build() {
            return new WifiListDialog(this);
        }

        public WifiListDialog.Builder setOnItemClickListener(ItemClickListener itemClickListener) {
            mOnItemClickListener = itemClickListener;
            return this;
        }
    }

    public interface ItemClickListener {
        void onClick(ScanResult net);
    }
}
