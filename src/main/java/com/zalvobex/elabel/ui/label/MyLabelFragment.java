/*
 * Lists labels in a two-column grid with pull-to-refresh, auto load-more, a search bar and a
 * multi-select delete mode, loading through LabelPresenter's searchLabelsByType and
 * loadMoreLabels. Results reach onResult by code: 6 replaces the list and has the host show its
 * guide, 7 appends a page, and 10 removes the labels chosen for deletion. Whether to reload
 * depends on login, the base class's isLoaded flag and presenter update flag 1. The host must be
 * ELabelMainActivity.
 */
package com.zalvobex.elabel.ui.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.ui.create.CreateLabelActivity;
import com.zalvobex.elabel.ui.create.EditLabelActivity;
import com.zalvobex.elabel.ui.label.contract.LabelAdapter;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.ui.label.contract.ViewInfoCallback;
import com.zalvobex.elabel.ui.login.LoginActivity;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.LoadMoreView;
import com.zalvobex.elabel.view.SpacingItemDecoration;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;
import java.util.List;

public class MyLabelFragment extends BaseMvpFragment<LabelPresenter>
        implements LabelView, SwipeRefreshLayout.OnRefreshListener, LabelAdapter.ItemSelectListener {

	@BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.lin_search)
    LinearLayout linSearch;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.lin_edit)
    LinearLayout linEdit;

    private LabelAdapter adapter;

    /**
     * This is the adapter's backing list: it is changed only in place, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<LabelInfo> labels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_label;
    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    /**
     * Pull-to-refresh keeps the current search text while the search bar is open and passes false
     * as the first argument; list and button reloads pass true.
     */
    @Override
    public void onRefresh() {
        if (linSearch.getVisibility() == View.VISIBLE) {
            getPresenter().searchLabelsByType(false, etSearch.getText().toString());
        }
        else {
            getPresenter().searchLabelsByType(false, "");
        }
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new SpacingItemDecoration(CommonUtils.dpToPx(getResources(), 10), 5));
        swipeRefreshLayout.setColorSchemeResources(R.color.start_color, R.color.end_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new LabelAdapter(getContext(), labels);
        recyclerView.setAdapter(adapter);

        recyclerView.setAutoLoadMore(true);
        LoadMoreView loadMoreView = new LoadMoreView(getContext());
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // The offset is the number of items already shown, so a list of 40 asks for items from 40
        // on, filtered by the typed text only while the search bar is visible.
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (linSearch.getVisibility() == View.VISIBLE) {
                    getPresenter().loadMoreLabels(labels.size(), etSearch.getText().toString());
                }
                else {
                    getPresenter().loadMoreLabels(labels.size(), "");
                }
            }
        });

        adapter.setItemSelectListener(this);
    }

    @Override
    public void onItemSelected(int position) {
        LabelInfo info = adapter.getItem(position);
        editLabel(info);
    }

    /**
     * Labels without data open the editor at once. Otherwise the loading indicator stays up until
     * fetchLabelByName answers, and the returned views travel as "data" when not null.
     */
    private void editLabel(LabelInfo info) {
        String data = info.getData();
        if (TextUtils.isEmpty(data)) {
            Bundle b = new Bundle();
            b.putParcelable("label", info);

            Intent intent = new Intent(getContext(), EditLabelActivity.class).putExtras(b);
            startIntent(intent);
            return;
        }

        // 先取得视图数据再打开编辑页
        showLoading();
        presenter.fetchLabelByName(data, new ViewInfoCallback() {

            @Override
            public void onLabelsReady(ArrayList<ViewInfo> views) {
                onComplete();

                Bundle b = new Bundle();
                b.putParcelable("label", info);
                if (views != null) {
                    b.putParcelableArrayList("data", views);
                }

                Intent intent = new Intent(getContext(), EditLabelActivity.class).putExtras(b);
                startIntent(intent);
            }
        });
    }

    /**
     * Stays false until initView has built the adapter.
     */
    public boolean hasItems() {
		return adapter != null && adapter.getItemCount() > 0;
	}
	
	/**
	 * Does nothing before the views are bound. The search bar is hidden in both modes, the edit
	 * bar appears only in edit mode, and the adapter receives the mode.
	 */
	public void setEditMode(boolean editMode) {
        if (linSearch == null) {
            return;
        }
        linSearch.setVisibility(View.GONE);
        linEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);

        adapter.setEditMode(editMode);
    }

    public void showSearch() {
        linSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only once the view exists and is visible. When logged out, it clears the list and shows
     * the empty view. When already loaded with update flag 1 unset, it just syncs the search
     * button. In every other case it reloads from the start.
     */
    public void refreshList() {
        if (!this.isViewCreated || !this.isVisibleToUser) {
            return;
        }

        if (!presenter.isLoggedIn()) {
            labels.clear();
            adapter.notifyDataSetChanged();
            linEmpty.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

            // 显示/隐藏搜索按钮
            ((ELabelMainActivity)getActivity()).setSearchVisible(false);
            return;
        }

        // Example: a second visit after a good load with flag 1 false makes no request; the search
        // button is shown only if labels is non-empty.
        if (!presenter.isUpdated(1) && isLoaded) {
            // 显示/隐藏搜索按钮
            ((ELabelMainActivity)getActivity()).setSearchVisible(!labels.isEmpty());
            return;
        }
        // 重新加载列表
        presenter.setUpdateFlag(1, false);
        // Flag 1 is cleared before this request, so a resume or lazy load that follows will not
        // reload again for the same change.
        if (linSearch.getVisibility() == View.VISIBLE) {
            getPresenter().searchLabelsByType(true, etSearch.getText().toString());
        }
        else {
            getPresenter().searchLabelsByType(true, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // No refresh when the host is missing or isMyTabSelected returns true; otherwise the list
        // reloads only if flag 1 was set.
        if (getActivity() == null || ((ELabelMainActivity)getActivity()).isMyTabSelected()) {
            return;
        }
        if (presenter.isUpdated(1)) {
            refreshList();
        }
    }

    /**
     * The visibility argument is unused; refreshList checks the base class fields.
     */
    @Override
    public void lazyLoad(boolean isVisibleToUser) {
    	refreshList();
    }

	@OnClick({R.id.ib_cancel, R.id.tv_search, R.id.lin_create, R.id.tv_del, R.id.tv_select_all})
    public void onClick(View v) {
        // Cancel closes the search bar and reloads the full list. Search reloads with the typed
        // text. Create is routed to LoginActivity when logged out. Delete requires a selection
        // before confirming. Select-all asks the adapter to mark all items.
        switch(v.getId()) {
            case R.id.ib_cancel:
                linSearch.setVisibility(View.GONE);
                getPresenter().searchLabelsByType(true, "");
	            break;
            case R.id.tv_search:
                getPresenter().searchLabelsByType(true, etSearch.getText().toString());
                break;
            case R.id.lin_create:
                if (!presenter.isLoggedIn()) {
                    startIntent(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startIntent(new Intent(getContext(), CreateLabelActivity.class));
                break;
            case R.id.tv_del:
                selectedLabels = adapter.getSelectedItems();
                if (selectedLabels.isEmpty()) {
                    showError("请选择需要删除的标签");
                    return;
                }
                showDeleteConfirm();
                break;
            case R.id.tv_select_all:
                adapter.selectAll(true);
                break;
        }
    }

    List<LabelInfo> selectedLabels;
    HintDialog confirmDialog;
    /**
     * One HintDialog is reused. Each call installs a new confirm listener, which sends the current
     * selectedLabels to deleteLabels after dismissing the dialog.
     */
    private void showDeleteConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(getContext());
        }
        confirmDialog.setMessage("确定删除吗?");
        confirmDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                getPresenter().deleteLabels(selectedLabels);
            }
        });
        confirmDialog.show();
    }

    @Override
    public boolean onResult(int what, Object obj, boolean isSuccess) {
        if (isSuccess) {
            // Code 6, a first-page result, also asks the host to show its guide, then marks the
            // list loaded, stops the spinner and replaces all items.
            if (what == 6) {
                ((ELabelMainActivity)getActivity()).showGuide();

                isLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                LabelData data = (LabelData) obj;
                int size = data.getItems().size();

                labels.clear();
                labels.addAll(data.getItems());
                adapter.notifyDataSetChanged();

                if (!adapter.isEditMode()) {
                    // 显示/隐藏搜索按钮
                    ((ELabelMainActivity)getActivity()).setSearchVisible(!labels.isEmpty());
                }

                // An open search bar keeps the grid on screen even with no results; without it, an
                // empty result shows the empty view instead.
                if (linSearch.getVisibility() == View.VISIBLE) {
                    linEmpty.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                else {
                    linEmpty.setVisibility(labels.isEmpty()? View.VISIBLE : View.GONE);
                    swipeRefreshLayout.setVisibility(labels.isEmpty()? View.GONE : View.VISIBLE);
                }

                // Fewer than 20 items marks the end: 12 items gives (true, false) and stops
                // load-more, while 20 gives (false, true) and allows another page.
                recyclerView.loadMoreFinish(size < 20, size >= 20);
            } else if (what == 7) {
                // Code 7 adds the next page to the end of the list and applies the same 20-item
                // end test.
                LabelData data = (LabelData) obj;
                int size = data.getItems().size();

                labels.addAll(data.getItems());
                adapter.notifyDataSetChanged();

                recyclerView.loadMoreFinish(size < 20, size >= 20);
            } else if (what == 10) {
                // Code 10 removes the confirmed selection by equality, clears it, and shows the
                // empty view once nothing is left.
                labels.removeAll(selectedLabels);
                adapter.notifyDataSetChanged();
                selectedLabels = null;

                linEmpty.setVisibility(labels.isEmpty()? View.VISIBLE : View.GONE);
                swipeRefreshLayout.setVisibility(labels.isEmpty()? View.GONE : View.VISIBLE);
            }

        } else {
            // A failed first-page load stops the spinner and shows footer error 0, and a failed
            // append shows error 1. Other codes are ignored, and the method returns isSuccess as
            // given.
            if (what == 6) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.loadMoreError(0, "");
            } else if (what == 7) {
                recyclerView.loadMoreError(1, "");
            }
        }

        return isSuccess;
    }
}
