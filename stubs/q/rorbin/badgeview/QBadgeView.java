// Stand-in for the BadgeView library's view (q.rorbin:badgeview, not served by Maven Central): a
// red dot or number drawn over the target view. It is added on top of the target when the target
// is a ViewGroup (a bottom bar item is a FrameLayout), else beside it in the target's parent.
// Dragging the badge away is not supported, so the drag listener is only kept.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int badgeNumber;
    private float offsetX;
    private float offsetY;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = targetView;
        if (targetView instanceof ViewGroup) {
            ((ViewGroup) targetView).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.END));
        } else if (targetView != null && targetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) targetView.getParent()).addView(this, targetView.getLayoutParams());
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        setVisibility(badgeNumber == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float density = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        this.offsetX = offsetX * density;
        this.offsetY = offsetY * density;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate argument is ignored in this stub. QBadgeView plays its disappearing
        // animation when animate is true.
        badgeNumber = 0;
        setVisibility(GONE);
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        this.dragListener = listener;
        return this;
    }

    public View getTargetView() {
        return target;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeNumber == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = (badgeNumber < 0 ? 4f : 8f) * density;
        float cx = getWidth() - offsetX;
        float cy = offsetY + radius;
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        canvas.drawCircle(cx, cy, radius, paint);
        if (badgeNumber > 0) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(10f * density);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
