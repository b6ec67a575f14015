/*
 * Turns touches into a pattern code. onTouchEvent hit-tests each down or move position against the
 * shared GesturePoint list, adds a point to selected at most once and marks it, and on lift joins
 * the point numbers into a string for the callback. onDraw connects the selected points and trails
 * a line to the finger. After a lift, input stays off until clearDrawlineState runs, so the owner
 * must call it after every result to allow another try.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evlavan.kzgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的画线层：手指经过的点依次连线，每个点只取一次
 */
public class GestureDrawline extends View {

    private static final int LINE_COLOR = Color.rgb(0x21, 0x96, 0xf3);
    private static final int WRONG_COLOR = Color.rgb(0xf4, 0x43, 0x36);

    private List<GesturePoint> list;
    /**
     * Points in the order they were first touched; this order is the code.
     */
    private List<GesturePoint> selected = new ArrayList<GesturePoint>();
    private boolean isVerify;
    private String passWord;
    private GestureCallBack callBack;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last touch position, used as the end of the trailing segment.
     */
    private float moveX, moveY;
    /**
     * False from a lift until clearDrawlineState's delayed reset; while false, touches are
     * swallowed and no trailing segment is drawn.
     */
    private boolean isDrawEnable = true;

    public GestureDrawline(Context context, List<GesturePoint> list, boolean isVerify,
                           String passWord, GestureCallBack callBack) {
        super(context);
        this.list = list;
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        paint.setStrokeWidth(10);
        paint.setColor(LINE_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 1; i < selected.size(); i++) {
            GesturePoint a = selected.get(i - 1), b = selected.get(i);
            canvas.drawLine(a.centerX, a.centerY, b.centerX, b.centerY, paint);
        }
        // The trailing segment is drawn only while drawing is on and at least one point is
        // selected.
        if (isDrawEnable && !selected.isEmpty()) {
            GesturePoint last = selected.get(selected.size() - 1);
            canvas.drawLine(last.centerX, last.centerY, moveX, moveY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDrawEnable) {
            // Events are consumed even while input is off, so they do not pass to views
            // underneath.
            return true;
        }
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                GesturePoint p = getPointAt(moveX, moveY);
                // contains keeps a point from repeating; e.g. passing over 1, 2, 1, 3 yields 1, 2,
                // 3.
                if (p != null && !selected.contains(p)) {
                    p.setPointState(Constants.POINT_STATE_SELECTED);
                    selected.add(p);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift with no point hit leaves drawing on and calls nothing.
                if (selected.isEmpty()) {
                    break;
                }
                isDrawEnable = false;
                StringBuilder code = new StringBuilder();
                for (GesturePoint s : selected) {
                    // Each num is a single digit from 1 to 9; e.g. the top row then the centre
                    // gives "1235".
                    code.append(s.num);
                }
                // In set mode the raw code goes to the caller. In verify mode it is compared with
                // passWord, and a null passWord makes equals false, which leads to checkFail.
                if (!isVerify) {
                    callBack.onGestureCodeInput(code.toString());
                } else if (code.toString().equals(passWord)) {
                    callBack.checkSuccess();
                } else {
                    callBack.checkFail();
                }
                break;
        }
        invalidate();
        return true;
    }

    private GesturePoint getPointAt(float x, float y) {
        for (GesturePoint p : list) {
            // The bounds are half-open, so on a shared edge the earlier point in the list wins; a
            // position outside every point gives null.
            if (x >= p.leftX && x < p.rightX && y >= p.topY && y < p.bottomY) {
                return p;
            }
        }
        return null;
    }

    /**
     * 清除画出的线；delayTime 大于 0 时先把点和线显示为错误状态，到时再清除
     */
    public void clearDrawlineState(long delayTime) {
        // Input is turned off first so that a touch during the delay cannot add to the old
        // pattern.
        isDrawEnable = false;
        if (delayTime > 0) {
            paint.setColor(WRONG_COLOR);
            for (GesturePoint p : selected) {
                p.setPointState(Constants.POINT_STATE_WRONG);
            }
            invalidate();
        }
        // Runs even when delayTime is 0 or less; the reset then happens on the next looper pass,
        // with no wrong-colour phase.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (GesturePoint p : selected) {
                    p.setPointState(Constants.POINT_STATE_NORMAL);
                }
                // Restores normal images, empties selected and resets the colour before turning
                // input back on, so the next gesture starts clean.
                selected.clear();
                paint.setColor(LINE_COLOR);
                isDrawEnable = true;
                invalidate();
            }
        }, delayTime);
    }

    /**
     * 九宫格中的一个点
     */
    public static class GesturePoint {
        /**
         * Bounds are pixels within the shared parent size; the centre is the integer midpoint.
         */
        int leftX, rightX, topY, bottomY, centerX, centerY, num;
        ImageView image;

        public GesturePoint(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
            this.leftX = leftX;
            this.rightX = rightX;
            this.topY = topY;
            this.bottomY = bottomY;
            this.centerX = (leftX + rightX) / 2;
            this.centerY = (topY + bottomY) / 2;
            this.image = image;
            this.num = num;
        }

        void setPointState(int state) {
            // Any state other than selected or wrong shows the normal image.
            image.setBackgroundResource(state == Constants.POINT_STATE_SELECTED ? R.drawable.gesture_node_pressed
                    : state == Constants.POINT_STATE_WRONG ? R.drawable.gesture_node_wrong
                    : R.drawable.gesture_node_normal);
        }
    }

    /**
     * Receives results on lift: onGestureCodeInput in set mode, and checkSuccess or checkFail in
     * verify mode.
     */
    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void checkSuccess();

        void checkFail();
    }
}
