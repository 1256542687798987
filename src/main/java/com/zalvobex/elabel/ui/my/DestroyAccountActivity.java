/*
 * Account deletion screen: btnConfirm follows the agreement checkbox, a click checks the box again
 * and opens a confirmation MessageDialog, and its positive button calls
 * FeedBackPresenter.destroyAccount. Only a successful type 0 result stops MyMQTTService, shows a
 * toast and closes the screen; a failure leaves the screen open with no message.
 */
package com.zalvobex.elabel.ui.my;

import res.ViewIds;

import base.BaseActivity;

import databinding.DestroyAccountBinding;

import android.os.Bundle;
import android.view.View;

import dialog.MessageDialog;

import com.zalvobex.elabel.server.MyMQTTService;

import mvp.BaseView;
import mvp.FeedBackPresenter;

/**
 * 销毁账号页面
 */
public class DestroyAccountActivity extends BaseActivity implements BaseView {
    /**
     * 确认弹窗
     */
    private MessageDialog confirmDialog;
    private DestroyAccountBinding binding;

    @Override
    protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void onResult(int type, Object result, boolean isSuccess) {
        switch (type) {
            case 0:
                if (isSuccess) {
                    MyMQTTService.stop(this);
                    showToast("账号注销成功");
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
            confirmDialog.dismissDialog();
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
            showToast("请先阅读并同意以上内容");
            return;
        }
        showConfirmDialog();
    }

    private void showConfirmDialog() {
        // Built once and reused; the positive listener dismisses the dialog before asking the
        // presenter to delete the account.
        if (confirmDialog == null) {
            confirmDialog = new MessageDialog(this);
            confirmDialog.setPositiveListener(v -> {
                confirmDialog.dismissDialog();
                ((FeedBackPresenter) presenter).destroyAccount();
            });
        }
        confirmDialog.setMessage("确定要注销账号吗？");
        // Prevents a second show when confirm is tapped while the dialog is already up.
        if (!confirmDialog.isDialogShowing()) {
            confirmDialog.showDialog();
        }
    }

    @Override
    protected void initView() {
        binding = DestroyAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.getRoot().findViewById(ViewIds.btnBack)
                .setOnClickListener(this::onBackClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        binding.cbAgree.setOnCheckedChangeListener((buttonView, isChecked) ->
                binding.btnConfirm.setEnabled(isChecked));
    }
}
