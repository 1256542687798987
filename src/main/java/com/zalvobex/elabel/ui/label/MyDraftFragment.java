/*
 * Shows a list of labels in a two-column grid with pull-to-refresh, auto load-more, an optional
 * search bar and a multi-select delete mode. Requests go through LabelPresenter (searchLabels,
 * loadMoreSearch, deleteLabels), and the answers come back through onResult by code: 8 replaces
 * the list, 9 appends a page, and 10 removes the labels picked for deletion. Reloads depend on
 * login state, the base class's isLoaded flag and presenter update flag 2. The host must be
 * ELabelMainActivity, whose search button this fragment shows or hides.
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

public class MyDraftFragment extends BaseMvpFragment<LabelPresenter>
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
     * The adapter gets this same instance in initView. It is only changed in place (clear, addAll,
     * removeAll) and never reassigned, and each change is followed by notifyDataSetChanged.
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
        // Paging uses the current item count as the offset: after 20 labels the next request
        // starts at 20. While the search bar is visible the typed text is sent, so the next page
        // matches the same query; otherwise the query is empty.
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (linSearch.getVisibility() == View.VISIBLE) {
                    getPresenter().loadMoreSearch(labels.size(), etSearch.getText().toString());
                }
                else {
                    getPresenter().loadMoreSearch(labels.size(), "");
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
     * Opens EditLabelActivity with the label under the "label" extra. When the label carries data,
     * its view list is fetched by that value first, with the loading indicator up until the
     * callback fires.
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
        // onComplete clears the loading state before navigating. A null views list still opens the
        // editor, just without the "data" extra.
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
     * Returns false before initView has created the adapter, and also when the list is empty.
     */
    public boolean hasItems() {
		return adapter != null && adapter.getItemCount() > 0;
	}
	
	/**
	 * Returns quietly while views are unbound. Switching edit mode in either direction hides the
	 * search bar. The edit bar is shown only in edit mode, and the adapter is told the new mode.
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
     * Shared entry point for lazyLoad and onResume. It does nothing until the view exists and is
     * visible. A logged-out user gets an emptied list, the empty view and no search button.
     * Otherwise the first page is requested again, unless the list was already loaded and update
     * flag 2 is unset.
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

        // Example: after a successful first load (isLoaded true) with flag 2 still false, coming
        // back to this page only syncs the search button to whether any labels exist.
        if (!presenter.isUpdated(2) && isLoaded) {
            // 显示/隐藏搜索按钮
            ((ELabelMainActivity)getActivity()).setSearchVisible(!labels.isEmpty());
            return;
        }
        // 重新加载列表
        presenter.setUpdateFlag(2, false);
        // Flag 2 has just been cleared, so later resume or lazy-load calls will not start another
        // full reload for the same change.
        if (linSearch.getVisibility() == View.VISIBLE) {
            getPresenter().searchLabels(true, etSearch.getText().toString());
        }
        else {
            getPresenter().searchLabels(true, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes here only when the host exists, isMyTabSelected returns false and flag 2 is
        // set. refreshList still applies its own view and visibility checks.
        if (getActivity() == null || ((ELabelMainActivity)getActivity()).isMyTabSelected()) {
            return;
        }
        if (presenter.isUpdated(2)) {
            refreshList();
        }
    }

    /**
     * The parameter is ignored; refreshList reads the isViewCreated and isVisibleToUser fields
     * instead.
     */
    @Override
    public void lazyLoad(boolean isVisibleToUser) {
        refreshList();
    }

    /**
     * Pull-to-refresh follows the same query rule as paging, but passes false as the first
     * argument, where refreshList and the buttons pass true.
     */
    @Override
    public void onRefresh() {
        if (linSearch.getVisibility() == View.VISIBLE) {
            getPresenter().searchLabels(false, etSearch.getText().toString());
        }
        else {
            getPresenter().searchLabels(false, "");
        }
    }

    @OnClick({R.id.ib_cancel, R.id.tv_search, R.id.lin_create, R.id.tv_del, R.id.tv_select_all})
    public void onClick(View v) {
        // Cancel hides the search bar and reloads without a filter. Search reloads with the typed
        // text. Create sends logged-out users to LoginActivity instead. Delete needs at least one
        // selected item before asking for confirmation. Select-all goes through the adapter.
        switch(v.getId()) {
            case R.id.ib_cancel:
                linSearch.setVisibility(View.GONE);
                getPresenter().searchLabels(true, "");
                break;
            case R.id.tv_search:
                getPresenter().searchLabels(true, etSearch.getText().toString());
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
     * The dialog is built once and reused. Its confirm listener is replaced on each call and reads
     * selectedLabels when tapped, and the code-10 result later removes exactly that set.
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
            // Code 8 is a first-page result: it marks the fragment loaded, stops the refresh
            // spinner and replaces the whole list.
            if (what == 8) {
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

                // With the search bar open, the grid stays visible even for zero hits; otherwise
                // an empty list swaps the grid for the empty view.
                if (linSearch.getVisibility() == View.VISIBLE) {
                    linEmpty.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                else {
                    linEmpty.setVisibility(labels.isEmpty()? View.VISIBLE : View.GONE);
                    swipeRefreshLayout.setVisibility(labels.isEmpty()? View.GONE : View.VISIBLE);
                }

                // A page of fewer than 20 items ends paging. For example, 20 items gives (false,
                // true) and keeps auto load-more on, while 7 gives (true, false) and stops it.
                recyclerView.loadMoreFinish(size < 20, size >= 20);
            } else if (what == 9) {
                // Code 9 appends a further page after the existing items, and the same 20-item
                // rule decides whether paging continues.
                LabelData data = (LabelData) obj;
                int size = data.getItems().size();

                labels.addAll(data.getItems());
                adapter.notifyDataSetChanged();

                recyclerView.loadMoreFinish(size < 20, size >= 20);
            } else if (what == 10) {
                // Code 10 is a successful delete: removeAll drops every item equal to one in the
                // stored selection, and then the empty view is worked out again.
                labels.removeAll(selectedLabels);
                adapter.notifyDataSetChanged();
                selectedLabels = null;

                linEmpty.setVisibility(labels.isEmpty()? View.VISIBLE : View.GONE);
                swipeRefreshLayout.setVisibility(labels.isEmpty()? View.GONE : View.VISIBLE);
            }

        } else {
            // A failed first-page load stops the spinner and shows footer error 0; a failed page
            // append shows error 1. Any other failure is ignored, and isSuccess is returned
            // unchanged.
            if (what == 8) {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.loadMoreError(0, "");
            } else if (what == 9) {
                recyclerView.loadMoreError(1, "");
            }
        }

        return isSuccess;
    }
}
