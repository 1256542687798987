/*
 * Shows a month-by-month list of print tasks, filtered by printer, task type and year-month, and
 * lets the user cancel or resend each task. Every filter change, pull-to-refresh or resend result
 * reloads the first page through the MainPresenter, and scrolling to the end asks for the next
 * page from the current item count. All results come back through onResult, which picks a branch
 * by request code. A receiver for task-state broadcasts either updates the list in place or shows
 * a result dialog, depending on whether the screen is in the foreground and which printer is being
 * filtered on. The filters survive recreation through the saved-state bundle.
 */
package com.zalvobex.elabel.ui.my;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.databinding.ActivityPrintRecordBinding;
import com.zalvobex.elabel.dialog.BasePopup;
import com.zalvobex.elabel.dialog.DatePopup;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.dialog.OptionPopup;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.ItemClickListener;
import com.zalvobex.elabel.view.LoadMoreView;
import com.zalvobex.elabel.view.SpacingItemDecoration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.bean.PrintTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PrintRecordActivity extends BaseActivity<MainPresenter>
        implements MainView, SwipeRefreshLayout.OnRefreshListener {

    TextView dateText;
    TextView typeText;
    TextView printerText;

    SwipeRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    private DatePopup datePopup;
    private OptionPopup typePopup;
    private OptionPopup printerPopup;
    private PrintTaskAdapter adapter;
    private ActivityPrintRecordBinding binding;

    private int selectedColor;
    private String[] printers;

    private int type;
    private int year;
    private int month;
    private String printCode;

    private HintDialog resultDialog;

    /**
     * Static, so it is shared by every instance of this activity. It is set in onResume and
     * cleared in onPause, and the receiver reads it to decide between an in-place update and a
     * dialog.
     */
    public static boolean resumed = false;
    private LocalBroadcastManager broadcastHelper;
    private BroadcastReceiver resultReceiver;

    public PrintRecordActivity() {
        // The receiver is created in the constructor so that it exists before initData registers
        // it and before onDestroy unregisters it.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.zalvobex.elabel.task.state")) {
                    PrintList.ItemsBean itemsBean =
                            intent.getParcelableExtra("data");
                    if (resumed) {
                        // While the screen is in the foreground, a result for a printer other than
                        // the filtered one gets a dialog. A null filter also counts as different
                        // from any non-null printCode.
                        if (!TextUtils.equals(itemsBean.printCode, printCode)) {
                            showPrintResult(itemsBean);
                            return;
                        }
                        String remark = itemsBean.remark;
                        // Only status 10001 counts as success and maps to state 1; every other
                        // status maps to 2.
                        int state = itemsBean.printStatus == 10001 ? 1 : 2;

                        adapter.updatePrintState(remark, state);
                    } else {
                        showPrintResult(itemsBean);
                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return 0; // the binding sets the content
    }

    protected void bindViews() {
        binding = ActivityPrintRecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        dateText = binding.tvDate;
        printerText = binding.tvPrinter;
        typeText = binding.tvType;

        recyclerView = binding.recyclerView;
        refreshLayout = binding.refreshLayout;

        binding
                .getRoot()
                .findViewById(R.id.iv_back)
                .setOnClickListener(this::onBackClick);
        binding.tvPrinter.setOnClickListener(this::onPrinterClick);
        binding.tvDate.setOnClickListener(this::onDateClick);
        binding.tvType.setOnClickListener(this::onTypeClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A printer passed in by the caller becomes the initial filter and is shown as selected.
        printCode = getIntent().getStringExtra("printCode");
        if (printCode != null) {
            printerText.setText(printCode);
            printerText.setTextColor(selectedColor);
        }

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to keep month in the 1–12 form that the
        // query string and the date popup use.
        month = calendar.get(Calendar.MONTH) + 1;
        // -1 is the starting type value, sent unchanged to the presenter until the type popup
        // supplies another.
        type = -1;
        refreshLayout.setRefreshing(true);
        // A recreated screen loads in onRestoreInstanceState, with the filters it had.
        if (savedInstanceState == null) {
            refreshData();
        }

        // The matching unregister happens in onDestroy, so the receiver lives as long as the
        // activity.
        broadcastHelper = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvobex.elabel.task.state");
        broadcastHelper.registerReceiver(resultReceiver, filter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindViews();
        selectedColor = ContextCompat.getColor(this, R.color.color_selected);

        refreshLayout.setOnRefreshListener(this);

        // The adapter starts empty. onResult code 1 replaces its data and code 2 appends to it.
        adapter = new PrintTaskAdapter(this, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration itemDecoration =
                new SpacingItemDecoration(CommonUtils.dpToPx(this, 10.0F), 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PrintTask.PrintTaskInfo info = adapter.getItem(position);
                // The cancel button sends a cancel with the task's device and order number; a
                // click on any other view of the item resends that order.
                if (view.getId() == R.id.tv_cancel_print) {
                    presenter.cancelPrintTask(
                            info.deviceId,
                            info.orderNo
                    );
                } else {
                    presenter.resendPrintTask(info.orderNo);
                }
            }
        });
        recyclerView.setAutoLoadMore(true);

        LoadMoreView loadMoreView = new LoadMoreView(this);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            // The current item count is the paging offset, so the next request starts after the
            // rows already shown. printCode and type go through the same null handling and
            // formatting as loadData.
            @Override
            public void onLoadMore() {
                presenter.loadMorePrintTasks(
                        adapter.getItemCount(),
                        printCode == null ? "" : printCode,
                        type,
                        String.format(Locale.getDefault(), "%04d", year)
                        + "-" + String.format(Locale.getDefault(), "%02d", month)
                );
            }
        });
    }

    /**
     * Turns the spinner on before loading, for reloads the user did not start by pulling.
     */
    private void refreshData() {
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPrinterClick(View v) {
        // The printer list is fetched only once. Its result, code 0, builds printers and opens the
        // popup, and later clicks reuse that cached array.
        if (printers == null) {
            //获取打印机列表
            presenter.loadList(0, true);
        } else {
            showPrinterPopup(v);
        }
    }

    private void onDateClick(View v) {
        showDatePopup(v);
    }

    private void onTypeClick(View v) {
        showTypePopup(v);
    }

    @Override
    public void onResult(int code, Object data, boolean success) {
        if (success) {
            if (code == 0) {
                PrintList printList = (PrintList) data;
                List<PrintList.ItemsBean> items = printList.items;
                // Slot 0 is the "all" entry, so n printers give n+1 options. The popup's index 0
                // is later mapped back to an empty printCode.
                printers = new String[items.size() + 1];
                printers[0] = "全部";
                int i = 1;
                for (PrintList.ItemsBean itemsBean : items) {
                    printers[i++] = itemsBean.printCode;
                }
                showPrinterPopup(printerText);
            } else if (code == 1) {
                refreshLayout.setRefreshing(false);

                PrintTask printTask = (PrintTask) data;
                List<PrintTask.PrintTaskInfo> tasks = printTask.items;
                adapter.setNewData(tasks);
                // Both page branches pass whether this page came back with fewer than 50 rows and
                // whether rows remain on the server. For example, with a total of 120, after the
                // first 50 rows 70 remain. After a third page of 20 rows, the count is 120 and
                // nothing remains.
                recyclerView.loadMoreFinish(
                        tasks.size() < 50,
                        printTask.totalCount - adapter.getItemCount() > 0
                );
            } else if (code == 2) {
                PrintTask printTask = (PrintTask) data;
                List<PrintTask.PrintTaskInfo> tasks = printTask.items;
                adapter.addData(tasks);
                recyclerView.loadMoreFinish(
                        tasks.size() < 50,
                        printTask.totalCount - adapter.getItemCount() > 0
                );
            } else if (code == 3) {
                showError("取消打印任务成功");
                PrintTask.PrintTaskInfo taskInfo = (PrintTask.PrintTaskInfo) data;
                // Only the cancelled task is updated in the adapter, with no full reload. A resend
                // (code 4) reloads the whole first page instead.
                adapter.updateTask(taskInfo);
            } else if (code == 4) {
                showError("打印任务发送成功");
                refreshData();
            }
        } else {
            if (code == 1) {
                refreshLayout.setRefreshing(false);
            } else if (code == 2) {
                // A failed further page is reported to the footer so the load-more can be retried.
                // A failed first page only stops the spinner.
                recyclerView.loadMoreError(1, "");
            }
        }
    }

    /**
     * Gives the distance from the bottom edge of the anchor to the bottom of the visible window,
     * which is the popup's size limit. For example, an anchor whose top is at y 200 with height 48
     * and a visible-frame bottom of 1800 gives 1800 - 248 = 1552.
     */
    private int getPopupAvailableHeight(View anchor) {
        int [] location = new int[2];
        anchor.getLocationOnScreen(location);
        int targetTop = location[1] + anchor.getHeight();
        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - targetTop;
    }

    private void showPrinterPopup(View anchor) {
        // Each popup is built once, on its first click, so the printer popup keeps the printers
        // array and height from that first build.
        if (printerPopup == null) {
            printerPopup = new OptionPopup(
                    this,getPopupAvailableHeight(anchor), printers
            );

            printerPopup.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    printerPopup.dismiss();
                    printerText.setTextColor(selectedColor);
                    printerText.setText(printerPopup.getSelectedText());
                    // Index 0 is the "all" entry, which becomes an empty printCode, the same value
                    // loadData sends for null.
                    if (printerPopup.getSelectedIndex() == 0) {
                        printCode = "";
                    } else {
                        printCode = printerPopup.getSelectedText();
                    }
                    refreshData();
                }
            });

            printerPopup.setOnStateChangeListener(new BasePopup.PopupStateListener() {
                @Override
                public void onStateChanged(PopupWindow popupWindow, boolean isShowing) {
                    printerText.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(
                                    PrintRecordActivity.this,
                                    isShowing ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down
                            ),
                            null
                    );
                }
            });
        }

        // The three filter popups are exclusive: opening one dismisses the other two. A second
        // click on the same anchor toggles its popup closed.
        if (datePopup != null) {
            datePopup.dismiss();
        }
        if (typePopup != null) {
            typePopup.dismiss();
        }

        if (printerPopup.isShowing()) {
            printerPopup.dismiss();
        } else {
            printerPopup.show(anchor);
        }
    }

    private void showTypePopup(View anchor) {
        if (typePopup == null) {
            typePopup = new OptionPopup(this, getPopupAvailableHeight(anchor));

            typePopup.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    typePopup.dismiss();
                    typeText.setTextColor(selectedColor);
                    typeText.setText(typePopup.getSelectedText());
                    // The option's value, not its label, becomes the type sent to the presenter.
                    type = typePopup.getSelectedValue();
                    refreshData();
                }
            });

            typePopup.setOnStateChangeListener(new BasePopup.PopupStateListener() {
                @Override
                public void onStateChanged(PopupWindow popupWindow, boolean isShowing) {
                    typeText.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(
                                    PrintRecordActivity.this,
                                    isShowing ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down
                            ),
                            null
                    );
                }
            });
        }

        if (datePopup != null) {
            datePopup.dismiss();
        }
        if (printerPopup != null) {
            printerPopup.dismiss();
        }

        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            typePopup.show(anchor);
        }
    }

    private void showDatePopup(View anchor) {
        if (datePopup == null) {
            datePopup = new DatePopup(this, getPopupAvailableHeight(anchor));

            datePopup.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePopup.dismiss();
                    dateText.setTextColor(selectedColor);
                    String selected = datePopup.getSelectedDate();
                    dateText.setText(selected);
                    // The popup's date text is read as a year-month string separated by "-". The
                    // first part becomes year and the second month; both are parsed with
                    // CommonUtils.parseInt.
                    String[] split = selected.split("-");
                    year = CommonUtils.parseInt(split[0]);
                    month = CommonUtils.parseInt(split[1]);
                    refreshData();
                }
            });

            datePopup.setOnStateChangeListener(new BasePopup.PopupStateListener() {
                @Override
                public void onStateChanged(PopupWindow popupWindow, boolean isShowing) {
                    dateText.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(
                                    PrintRecordActivity.this,
                                    isShowing ? R.mipmap.ic_arrow_up : R.mipmap.ic_arrow_down
                            ),
                            null
                    );
                }
            });
        }

        if (printerPopup != null) {
            printerPopup.dismiss();
        }
        if (typePopup != null) {
            typePopup.dismiss();
        }

        if (datePopup.isShowing()) {
            datePopup.dismiss();
        } else {
            datePopup.show(anchor);
        }
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData and closes any open result dialog before
        // the activity is torn down.
        broadcastHelper.unregisterReceiver(resultReceiver);
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the zero-padded year-month key: year to four digits and month to two, so month 7
     * becomes "07". A null printCode is sent as an empty string, meaning no printer filter.
     */
    private void loadData() {
        presenter.getPrintTasks(
                printCode == null ? "" : printCode,
                type,
                String.format(Locale.getDefault(), "%04d", year)
                        + "-" + String.format(Locale.getDefault(), "%02d", month)
        );
    }

    /**
     * One dialog is reused for every broadcast. Each call overwrites its title, text and data, so
     * the confirm button acts on the latest item.
     */
    private void showPrintResult(PrintList.ItemsBean itemsBean) {
        if (resultDialog == null) {
            resultDialog = new HintDialog(this);
            resultDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm makes the item's printer the current filter and reloads, so the list
                    // shows the records of the printer that reported.
                    resultDialog.dismiss();
                    PrintList.ItemsBean selected = (PrintList.ItemsBean) resultDialog.getData();
                    printCode = selected.printCode;
                    printerText.setText(printCode);
                    printerText.setTextColor(selectedColor);
                    refreshData();
                }
            });
        }

        String title = itemsBean.printCode + "打印失败";
        String content = "失败原因：" + CommonUtils.getTaskStatusMsg(itemsBean.printStatus);
        // Failure text comes from CommonUtils' task status message. Status 10001 replaces both title and
        // text with success wording.
        if (itemsBean.printStatus == 10001) {
            title = itemsBean.printCode + "打印成功";
            content = "打印成功";
        }
        resultDialog.setMessage(content);
        resultDialog.setTitle(title);
        resultDialog.setConfirmText("查看");
        resultDialog.setData(itemsBean);
        // show() is only called while hidden, so a new broadcast refreshes an open dialog's text
        // instead of opening it again.
        if (!resultDialog.isShowing()) {
            resultDialog.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the filters written by onSaveInstanceState. printCode is stored under "sn" and
        // the cached printer list under "printer".
        year = savedInstanceState.getInt("year");
        month = savedInstanceState.getInt("month");
        type = savedInstanceState.getInt("type");
        printCode = savedInstanceState.getString("sn");
        printers = savedInstanceState.getStringArray("printer");
        // The filter texts come back with the views (freezesText); the list is loaded for them.
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("type", type);
        outState.putString("sn", printCode);
        outState.putStringArray("printer", printers);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // The pull gesture has already started the spinner, so this calls loadData directly
        // instead of refreshData.
        loadData();
    }
}
