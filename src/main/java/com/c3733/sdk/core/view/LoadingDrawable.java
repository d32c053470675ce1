/*
 * Draws the pull-to-refresh indicator for a LoadMoreListView: a white, grey-outlined circle
 * centred horizontally at circleY, with a coloured arc inside. While it is dragged, dragBy clamps
 * circleY between its hidden rest position and the owner's triggerDistance, and maps that position
 * to the arc's sweep. startLoadingAnimation runs a rotation animator and a sweep animator, whose
 * listener classes write startAngle, sweepAngle and colorIndex back into the package-private
 * fields. hideLoading shrinks the radius to 0 and then resets the state, while snapBack slides the
 * circle back to rest; both cancel the spin first.
 */
package com.c3733.sdk.core.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.c3733.sdk.core.CoreUtils;

/**
 * 加载动画类
 */
@SuppressLint("ResourceAsColor")
final class LoadingDrawable extends Drawable {
    /**
     * These are the arc colours, indexed by colorIndex, which the listeners wrap from 3 back to 0.
     */
    private int colors[] = {0xfff25022, 0xff7fba00, 0xff00a4ef, 0xffffb900};// 四种颜色
    private Paint paint;
    float minCircleY; // 恢复状态位置
    float circleY; // 圆圈的纵坐标
    float radius; // 半径
    private float strokeWidth; // 圆圈描边宽度
    float arcStrokeWidth; // 扫图圈描边宽度
    float arcRadius; // 扫图圈半径
    private RectF arcBounds;// 扫图圈的矩形边界
    float sweepAngle; // 扫图圈扫过的角度
    float startAngle; // 扫图圈开始扫的角度
    LoadMoreListView owner;
    private ValueAnimator sweepAnimator;
    private ValueAnimator rotateAnimator;

    int colorIndex; // 当前颜色下标

    public LoadingDrawable(LoadMoreListView owner) {
        this.paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.owner = owner;
        radius = CoreUtils.scaleSize(35);
        strokeWidth = CoreUtils.scaleSize(2);
        arcStrokeWidth = CoreUtils.scaleSize(6);
        paint.setStrokeWidth(strokeWidth);
        // The rest position puts the whole circle, stroke included, above the list's top edge; if
        // the sizes scale to 35 and 2 px, this is -37. isPastRest compares against it.
        minCircleY = -radius - strokeWidth;
        circleY = minCircleY;
        // The arc sits three arc strokes inside the circle; with 35 and 6 px that is 35 - 18 = 17
        // px.
        arcRadius = radius - arcStrokeWidth * 3;
        arcBounds = new RectF();
        startAngle = -90;
    }

    /**
     * 拖动多少
     */
    public void dragBy(float dragDistance) {
        circleY += dragDistance;
        if (circleY < minCircleY) {
            circleY = minCircleY;
        }
        if (circleY > owner.triggerDistance) {
            circleY = owner.triggerDistance;
        }
        // The sweep follows the pull. With a triggerDistance of 240, a circleY of 120 gives 120 /
        // 240 * 360 = 180 degrees, and the clamped maximum of 240 gives a full circle.
        sweepAngle = (circleY / owner.triggerDistance) * 360;
        owner.invalidate();
    }

    /**
     * 是否已拉出
     */
    public boolean isPastRest() {
        return circleY > minCircleY;
    }

    /**
     * getter circleY坐标
     */
    public float getCircleY() {
        return circleY;
    }

    /**
     * setter circleY坐标
     */
    public void setCircleY(float newCircleY) {
        this.circleY = newCircleY;
        if (circleY < minCircleY) {
            circleY = minCircleY;
        }
        if (circleY > owner.triggerDistance) {
            circleY = owner.triggerDistance;
        }
        sweepAngle = (circleY / owner.triggerDistance) * 360;
        owner.invalidate();
    }

    /**
     * 开始转动
     */
    public void startLoadingAnimation() {
        // Any running animators are cancelled and dropped first, so repeated starts never leave
        // two spins updating the same fields.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        // The rotation makes one full turn per second and restarts at -90, so the motion is
        // continuous.
        rotateAnimator = ValueAnimator.ofFloat(-90, 270);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new RotationUpdateListener(this));
        rotateAnimator.start();
        // The sweep shrinks from 360 to 0 over 1.3 s and then grows back, reversing each cycle.
        // Its update listener does not invalidate; the rotation's redraws display it.
        sweepAnimator = ValueAnimator.ofFloat(360, 0);
        sweepAnimator.setDuration(1300);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sweepAnimator.addUpdateListener(new SweepUpdateListener(this));
        sweepAnimator.addListener(new SpinnerAnimatorListener(this));
        sweepAnimator.start();
    }

    /**
     * 缩小半径后隐藏
     */
    public void hideLoading() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        // A circle already at rest is only stopped, and nothing is animated.
        if (circleY <= minCircleY) {
            return;
        }
        // The full radius is kept so that ResetAnimatorListener can restore it once the shrink to
        // 0 ends.
        final float tempRadius = this.radius;
        ValueAnimator shrinkAnimator = ValueAnimator.ofFloat(radius, 0);
        shrinkAnimator.setDuration(300);
        shrinkAnimator.addUpdateListener(new RadiusUpdateListener(this));
        shrinkAnimator.addListener(new ResetAnimatorListener(this, tempRadius));
        shrinkAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        int centerX = owner.getMeasuredWidth() / 2;
        /* 圆圈描边和填充 */
        paint.setColor(0xffd6d6d6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, circleY, radius, paint);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, circleY, radius, paint);
        /* 扫图圈 */
        paint.setColor(colors[colorIndex]);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcStrokeWidth);
        arcBounds.left = centerX - arcRadius;
        // The arc's bounding square is centred on the circle, with a side of 2 * arcRadius.
        arcBounds.right = arcBounds.left + arcRadius * 2;
        arcBounds.top = circleY - arcRadius;
        arcBounds.bottom = arcBounds.top + arcRadius * 2;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    }

    /**
     * 弹回起点
     */
    public void snapBack() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        if (circleY <= minCircleY) {
            return;
        }
        // Unlike hideLoading, this keeps the radius and the colour; only circleY moves back to
        // minCircleY, over 300 ms.
        ValueAnimator snapBackAnimator = ValueAnimator.ofFloat(circleY, minCircleY);
        snapBackAnimator.setDuration(300);
        snapBackAnimator.addUpdateListener(new SnapBackUpdateListener(this));
        snapBackAnimator.start();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
