/*
 * Draws a circular progress ring with one marker per feeding plan, spaced evenly around it. init
 * reads the styled colours and widths once. setFeedProgress turns a day's enabled plans into Node
 * objects, and handlerNodeData gives each node an angle and derives the completed percentage.
 * setProgressNum starts CircleBarAnim, whose frames grow the arc's sweep toward that percentage
 * and redraw. onDraw recreates the paints, then draws two concentric rings on one radius, the
 * progress arc from twelve o'clock, and each labelled node.
 */
package com.tellaza.pet.device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

import com.tellaza.common.db.entity.FeederPlanForDayBean;
import com.tellaza.common.db.entity.FeederPlanItemBean;
import com.tellaza.pet.device.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 环形进度条，用于喂养计划的节点绘制
 */
public class MultiNodeProgressBar extends View {

    /**
     * Full scale for progress, so a progress of 100 maps to a full 360-degree arc.
     */
    private static int MAX_PROGRESS = 100;
    private Paint mPaint; // 画笔
    private Paint mProgressPaint; //进度条笔
    private Paint mTextPaint; // 文
    private int roundWidth;
    private int nodeWith; // 节点大小
    private int inRoundWith; // 第二个圆环的进度条宽度
    /**
     * Half the view width, recomputed in each onDraw and used as both the x and the y of the
     * centre.
     */
    private int mCenter;
    // 节点数据
    private List<Node> mNodeList;
    // 进度条颜色
    private int progressBarColor;
    // 外部背景圆环颜色
    private int outRoundColor;
    // 内部背景圆环颜色
    private int inRoundColor;
    // 文字颜色
    private int textColor;
    private float mProgress = 0f;
    /**
     * Current arc sweep in degrees. Only the animation writes it, so setNodeList alone does not
     * change the drawn arc.
     */
    private float mProgressSweepAngle;
    private float sweepAngle = 360f;
    // 动画
    private CircleBarAnim anim;

    public MultiNodeProgressBar(Context context) {
        super(context);
        init(null);
    }


    public MultiNodeProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiNodeProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * save and restore wrap the transforms, so each node is drawn from the untransformed canvas.
     */
    private void drawNode(Canvas canvas, Node node) {
        canvas.save();
        // The same radius as the rings, so the node sits on the ring's centre line.
        int cx = mCenter - (roundWidth / 2);
        mPaint.setStyle(Paint.Style.FILL);
        // The outer disc is the primary colour for pending nodes (status 0) and white otherwise; a
        // smaller disc drawn over it leaves a 3-pixel rim.
        mPaint.setColor(getContext().getResources().getColor(node.getStatus() == 0 ?
                R.color.base_content_color_primary : android.R.color.white));
        // Rotating by angle − 90 turns the x axis so that angle 0 points straight up and angles
        // run clockwise, and the translate by cx then moves onto the ring. E.g. angle 90 gives a
        // rotation of 0 and places the node at three o'clock.
        canvas.translate(mCenter, mCenter);
        canvas.rotate(node.getAngle() - 90);
        canvas.translate(cx, 0);
        canvas.drawCircle(0, 0, nodeWith >> 1, mPaint);
        // Sets the fill of the inner disc by status; any other status reuses the outer disc's
        // colour.
        switch (node.getStatus()) {
            case 0: // 准备中
                mPaint.setColor(getResources().getColor(R.color.base_content_color_primary));
                break;
            case 1:
                mPaint.setColor(getResources().getColor(R.color.base_content_color_primary));
                break;
            case 2: // 过期
                mPaint.setColor(getResources().getColor(R.color.device_status_red));
                break;
            case 3: // 中止
                mPaint.setColor(getResources().getColor(R.color.device_status_red));
                break;
            default:
                break;
        }

        canvas.drawCircle(0, 0, (nodeWith >> 1) - 3, mPaint);
        // Undoes the rotation so the label is drawn upright at the node's centre.
        canvas.rotate(90 - node.getAngle());
        drawText(canvas, node.getText());
        canvas.restore();
    }

    /**
     * The arc starts at −90 degrees, the top, and sweeps clockwise by mProgressSweepAngle.
     */
    private void drawProgress(Canvas canvas, int cx){
        canvas.drawArc(new RectF(mCenter - cx, mCenter - cx, mCenter + cx, mCenter + cx),
                -90, mProgressSweepAngle, false, mProgressPaint);
    }

