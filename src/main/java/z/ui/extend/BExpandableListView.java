package z.ui.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import z.com.dravevel.sample.zskuangjia.R;

/**
 * 可下拉刷新、上拉加载更多的 ExpandableListView。
 * 列表在顶部时下拉露出头部，拉满后松开调用 onRefresh；最后一行刚露出且未加载完时调用 onLoadMore
 */
public class BExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnRefreshLoadingMoreListener {
        void onRefresh();

        void onLoadMore();

        // 滚动停在最后一行时
        void onLoadMoreAuto(AbsListView view);

        // 刷新完成时，交出头部的“刷新时间”文字由使用者填写
        void setRefresh(TextView tv);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        // 滚动停止时，可见行的首尾位置（含头部）
        void onsetPics(int firstPosition, int lastPosition);
    }

    private OnRefreshLoadingMoreListener listener;
    private final View header;
    private final TextView tvState, tvTime, tvFooter;
    private final int headerHeight;
    private float startY = -1;
    private boolean ready, refreshing, loading, loadOver;// ready: 已拉满，松开即刷新
    private boolean lastShown;// 上次滚动时最后一行是否已露出

    public BExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.z_refresh_header, this, false);
        tvState = (TextView) header.findViewById(R.id.z_refresh_tv_state);
        tvTime = (TextView) header.findViewById(R.id.z_refresh_tv_time);
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        setHeaderTop(-headerHeight);
        addHeaderView(header, null, false);
        tvFooter = (TextView) inflater.inflate(R.layout.z_loadmore_footer, this, false);
        tvFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(tvFooter, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
        this.listener = listener;
    }

    private void setHeaderTop(int top) {
        header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    float dy = ev.getY() - startY;
                    if (getFirstVisiblePosition() == 0 && dy > 0) {
                        int top = (int) (dy / 2) - headerHeight;
                        setHeaderTop(top);
                        ready = top >= 0;
                        tvState.setText(ready ? "松开刷新" : "下拉刷新");
                    } else {
                        setHeaderTop(-headerHeight);
                        ready = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    if (ready) {
                        ready = false;
                        refreshing = true;
                        setHeaderTop(0);
                        tvState.setText("正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderTop(-headerHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    // 收起头部，并让使用者更新刷新时间
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderTop(-headerHeight);
        tvState.setText("下拉刷新");
        if (listener != null) {
            listener.setRefresh(tvTime);
        }
    }

    // isOver 为 true 时不再加载更多
    public void onLoadMoreComplete(boolean isOver) {
        loading = false;
        loadOver = isOver;
        tvFooter.setText(isOver ? "已全部加载" : "加载更多");
    }

    private void loadMore() {
        if (loading || loadOver || listener == null) {
            return;
        }
        loading = true;
        tvFooter.setText("正在加载...");
        listener.onLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 有数据行且最后一行刚露出（上次滚动时未露出）
        boolean shown = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (shown && !lastShown) {
            loadMore();
        }
        lastShown = shown;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && listener != null) {
            listener.onsetPics(getFirstVisiblePosition(), getLastVisiblePosition());
            if (getLastVisiblePosition() == getCount() - 1) {
                listener.onLoadMoreAuto(view);
            }
        }
    }

    @Override
    public boolean performItemClick(View v, int position, long id) {
        if (listener != null) {
            listener.onItemClick(this, v, position, id);
        }
        return super.performItemClick(v, position, id);
    }
}
