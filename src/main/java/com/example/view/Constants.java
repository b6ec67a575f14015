package com.example.view;

/**
 * 手势锁静态变量
 */
public class Constants {

    /**
     * POINT_STATE_NORMAL = 未选中
     */
    public final static int POINT_STATE_NORMAL = 0;

    /**
     * POINT_STATE_SELECTED = 选中
     */
    public final static int POINT_STATE_SELECTED = 1;
    
    /**
     * POINT_STATE_WRONG = 错误
     */
    public final static int POINT_STATE_WRONG = 2;
}