    // 降文字画在节点中心
    private void drawText(Canvas canvas, String text) {
        // Text size is a quarter of the outer ring width, e.g. 20 gives 5. x is offset by half the
        // measured width to centre the text, and the baseline sits half a text size below centre
        // to roughly centre it vertically.
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            float textSize = roundWidth >> 2;
            mTextPaint.setTextSize(textSize);
            canvas.drawText(text, -mTextPaint.measureText(text) / 2f,
                    textSize/2, mTextPaint);
        }
    }

    // 处理节点
    private void handlerNodeData() {
        // A null or empty list leaves the angles and mProgress untouched.
        if (mNodeList != null && !mNodeList.isEmpty()) {
            int len = mNodeList.size();
            int complete = 0;
            for (int i = 0; i < len; i++) {
                // Integer maths spreads the nodes from the top: 3 nodes get 0, 120 and 240; 7
                // nodes get 0, 51, 102, 154, 205, 257 and 308.
                mNodeList.get(i).setAngle(i * 360 / len);
                // Every status other than 0 counts as done, including expired and aborted.
                complete += (mNodeList.get(i).getStatus() == 0 ? 0 : 1);
            }
            // Integer division truncates: 2 of 3 done gives 200 / 3 = 66.
            mProgress = complete * MAX_PROGRESS / len;
        }
    }

    /**
     * Called from every onDraw, so the paints always reflect the current colour and width fields.
     */
    private void initPaint(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // 进度条笔刷
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setColor(progressBarColor);
        mProgressPaint.setStrokeWidth(inRoundWith);
        mProgressPaint.setStrokeJoin(Paint.Join.ROUND);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 文字
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiNodeProgressBar);
        outRoundColor = a.getColor(R.styleable.MultiNodeProgressBar_mn_outCircleColor,
                getResources().getColor(R.color.base_colorPrimary));
        inRoundColor = a.getColor(R.styleable.MultiNodeProgressBar_mn_inCircleColor,
                getResources().getColor(R.color.base_colorPrimaryDark));
        progressBarColor = a.getColor(R.styleable.MultiNodeProgressBar_mn_progressColor,
                getResources().getColor(R.color.base_colorAccent));
        textColor = a.getColor(R.styleable.MultiNodeProgressBar_mn_textColor, Color.BLACK);
        // The widths fall back to 20 pixels when an attribute is not set.
        roundWidth = (int) a.getDimensionPixelOffset(R.styleable.MultiNodeProgressBar_mn_outCircleWidth, 20);
        inRoundWith = (int) a.getDimensionPixelOffset(R.styleable.MultiNodeProgressBar_mn_inCircleWidth, 20);
        nodeWith = (int) a.getDimensionPixelOffset(R.styleable.MultiNodeProgressBar_mu_nodeCircleWidth, 20);
        a.recycle();
        // Every setProgressNum call reuses this one animation object.
        anim = new CircleBarAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        mCenter = getWidth() / 2;
        // Both rings share radius cx, so the second ring is painted over the first along the same
        // centre line.
        int cx = mCenter - (roundWidth / 2);
        // 绘制外圆环和内圆环
        mPaint.setColor(outRoundColor);
        mPaint.setStrokeWidth(roundWidth);
        canvas.drawCircle(mCenter, mCenter, cx, mPaint);
        mPaint.setColor(inRoundColor);
        mPaint.setStrokeWidth(inRoundWith);
        canvas.drawCircle(mCenter, mCenter, cx, mPaint);
        drawProgress(canvas, cx);
        // 绘制节点
        if (mNodeList != null) {
            for (Node n : mNodeList) {
                if (n.getStatus() == 1) drawNode(canvas, n); else
                    drawNode(canvas, n);
            }
        }

    }

    /**
     * 设置进度
     */
    public void setProgressNum(float progress, int time) {
        // time is the animation duration in milliseconds.
        anim.setDuration(time);
        startAnimation(anim);
        this.mProgress = progress;
    }

    /**
     * The caller's list is kept, and the angles of its nodes are overwritten. The arc is not
     * animated again, so a new percentage shows only after the next setProgressNum.
     */
    public void setNodeList(List<Node> list) {
        mNodeList = list;
        handlerNodeData();
        invalidate();
    }

    /**
     * Only plans with onOff equal to 1 become nodes, each labelled with its packet count; the
     * angle 0 is overwritten by handlerNodeData. A null or empty plan list clears the nodes and
     * returns before animating, so mProgress and the drawn arc keep their earlier values.
     */
    public void setFeedProgress(FeederPlanForDayBean item) {
        if (item == null) return ;
        mNodeList = new ArrayList<>();
        List<FeederPlanItemBean> data = item.getPlans();
        if (data == null || data.isEmpty()) return;
        for (int i = 0; i < data.size(); i++) {
            if (item.getPlans().get(i).getOnOff() == 1) {
                mNodeList.add(new Node(
                        data.get(i).getStatus(),
                        0,
                        getContext().getString(R.string.unit_packer, String.valueOf(data.get(i).getPacket())))
                );
            }
        }
        handlerNodeData();
        setProgressNum(mProgress, 1500);
        invalidate();
    }


    public static class Node {
        private int status;
        private int angle;
        private String text;

        public Node(int status, int angle, String text) {
            this.status = status;
            this.angle = angle;
            this.text = text;
        }

        public int getAngle() {
            return angle;
        }

        public int getStatus() {
            return status;
        }

        public void setAngle(int angle) {
            this.angle = angle;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public class CircleBarAnim extends Animation {
        CircleBarAnim() {
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Scales the sweep by the animation's progress. With mProgress 66, halfway through
            // gives 0.5 × 360 × 66 / 100 = 118.8 degrees, and the end gives 237.6.
            mProgressSweepAngle = interpolatedTime * sweepAngle * mProgress / MAX_PROGRESS;
            postInvalidate();
        }
    }


}
