/*
 * Replacement for the BadgeView library's QBadgeView (q.rorbin:badgeview, JCenter only, not served
 * here): a small red count drawn at the top end of the view it is bound to. A count of 0 hides it,
 * a negative count shows a dot, and counts above 99 show "99+".
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        setBackground(background);
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The badge goes inside the target when the target is a FrameLayout, else beside it in the
     * target's parent.
     */
    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // A target that is not a FrameLayout gets the badge appended to its parent with no
        // positioning, while BadgeView wraps the target in a container.
        if (targetView instanceof FrameLayout) {
            ((FrameLayout) targetView).addView(this, params);
        } else if (targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).addView(this);
        }
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        setTranslationX(-offsetX * scale);
        setTranslationY(offsetY * scale);
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        setText(badgeNumber < 0 ? "" : badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        return this;
    }
}
