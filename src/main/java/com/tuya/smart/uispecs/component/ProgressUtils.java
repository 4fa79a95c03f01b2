/*
 * Shows and hides app-wide loading, progress and success or failure tip dialogs, keeping each kind
 * in its own static field so one call can show it and a later call from anywhere can hide it. Most
 * public show methods return early for a finishing activity, build the dialog directly on the main
 * thread, post the same work through runOnUiThread when given an Activity on another thread, and
 * otherwise only show a toast. The private loading builders reuse a stored dialog while it is
 * still showing and create a new one otherwise. Each hide method checks the owning activity's
 * state before dismissing and then nulls its field whether or not it dismissed. Success and
 * failure tips share one dialog field and, in the timed variants, close themselves through a
 * main-looper handler after their animation ends.
 */
package com.tuya.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.util.ThreadUtils;
import com.tuya.smart.uispecs.component.util.Utils;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 加载动画封装类
 *
 */
public class ProgressUtils {
    /**
     * Full-page loading dialog shared by fullPageLoadingShow and hideLoadingViewFullPage; null
     * when none is tracked.
     */
    private static Dialog mLoadingFullPage;
    private static Dialog mLoadingInPage;
    /**
     * Built by inPageAnimViewLoadingShow with an animated drawable and cleared by
     * hideLoadingAnimViewInPage.
     */
    private static Dialog mLoadingInPageAnimView;
    /**
     * Holds both the success and the failure tip, so showing one while the other is up reuses the
     * same dialog and swaps its content.
     */
    private static Dialog mFailView;
    /**
     * Main-looper handler used only to schedule the auto-hide of the tip dialog; replaced on each
     * timed success or failure call.
     */
    private static Handler safeHandler;
    /**
     * Percentage dialog; its dismiss listener and hideProgressView both reset it to null.
     */
    private static Dialog mProgressLoading = null;

    private ProgressUtils() {
    }

    /**
     * Builds and shows a new dialog on every call without storing it, so no hide method here
     * closes it and the caller receiving it must dismiss it; returns null for a finishing
     * activity.
     */
    private synchronized static Dialog fullPageLoadingDialog(final Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        final Dialog mDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView tvLoading = view.findViewById(R.id.tv_upgrade_device_cut_off);
        // A null or empty text keeps the text defined in the layout.
        if (!TextUtils.isEmpty(text)) {
            tvLoading.setText(text);
        }
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        return mDialog;
    }

    private synchronized static Dialog fullPageLoadingShow(final Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // A stored dialog that is still showing is returned unchanged and the new text is not
        // applied; for example showing with "A" and then again with "B" keeps "A" on screen.
        if (mLoadingFullPage == null || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView tvLoading = view.findViewById(R.id.tv_upgrade_device_cut_off);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            mLoadingFullPage.setContentView(view);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }
        return mLoadingFullPage;
    }

