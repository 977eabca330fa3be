// Stand-in for the BadgeView library's badge type (q.rorbin:badgeview, not served by Maven Central).
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** Binds the badge to a view; it is drawn at the view's top end. */
    Badge bindTarget(View targetView);

    /** -1 shows a dot, 0 hides the badge, a positive number shows it. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    /** Offsets from the target's top end; in dp when isDpValue. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    void hide(boolean animate);

    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
