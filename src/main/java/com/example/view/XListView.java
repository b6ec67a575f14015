/*
 * ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent grows the
 * header height or the footer bottom margin as the finger drags. On release it either starts a
 * refresh or a load through IXListViewListener, or springs back. mPullRefreshing and mPullLoading
 * block new starts until the owner calls stopRefresh or stopLoadMore once its data arrives.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.kzgj.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新和上拉加载更多的 ListView
 */
public class XListView extends ListView {

    /**
     * The drag is damped by this factor; e.g. a 90-pixel finger move changes the header by 50.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer margin in pixels beyond which a release starts loading and the hint reads ready.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means there is no known last position; any other value is the previous raw Y.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private View mHeaderViewContent, mHeaderArrow, mHeaderProgressBar;
    private TextView mHeaderHintTextView, mHeaderTimeView;
    /**
     * Content height from its layout; a pull must pass it to refresh, and the header is held at it
     * while refreshing.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private View mFooterContent, mFooterProgressBar;
    private TextView mFooterHintView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
        // The header starts collapsed at height 0.
        mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
        // ListView measures a header of height 0 as wrap_content; its container measures 0 as 0
        LinearLayout headerContainer = new LinearLayout(context);
        headerContainer.addView(mHeaderView);
        addHeaderView(headerContainer);

        mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        addFooterView(mFooterView);
        // The footer starts hidden and unclickable until setPullLoadEnable(true) is called.
        setPullLoadEnable(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the content but keeps its space; pulling itself is blocked by
        // mEnablePullRefresh.
        mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        // With loading on, tapping the footer also starts a load.
        mFooterView.setOnClickListener(enable ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        } : null);
    }

    /** 下拉刷新结束 */
    public void stopRefresh() {
        // Acts only during a refresh: it stamps the header time as HH:mm:ss, restores the arrow
        // and normal hint, and collapses the header to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderTimeView.setText(getContext().getString(R.string.xlistview_header_last_time)
                    + new SimpleDateFormat("HH:mm:ss").format(new Date()));
            setHeaderState(false, R.string.xlistview_header_hint_normal);
            setHeaderHeight(0);
        }
    }

    /** 加载更多结束 */
    public void stopLoadMore() {
        // Does nothing unless a load is running; otherwise it swaps the spinner back for the
        // normal hint.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterProgressBar.setVisibility(View.INVISIBLE);
            mFooterHintView.setVisibility(View.VISIBLE);
            mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void startLoadMore() {
        // A load never starts during a refresh, and a second load waits for stopLoadMore.
        if (mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHintView.setVisibility(View.INVISIBLE);
        mFooterProgressBar.setVisibility(View.VISIBLE);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
        // Clamped at 0, so dragging up past collapsed stops there.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(boolean loading, int hint) {
        mHeaderArrow.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mHeaderProgressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        mHeaderHintTextView.setText(hint);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(margin, 0);
        mFooterContent.setLayoutParams(lp);
        // The hint changes only when loading is enabled and idle, so the loading state is not
        // overwritten.
        if (mEnablePullLoad && !mPullLoading) {
            mFooterHintView.setText(margin > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
                    : R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Takes a base position when this view did not see ACTION_DOWN, so the first move has
        // something to measure from.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y does not shift when the growing header moves the list, which keeps
                // the deltas steady.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderView.getLayoutParams().height;
                // Header path: refresh is enabled and idle, the list is at the top, and either the
                // header is already open or the finger moves down; an upward move then shrinks the
                // header.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setHeaderHeight(visible + (int) (deltaY / OFFSET_RADIO));
                    // The hint compares the height before this move; e.g. with content height 60,
                    // a header at 61 shows ready.
                    setHeaderState(false, visible > mHeaderViewHeight ? R.string.xlistview_header_hint_ready
                            : R.string.xlistview_header_hint_normal);
                    // Keeps the first row pinned while the header changes; returning true stops
                    // ListView from scrolling for this move.
                    setSelection(0);
                    return true;
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // Footer path: moving up gives a negative delta that adds to the margin; e.g.
                    // a delta of -90 adds 50.
                    setFooterBottomMargin(getFooterBottomMargin() - (int) (deltaY / OFFSET_RADIO));
                    return true;
                }
                break;
            default:
                // Every other action, including up and cancel, ends the drag; the next event takes
                // a fresh base position.
                mLastY = -1;
                // Recorded before the resets below set both sizes to zero.
                boolean pulled = mHeaderView.getLayoutParams().height > 0 || getFooterBottomMargin() > 0;
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    // Released past the content height with refresh still enabled: the header
                    // holds at content height, shows loading and calls onRefresh; otherwise it
                    // collapses.
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        setHeaderState(true, R.string.xlistview_header_hint_loading);
                        setHeaderHeight(mHeaderViewHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (getFooterBottomMargin() > 0) {
                    // A margin over 50 starts a load, though startLoadMore still refuses during a
                    // refresh; the margin then resets to 0 either way.
                    if (getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    setFooterBottomMargin(0);
                }
                if (pulled) {
                    // a pull is no tap on a row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        // Events are always passed on to ListView for normal scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called on release, or on a footer tap for onLoadMore; the owner answers with stopRefresh
         * or stopLoadMore.
         */
        void onRefresh();

        void onLoadMore();
    }
}
