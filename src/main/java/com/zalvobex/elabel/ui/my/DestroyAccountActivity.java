/*
 * Account deletion screen: btnConfirm follows the agreement checkbox, a click checks the box again
 * and opens a confirmation HintDialog, and its confirm button calls
 * MainPresenter.destroyAccount. Only a successful type 0 result stops MyMQTTService, shows a
 * toast and closes the screen; a failure leaves the screen open with no message.
 */
package com.zalvobex.elabel.ui.my;

import android.os.Bundle;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.databinding.DestroyAccountBinding;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;

/**
 * 销毁账号页面
 */
public class DestroyAccountActivity extends BaseActivity<MainPresenter> implements MainView {
    /**
     * 确认弹窗
     */
    private HintDialog confirmDialog;
    private DestroyAccountBinding binding;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onResult(int type, Object result, boolean isSuccess) {
        switch (type) {
            case 0:
                if (isSuccess) {
                    MyMQTTService.stop(this);
                    showError("账号注销成功");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // confirmDialog is created only when first shown, so it may still be null here.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onConfirmClick(View v) {
        // The button's enabled state follows the checkbox only after its first change, so its
        // starting state comes from the layout; this check blocks a click before the box is
        // ticked.
        if (!binding.cbAgree.isChecked()) {
            showError("请先阅读并同意以上内容");
            return;
        }
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        // Built once and reused; the positive listener dismisses the dialog before asking the
        // presenter to delete the account.
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(this);
            confirmDialog.setConfirmListener(v -> {
                confirmDialog.dismiss();
                presenter.destroyAccount();
            });
        }
        confirmDialog.setMessage("确定要注销账号吗？");
        // Prevents a second show when confirm is tapped while the dialog is already up.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return 0; // the binding sets the content
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        binding = DestroyAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().findViewById(R.id.btnBack)
                .setOnClickListener(this::onBackClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setListeners(savedInstanceState);
    }

    protected void setListeners(Bundle savedInstanceState) {
        binding.cbAgree.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.btnConfirm.setEnabled(isChecked));
    }
}
