/*
 * Assembles a dialog from up to three pluggable parts, a title manager, a content manager and a
 * footer manager, each supplying a view that goes into its own panel of a shared layout. The
 * nested Builder writes options straight into one FamilyDialog instance, and show() reads them to
 * inflate the layout, fill or hide each panel, attach the result to a CustomDialog and size it.
 * setDialogSize runs after the view is attached and fixes width, margins, optional fixed height
 * and which panel absorbs spare height. Unless the content is a ContentViewpagerManager, it also
 * caps the dialog at two thirds of the screen height. The footer is handed the content manager so
 * its buttons can read the content's data.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class FamilyDialog {
    /**
     * Each manager is optional; a null one makes show() hide the matching panel.
     */
    private IContentManager mContentManager;
    private ITitleManager mTitleManager;
    private IFooterManager mFooterManager;

    /**
     * When true the window is pinned to the bottom with the bottom animation and setDialogSize
     * applies screen-width sizing; otherwise it is centred with the centre animation.
     */
    private boolean isBottom = false;//默认为中间显示
    private boolean cancleAble = false;//默认点击外部不可消失
    private boolean backCancelAble = true;//默认返回键可消失
    /**
     * Chooses the background drawable, and for bottom dialogs whether the width is inset with a
     * bottom margin or spans the full screen.
     */
    private boolean hasSpace = true;//默认与边沿留空
    /**
     * Height in pixels for the dialog view; only values above zero take effect, so the default of
     * -1 leaves the height to the layout.
     */
    private int fixedHeight = -1;

    /**
     * Every setter writes into the single instance made by create() and returns the builder, and
     * build() returns that same instance, so builder calls made after build() still change the
     * returned dialog.
     */
    public static class Builder {
        private FamilyDialog mFamilyDialogUtils;

        public static Builder create() {
            FamilyDialog familyDialogUtils = new FamilyDialog();
            Builder builder = new Builder();
            builder.init(familyDialogUtils);
            return builder;
        }

        private void init(FamilyDialog familyDialogUtils) {
            mFamilyDialogUtils = familyDialogUtils;
        }

        public Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialogUtils.mContentManager = contentManager;
            return this;
        }

        public Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialogUtils.mTitleManager = titleManager;
            return this;
        }

        public Builder FooterBuild(IFooterManager footerManager) {
            mFamilyDialogUtils.mFooterManager = footerManager;
            return this;
        }

        public Builder isFromBottom(Boolean isBottom) {
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }

        public Builder CancelBuild(Boolean cancleAble) {
            mFamilyDialogUtils.cancleAble = cancleAble;
            return this;
        }

        public Builder BackCancelBuild(Boolean BackCancleAble) {
            mFamilyDialogUtils.backCancelAble = BackCancleAble;
            return this;
        }

        public Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        public Builder setFixedHeight(int height) {
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }

        public FamilyDialog build() {
            return mFamilyDialogUtils;
        }
    }

    /**
     * Returns null without building anything when the context is an Activity that is already
     * finishing; otherwise returns the dialog after it is shown.
     */
    public CustomDialog show(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing()) {
                return null;
            }
        }
        final CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);
        View dialogContent = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        final LinearLayout mFlTitle = dialogContent.findViewById(R.id.ll_title);
        final LinearLayout mFlContent = dialogContent.findViewById(R.id.ll_content);
        LinearLayout mFlFooter = dialogContent.findViewById(R.id.ll_footer);
        if (mTitleManager != null) {
            View titleView = mTitleManager.getContentView();
            // After addView the title view carries LinearLayout params from its panel, and its
            // height is then set to fill that panel.
            mFlTitle.addView(titleView);
            ViewGroup.LayoutParams titleParams = titleView.getLayoutParams();
            titleParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            titleView.setLayoutParams(titleParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }
        if (mContentManager != null) {
            // Passing the dialog lets the content manager store it, and the dialog keeps the
            // manager in turn through setContentViewPagerManager.
            View contentView = mContentManager.getContentView(dialog);
            mFlContent.addView(contentView);
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(contentParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }
        if (mFooterManager != null) {
            // Here the footer panel, not the footer view, is set to wrap its content; handleData
            // then gives the footer the content manager, which may be null.
            mFlFooter.addView(mFooterManager.getContentView(dialog));
            ViewGroup.LayoutParams footerParams = mFlFooter.getLayoutParams();
            footerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(footerParams);
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }
        if (hasSpace) {
            dialogContent.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            dialogContent.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        // This must precede setDialogSize: the layout was inflated without a parent, so it has no
        // layout params until the dialog attaches it.
        dialog.setContentView(dialogContent);
        setDialogSize(dialogContent, mFlContent, mFlTitle);
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }

        dialog.setIsCenter(!isBottom);
        // Cancel flags are applied after show() from the builder values; by default outside taps
        // keep the dialog open and the back key closes it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

    /**
     * Sizes the attached dialog view and picks which panel takes the leftover height; mView must
     * already hold MarginLayoutParams from its parent.
     */
    private void setDialogSize(final View mView, LinearLayout mFlContent, LinearLayout mFlTitle) {
        if (isBottom) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            // With space, width is screen width minus 30dp plus a 15dp bottom margin: on a 1080px
            // wide screen at density 3 that is 1080 - 90 = 990px wide and 45px above the edge.
            if (hasSpace) {
                layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
            } else {
                layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext());
            }
            if (isBottom && !hasSpace) {
                // Dropping the minimum height lets an edge-to-edge bottom dialog shrink to its
                // content.
                mView.setMinimumHeight(0);
            }
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                layoutParams.height = fixedHeight;
            }
            mView.setLayoutParams(layoutParams);
        }
        // Weight 1 makes the content panel stretch between title and footer; without content the
        // title stretches, and with neither the hidden content panel is made visible again, empty,
        // so it fills the space.
        if (mContentManager != null) {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            contentLayoutParams.weight = 1;
            mFlContent.setLayoutParams(contentLayoutParams);
        } else {
            if (mTitleManager != null) {
                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                titleLayoutParams.weight = 1;
                mFlTitle.setLayoutParams(titleLayoutParams);
            } else {
                LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                contentLayoutParams.weight = 1;
                mFlContent.setLayoutParams(contentLayoutParams);
                mFlContent.setVisibility(View.VISIBLE);
            }
        }

        //如果外部的recyclerView等控件将内容撑满,那么在内部加一个layoutChange事件,并将dialog限制在2/3高度之内
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            // On each layout pass, a view taller than two thirds of the screen height gets new
            // FrameLayout params of full width and the capped height; for example on a 1920px tall
            // screen the cap is 1280px, so a 1500px dialog is cut to 1280px.
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = mView.getHeight();
                    int totalHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    if (height > totalHeight) {
                        mView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, totalHeight));
                        // The new params drop the earlier width and margin, so bottom dialogs get
                        // the 30dp-inset width and 15dp margin again, whatever hasSpace is.
                        if (isBottom) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            layoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                            layoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(layoutParams);
                        }
                        // Panel weights are set again in the same order as in the main sizing
                        // pass.
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            contentLayoutParams.weight = 1;
                            mFlContent.setLayoutParams(contentLayoutParams);
                        } else {
                            if (mTitleManager != null) {
                                LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                                titleLayoutParams.weight = 1;
                                mFlTitle.setLayoutParams(titleLayoutParams);
                            } else {
                                LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                                contentLayoutParams.weight = 1;
                                mFlContent.setLayoutParams(contentLayoutParams);
                                mFlContent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }
}
