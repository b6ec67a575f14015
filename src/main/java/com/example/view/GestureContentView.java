/*
 * Builds the 3 x 3 pattern-lock grid. The constructor creates nine node images and a GesturePoint
 * for each, and shares that point list with a GestureDrawline, which handles touches and drawing.
 * onLayout places each image at its point's bounds. setParentView puts the line layer and the grid
 * into a parent, and clearDrawlineState is passed through to the line layer.
 */
package com.example.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlavan.kzgj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的九宫格：3 x 3 个点，编号 1 到 9，上面盖一层画线的 GestureDrawline
 */
public class GestureContentView extends ViewGroup {

    private int blockWidth;
    private List<GestureDrawline.GesturePoint> list = new ArrayList<GestureDrawline.GesturePoint>();
    private GestureDrawline gestureDrawline;

    public GestureContentView(Context context, int width, boolean isVerify,
                              String passWord, GestureDrawline.GestureCallBack callBack) {
        super(context);
        // The side is split in three; e.g. width 900 gives blocks of 300 and padding 75, so node 5
        // (i = 4) spans 375 to 525 on both axes with centre 450. A width not divisible by 3 loses
        // the remainder.
        blockWidth = width / 3;
        int padding = blockWidth / 4;
        for (int i = 0; i < 9; i++) {
            ImageView image = new ImageView(context);
            image.setBackgroundResource(R.drawable.gesture_node_normal);
            addView(image);
            int left = (i % 3) * blockWidth + padding;
            int top = (i / 3) * blockWidth + padding;
            // The point bounds equal the image bounds, so the padding between nodes is not a hit
            // area.
            list.add(new GestureDrawline.GesturePoint(left, left + blockWidth - 2 * padding,
                    top, top + blockWidth - 2 * padding, image, i + 1));
        }
        gestureDrawline = new GestureDrawline(context, list, isVerify, passWord, callBack);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the bounds computed once in the constructor and ignores l, t, r and b, so the grid
        // does not rescale to the size it is given.
        for (GestureDrawline.GesturePoint p : list) {
            p.image.layout(p.leftX, p.topY, p.rightX, p.bottomY);
        }
    }

    /**
     * 放进父布局，换掉里面原来的九宫格
     */
    public void setParentView(ViewGroup parent) {
        LayoutParams layoutParams = new LayoutParams(blockWidth * 3, blockWidth * 3);
        parent.removeAllViews();
        parent.addView(gestureDrawline, layoutParams);
        // The grid is added last so its images draw above the lines; both children share one
        // square size of 3 * blockWidth.
        parent.addView(this, layoutParams);
    }

    /**
     * 延时清除画出的线，延时期间点显示为错误状态
     */
    public void clearDrawlineState(long delayTime) {
        gestureDrawline.clearDrawlineState(delayTime);
    }
}
