/*
 * Shows the outcome of a print order passed in as a PrintResult extra, and keeps polling the order
 * while its replies report it as waiting. After a waiting reply, the handler re-queries the order
 * 5 seconds later, and each reply to request 12 updates the icon and texts. Leaving the screen
 * cancels polling and returns to the main screen.
 */
package com.zalvobex.elabel.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.bean.label.PrintResult;
import com.zalvobex.elabel.ui.label.contract.LabelView;
import com.zalvobex.elabel.ui.label.contract.LabelPresenter;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

public class PrintResultActivity extends BaseActivity<LabelPresenter> implements LabelView {

    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        PrintResult result = getIntent().getParcelableExtra("data");
        // The order id is kept for later polling queries. Status 0 shows success; any other
        // incoming status shows failure with the server's message.
        orderId = result.orderId;
        if (result.status == 0) {
            tvResult.setText("打印任务成功");
            tvInfo.setText("");
            ivState.setImageResource(R.mipmap.icon_e_success);
        } else {
            tvResult.setText("打印失败");
            tvInfo.setText(result.message);
            ivState.setImageResource(R.mipmap.icon_e_error);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected LabelPresenter createPresenter() {
        return new LabelPresenter();
    }

    @Override
    public boolean onResult(int requestCode, Object result, boolean success) {
        // Status 1 keeps the success icon while waiting and schedules another query; a reply that
        // fails to cast returns false.
        if (requestCode == 12) {
            try {
                PrintResult printResult = (PrintResult) result;
                if (printResult.status == 0) {
                    tvResult.setText("打印成功");
                    tvInfo.setText("打印完成");
                    ivState.setImageResource(R.mipmap.icon_e_success);
                } else if (printResult.status == 1) {
                    tvResult.setText("等待打印");
                    tvInfo.setText("结果查询中...");
                    ivState.setImageResource(R.mipmap.icon_e_success);
                    handler.sendEmptyMessageDelayed(0, 5000);
                } else {
                    tvResult.setText("打印失败");
                    tvInfo.setText(printResult.message);
                    ivState.setImageResource(R.mipmap.icon_e_error);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        // Other request codes pass success through unchanged.
        return success;
    }

    private Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                getPresenter().queryOrder(orderId);
            }
            return true;
        }
    });

    @OnClick({
            R.id.bt_ok, R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
            case R.id.ib_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Pending polls are removed before leaving, so no query runs for a closed screen.
        // CLEAR_TOP drops the activities above an existing main screen instead of stacking a new
        // one on top.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, ELabelMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent(intent);
        finish();
    }
}
