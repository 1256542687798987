/*
 * Shows the printers bound to the account in a paged, pull-to-refresh list, where swiping a row
 * reveals an unbind action. Requests go through the presenter and come back to onResult, keyed by
 * what: 0 replaces the list with the first page, 1 appends a further page, and 2 removes the
 * unbound row. The items list is shared by reference with the adapter and is only cleared,
 * appended to or trimmed in place, each time followed by notifyDataSetChanged. A screen launched
 * with request code 1 that returns RESULT_OK reloads the list.
 */
package com.zalvobex.elabel.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;
import com.zalvobex.elabel.ui.scancode.ScanCodeActivity;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定的设备列表
 */
public class DeviceListActivity extends BaseActivity<MainPresenter> implements MainView,
        SwipeRefreshLayout.OnRefreshListener, OnItemMenuClickListener {
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lin_empty)
    LinearLayout linEmpty;
    @BindView(R.id.lin_add)
    LinearLayout linAdd;

    private DeviceAdapter adapter;

    private HintDialog confirmDialog;

    private List<PrintList.ItemsBean> items = new ArrayList<>();

    Intent launchIntent;//启动添加界面的意图

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onResult(int what, Object object, boolean success) {
        // 0: refresh, 1: load more, 2: unbind
        switch (what) {
            case 0:
                // Stops the spinner whether or not the request succeeded; on failure the list
                // keeps its old rows.
                swipeRefreshLayout.setRefreshing(false);
                if (success) {
                    PrintList printList = (PrintList) object;
                    List<PrintList.ItemsBean> datas = printList.items;
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // holds this same list object.
                    items.clear();
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    toggleEmptyView(items.isEmpty());
                    // The first argument is true when the page came back with fewer than 50 rows,
                    // and the second is true while the server total exceeds the rows held. With a
                    // total of 120, a first page of 50 leaves 70 more. A third page of 20 gives 20
                    // < 50 and 120 - 120 = 0, which ends paging.
                    recyclerView.loadMoreFinish(datas.size() < 50,
                            printList.totalCount - items.size() > 0);
                }
                return;
            case 1:
                if (success) {
                    PrintList printList = (PrintList) object;
                    List<PrintList.ItemsBean> datas = printList.items;
                    items.addAll(datas);
                    adapter.notifyDataSetChanged();
                    recyclerView.loadMoreFinish(datas.size() < 50,
                            printList.totalCount - items.size() > 0);
                } else {
                    recyclerView.loadMoreError(1, "");
                }
                return;
            case 2:
                if (success) {
                    showError("解除绑定成功");
                    // The dialog's style value holds the row index chosen for unbinding. The print
                    // code is read before the row is removed, because removing it shifts the later
                    // rows down.
                    MyMQTTService.removeCode(this, items.get(confirmDialog.getStyle()).printCode);
                    items.remove(confirmDialog.getStyle());
                    adapter.notifyDataSetChanged();
                    toggleEmptyView(items.isEmpty());
                }
                return;
        }
    }

    /** Whether this screen is in front: the MQTT service then hands printer states to it instead of notifying. */
    public static boolean isShowing = false;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set after super and cleared before super, so it is true only between these
        // two calls.
        isShowing = true;
    }

    @Override
    protected void onPause() {
        isShowing = false;
        super.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this,
                R.color.line_color), 0, 1));
        swipeRefreshLayout.setColorSchemeResources(R.color.start_color, R.color.end_color);
        swipeRefreshLayout.setOnRefreshListener(this);

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each row gets a single right-side menu item, which makes that item's menu
                // position 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(DeviceListActivity.this);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 设置高度。
                deleteItem.setWidth(CommonUtils.dpToPx(DeviceListActivity.this, 110.0f)); // 设置宽度。
                deleteItem.setBackgroundColorResource(R.color.red); // 设置菜单背景色。
                deleteItem.setText(R.string.unbind_device); // 设置菜单文本。
                deleteItem.setTextSize(14); // 文字大小。
                deleteItem.setTextColor(ContextCompat.getColor(DeviceListActivity.this, R.color.white)); // 文字颜色。
                rightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(this);
        recyclerView.setAutoLoadMore(true);
        LoadMoreView loadMoreView = new LoadMoreView(this);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the number of rows already held, for example 50 after one full page.
                presenter.loadMoreDevices(items.size());
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new DeviceAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // The initial load asks for the first page with the flag true; pull-to-refresh below
        // passes false.
        presenter.loadList(0, true);
    }

    @OnClick({R.id.ib_back, R.id.bt_scan, R.id.bt_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_scan:
                launchIntent = new Intent(this, ScanCodeActivity.class);
                startActivityForResult(launchIntent, 1);
                break;
            case R.id.bt_input:
                launchIntent = new Intent(this, DeviceAddActivity.class);
                startActivityForResult(launchIntent, 1);
                break;
        }
    }

    private void toggleEmptyView(boolean noDevice) {
        // When there are no devices, linAdd stretches to fill the screen and the empty view
        // replaces the list. Otherwise linAdd shrinks to its content and the list shows.
        ViewGroup.LayoutParams params = linAdd.getLayoutParams();
        if (noDevice) {
            swipeRefreshLayout.setVisibility(View.GONE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linEmpty.setVisibility(View.VISIBLE);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linEmpty.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        linAdd.setLayoutParams(params);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Both launches in onClick use request code 1, so a success from either screen reloads
            // from the first page.
            if (requestCode == 1) {
                presenter.loadList(0, true);
            }
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadList(0, false);
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge, int position) {
        // menuBridge.getPosition() is the index of the tapped menu item, while position is the
        // adapter row.
        menuBridge.closeMenu();
        int menuPosition = menuBridge.getPosition();
        if (menuPosition == 0) {
            // The dialog is created once. Its listener reads the row from getStyle at click time,
            // so later rows reuse it through setStyle.
            if (confirmDialog == null) {
                confirmDialog = new HintDialog(DeviceListActivity.this);
                confirmDialog.setMessage("确定与该打印机解除绑定吗？");
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the unbind request before dismissing; the row stays in the list
                        // until the result arrives with what 2.
                        unbindDevice(confirmDialog.getStyle());
                        confirmDialog.dismiss();
                    }
                });
            }
            confirmDialog.setStyle(position);
            confirmDialog.show();

        }
    }

    private void unbindDevice(int position) {
        // Only the row's print code is sent; the row index itself stays in the dialog for
        // onResult.
        PrintList.ItemsBean itemsBean = items.get(position);
        presenter.unbindDevice(itemsBean.printCode);
    }
}