    /**
     * 隐藏loading
     */
    public static synchronized void hideLoadingAnimViewInPage() {
        if (mLoadingInPageAnimView != null) {
            if (mLoadingInPageAnimView.isShowing()) {
                // Dialog wraps the context given to its constructor in a themed wrapper when a
                // style is passed, so the base context is the Activity or other context the caller
                // supplied.
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingInPageAnimView.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    // A dialog of a finishing activity is dismissed while its window still
                    // exists, and the field is cleared below so a later show builds a new one.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        if (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed()) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    }
                    // Traced on API 17 and up: finishing but not destroyed is dismissed in the
                    // block above and skips both branches here; a live activity is dismissed in
                    // the first branch; not finishing yet destroyed is dismissed in the else
                    // branch; finishing and destroyed is dismissed nowhere. Below API 17 a
                    // finishing activity is dismissed above and a live one in the else branch, so
                    // at most one dismiss runs.
                    if (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        mLoadingInPageAnimView.dismiss();
                    } else if (!((Activity) context).isFinishing()) {
                        mLoadingInPageAnimView.dismiss();
                    }
                } else {
                    mLoadingInPageAnimView.dismiss();
                }

            }
            // Cleared whether or not dismiss ran, so the next show call builds a new dialog.
            mLoadingInPageAnimView = null;
        }
    }


    /**
     * 隐藏loading
     */
    public static synchronized void hideLoadingViewFullPage() {
        if (mLoadingFullPage != null) {
            if (mLoadingFullPage.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingFullPage.getContext();
                Context context = contextWrapper.getBaseContext();
                // Same activity-state checks as hideLoadingAnimViewInPage: at most one dismiss,
                // none when the activity is both finishing and destroyed.
                if (context instanceof Activity) {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        if (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        mLoadingFullPage.dismiss();
                    } else if (!((Activity) context).isFinishing()) {
                        mLoadingFullPage.dismiss();
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            // Cleared even when no dismiss ran, so fullPageLoadingShow creates a new dialog next
            // time.
            mLoadingFullPage = null;
        }
    }


    /**
     * 隐藏loading
     */
    public static synchronized void hideLoadingViewInPage() {
        if (mLoadingInPage != null) {
            if (mLoadingInPage.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingInPage.getContext();
                Context context = contextWrapper.getBaseContext();
                // Same activity-state checks as the other loading hides.
                if (context instanceof Activity) {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        if (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed()) {
                            mLoadingInPage.dismiss();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        mLoadingInPage.dismiss();
                    } else if (!((Activity) context).isFinishing()) {
                        mLoadingInPage.dismiss();
                    }
                } else {
                    mLoadingInPage.dismiss();
                }

            }
            // Cleared unconditionally so inPageLoadingShow builds a new dialog next time.
            mLoadingInPage = null;
        }
    }

    public static synchronized void hideProgressView() {
        if (mProgressLoading != null) {
            if (mProgressLoading.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mProgressLoading.getContext();
                Context context = contextWrapper.getBaseContext();
                // Same activity-state checks as the other loading hides.
                if (context instanceof Activity) {
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        if (Build.VERSION.SDK_INT < 17 || !((Activity) context).isDestroyed()) {
                            mProgressLoading.dismiss();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        mProgressLoading.dismiss();
                    } else if (!((Activity) context).isFinishing()) {
                        mProgressLoading.dismiss();
                    }
                } else {
                    mProgressLoading.dismiss();
                }

            }
            // Clearing here and in the dismiss listener from progressViewShow leaves the field
            // null on either path.
            mProgressLoading = null;
        }
    }


    /**
     * 隐藏失败或者成功旋转框
     *
     */
    public static void hideSuccAndFailView() {
        // Called directly and also from the delayed runnable posted by the timed success and
        // failure methods.
        if (mFailView != null) {
            if (mFailView.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mFailView.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    // Unlike the loading hides, a finishing activity gets no dismiss here; a
                    // non-finishing one is dismissed whatever its destroyed state, through the
                    // else branch when destroyed.
                    if (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isFinishing()
                            && !((Activity) context).isDestroyed()) {
                        mFailView.dismiss();
                    } else if (!((Activity) context).isFinishing()) {
                        mFailView.dismiss();
                    }
                } else {
                    mFailView.dismiss();
                }

            }
            // Nulling the shared tip field makes the next success or failure call create a new
            // dialog.
            mFailView = null;
        }
    }

    private synchronized static void setDialogSize(Context context, Dialog dialog) {

        // Sets the window to 110dp wide by 122dp high, converted to pixels for the context's
        // density; the dialog must already have a window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        int height = Utils.convertDpToPixel(context, 122);
        int width = Utils.convertDpToPixel(context, 110);
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
    }


    public static void showFailView(final Context context) {
        // Failure tip with the warn string and no auto-hide; close it with hideSuccAndFailView.
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    public static synchronized void showLoadViewInPage(final Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // On the main thread the dialog is built at once; elsewhere it is posted to the activity's
        // UI thread, and a non-Activity context off the main thread gets only a toast and no
        // dialog.
        if (ThreadUtils.isMainThread()) {
            // Empty text keeps the layout's default loading text.
            inPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, "");
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public synchronized static void showLoadingAnimViewInPage(final Context context) {
        showLoadingAnimViewInPage(context, "");
    }

    public synchronized static Dialog showLoadingDialog(final Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        // Off the main thread nothing is shown and null is returned; there is no posting path
        // here.
        if (ThreadUtils.isMainThread()) {
            // The returned dialog is not tracked in any field, so hideLoadingViewFullPage does not
            // close it.
            return fullPageLoadingDialog(context, "");
        }

        return null;
    }

    public synchronized static void showLoadingViewFullPage(final Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            // Reuses mLoadingFullPage while it is showing, so repeated calls do not stack dialogs.
            fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public synchronized static Dialog showLoadingViewFullPageWithDialog(final Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        if (ThreadUtils.isMainThread()) {
            return fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, "");
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
        // Off the main thread this returns the field before the posted show has run, so the caller
        // gets the previously stored dialog or null rather than the one about to appear.
        return mLoadingFullPage;
    }

    public synchronized static void showProgressView(final Context context, final int progress) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            // The progress value is rendered as a percentage in a reused dialog.
            progressViewShow(context, progress);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressViewShow(context, progress);
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示成功旋转框
     *
     */
    public static void showSuccView(final Context context, @StringRes int resId) {
        // Resolves the string resource and delegates; this variant has no auto-hide.
        showSuccView(context, context.getResources().getString(resId));
    }

    private static void inPageLoadingShow(final Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Unlike the full-page builder this dialog keeps the default cancel-on-outside-touch
        // setting.
        if (mLoadingInPage == null || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            mLoadingInPage.setContentView(view);
            mLoadingInPage.show();
        }
    }

    private static void inPageAnimViewLoadingShow(final Context context, String text) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mLoadingInPageAnimView == null || !mLoadingInPageAnimView.isShowing()) {
            // Uses a style and layout that host an image view for the animated drawable instead of
            // the plain loading layout.
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            SimpleDraweeView simpleDraweeView = view.findViewById(R.id.iv_loading);
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);

                }
            };
            // Loads the animated drawable from this app's own resources through a res URI built
            // from the package name and resource id; autoplay starts the animation as soon as it
            // is decoded.
            AbstractDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade));
            controller.setAutoPlayAnimations(true);
            controller.setControllerListener(controllerListener);
            // The cast holds because Fresco.newDraweeControllerBuilder returns a
            // PipelineDraweeControllerBuilder.
            simpleDraweeView.setController(((PipelineDraweeControllerBuilder) controller).build());
            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(view);
            mLoadingInPageAnimView.show();
        }
    }

    private static void invalidOldAndNewHandler(final Context context) {
        // Dropping the old handler does not remove what it already posted; those runnables stay in
        // the main looper's queue and still run.
        if (safeHandler != null) {
            safeHandler = null;
        }
        if (context != null) {
            // A null context leaves safeHandler null, and the timed tip then posts no auto-hide.
            safeHandler = new Handler(context.getMainLooper());
        }
    }

    private static void progressViewShow(final Context context, final int progress) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The dialog object is reused whether or not it is showing, but a new content view is
        // inflated on every call so the percentage is replaced.
        if (mProgressLoading == null) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        // For example progress 45 shows "45%"; the value is not clamped, so 150 shows "150%".
        tvProgress.setText(progress + "%");
        mProgressLoading.setContentView(view);
        mProgressLoading.show();
        // Dismissing from any path nulls the field, so the next call starts with a new dialog.
        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProgressLoading = null;
            }
        });
    }

    /**
     * 显示成功旋转框
     *
     */
    public static void showSuccView(final Context context) {
        // Success tip with the success string and no auto-hide.
        showSuccView(context, context.getResources().getString(R.string.success));
    }

    public synchronized static void showLoadViewInPage(final Context context, final String string) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            // An empty string keeps the layout's default text.
            inPageLoadingShow(context, string);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, string);
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public synchronized static void showLoadingViewFullPage(final Context context, final String string) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            // Text is ignored when a full-page dialog is already showing.
            fullPageLoadingShow(context, string);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, string);
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public synchronized static void showLoadingAnimViewInPage(final Context context, final String string) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            // Reuses the animated dialog while it is showing, so a second call does not restart
            // the animation.
            inPageAnimViewLoadingShow(context, string);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageAnimViewLoadingShow(context, string);
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public synchronized static Dialog showLoadingDialog(final Context context, final int resId) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        if (ThreadUtils.isMainThread()) {
            // The resource is resolved on the main thread only; off it nothing is shown and null
            // is returned.
            return fullPageLoadingDialog(context, context.getString(resId));
        }
        return null;
    }

    public synchronized static void showLoadingViewFullPage(final Context context, final int resId) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, context.getString(resId));
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Here the resource is resolved when the posted runnable runs on the UI
                        // thread.
                        fullPageLoadingShow(context, context.getString(resId));
                    }
                });
            } else {
                Toast.makeText(context, "Context is not an Activity or in MainThread", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示失败旋转框
     *
     */
    public static void showFailView(final Context context, @StringRes int resId) {
        // Resolves the string resource and delegates; no auto-hide.
        showFailView(context, context.getResources().getString(resId));
    }

    /**
     * 显示失败旋转框
     *
     */
    public static void showFailView(final Context context, @StringRes final int resId, final int stayMillis) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // An existing tip dialog, including one currently showing a success tip, is reused and its
        // content replaced.
        if (mFailView == null) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // Runs before the animation listener can fire, so the delayed hide is posted on a handler
        // bound to this context's main looper.
        invalidOldAndNewHandler(context);
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView tvLoading = view.findViewById(R.id.tv);
        tvLoading.setText(resId);
        CustomStatusView customStatusView = view.findViewById(R.id.customView);
        customStatusView.loadFial(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // For example with stayMillis 2000 the tip closes about 2 seconds after the
                // failure animation ends, not after this call. The hide acts on whatever mFailView
                // holds then, so a tip shown in between is closed too.
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, stayMillis);
                }
            }
        });
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * 显示失败旋转框
     *
     */
    public static void showFailView(final Context context, final String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mFailView == null) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView tvLoading = view.findViewById(R.id.tv);
        tvLoading.setText(message);
        CustomStatusView customStatusView = view.findViewById(R.id.customView);
        // No listener is passed, so this tip stays until hideSuccAndFailView is called.
        customStatusView.loadFial();
        mFailView.setContentView(view);
        mFailView.show();

    }

    /**
     * Success counterpart of showFailView with a message: same shared dialog and no auto-hide.
     */
    public static void showSuccView(final Context context, final String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mFailView == null) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(message);
        CustomStatusView customStatusView = view.findViewById(R.id.customView);
        // Plays the success animation in place of the failure one; the dialog setup is otherwise
        // identical.
        customStatusView.loadSuccess();
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * 显示成功旋转框
     *
     */

    public static void showSuccView(final Context context, @StringRes final int resId, final int stayMillis) {
        // Timed success tip; closes itself stayMillis after the success animation ends, as in the
        // timed showFailView.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (mFailView == null) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // Replaces the handler so the delayed hide runs on this context's main looper.
        invalidOldAndNewHandler(context);
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView tvLoading = view.findViewById(R.id.tv);
        tvLoading.setText(resId);
        CustomStatusView customStatusView = view.findViewById(R.id.customView);
        customStatusView.loadSuccess(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With a null handler, which only happens for a null context, no auto-hide is
                // scheduled.
                if (safeHandler != null) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, stayMillis);
                }
            }
        });
        // Replacing the content of a reused dialog lets a success tip take over a failure tip that
        // is still on screen.
        mFailView.setContentView(view);
        mFailView.show();

    }
}
