/*
 * Stand-in for the BadgeView library's Badge interface (q.rorbin:badgeview, JCenter only, not
 * served here): the members the app calls.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View targetView);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeNumber(int badgeNumber);
}
