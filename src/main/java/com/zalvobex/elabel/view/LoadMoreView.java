/*
 * Footer for a SwipeRecyclerView. It shows a spinner and message while more pages load, hides
 * itself when the list is empty or complete, and shows an error text that retries when tapped.
 * hasMore, set by onLoadFinish, decides whether the waiting and loading callbacks show anything. A
 * retry tap calls the listener saved in onWaitToLoadMore.
 */
package com.zalvobex.elabel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;

public class LoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {
    private ProgressBar progressView;
    private TextView messageView;
    /**
     * Starts false, so the footer stays hidden until a non-empty load reports more data.
     */
    private boolean hasMore = false;

    private SwipeRecyclerView.LoadMoreListener loadMoreListener;

    public LoadMoreView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        setGravity(Gravity.CENTER);

        inflate(getContext(), R.layout.load_more_view, this);
        progressView = findViewById(R.id.progressBar);
        messageView = findViewById(R.id.tv_load_more_message);
        this.setVisibility(GONE);
        setOnClickListener(this);
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener listener) {
        this.loadMoreListener = listener;
        if (!hasMore) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            progressView.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
            messageView.setText(R.string.load_loading);
        }
    }

    @Override
    public void onLoadFinish(boolean empty, boolean hasMore) {
        if (empty) {
            setVisibility(GONE);
            progressView.setVisibility(GONE);
            messageView.setVisibility(GONE);
        } else {
            // An empty result leaves hasMore unchanged; only a non-empty result updates it.
            this.hasMore = hasMore;
            if (hasMore) {
                setVisibility(VISIBLE);
                progressView.setVisibility(VISIBLE);
                messageView.setVisibility(VISIBLE);
                messageView.setText(R.string.load_more_message);
            } else {
                setVisibility(GONE);
                progressView.setVisibility(GONE);
                messageView.setVisibility(GONE);
                messageView.setText(R.string.load_more_not);
            }
        }
    }

    @Override
    public void onLoadError(int code, String msg) {
        // Only error code 1 changes the footer; any other code leaves it as it was.
        if (code == 1) {
            setVisibility(VISIBLE);
            progressView.setVisibility(GONE);
            messageView.setVisibility(VISIBLE);
            messageView.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.load_error) :
                    msg);
        }
    }

    @Override
    public void onLoading() {
        if (!hasMore) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            progressView.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
            messageView.setText(R.string.load_loading);
        }
    }

    @Override
    public void onClick(View view) {
        // Retry works only when the shown text equals the default error string. After
        // onLoadError(1, null) a tap reloads, while after a custom message taps do nothing. Taps
        // before onWaitToLoadMore also do nothing because the listener is still null.
        if (loadMoreListener != null && messageView.getText().equals(getContext().getString(R.string.load_error))) {
            loadMoreListener.onLoadMore();
        }
    }
}
