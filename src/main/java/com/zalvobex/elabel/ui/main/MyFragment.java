/*
 * Shows the account page: the user's phone number and avatar when logged in, or a login prompt
 * otherwise, with rows that open the other account screens. refreshUserInfo reads the login state
 * and profile from the presenter each time the fragment resumes or is lazily shown, but only once
 * its views exist and it is visible. Most rows send a logged-out user to login instead of their
 * own screen, while help and about open without login. Logout goes through a reused confirmation
 * dialog whose confirm step logs out, stops the MQTT service and redraws the page.
 */
package com.zalvobex.elabel.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.dialog.HintDialog;
import com.zalvobex.elabel.server.MyMQTTService;
import com.zalvobex.elabel.ui.WebActivity;
import com.zalvobex.elabel.ui.login.LoginActivity;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;
import com.zalvobex.elabel.ui.my.AboutActivity;
import com.zalvobex.elabel.ui.my.DestroyAccountActivity;
import com.zalvobex.elabel.ui.my.DeviceListActivity;
import com.zalvobex.elabel.ui.my.FeedBackActivity;
import com.zalvobex.elabel.ui.my.PrintRecordActivity;
import com.zalvobex.elabel.util.ImageLoader;
import com.zalvobex.elabel.view.CircleImageView;

public class MyFragment extends BaseMvpFragment<MainPresenter> implements MainView {
    @BindView(R.id.iv_head) CircleImageView ivHead;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.bt_exit) Button btExit;
     /**
      * Created on the first exit tap and reused afterwards, so its confirm listener and message
      * are set only once.
      */
     HintDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags come from the base fragment. refreshUserInfo touches bound views, so it must
        // not run before the view exists.
        if (isViewCreated && isVisibleToUser) {
            refreshUserInfo();
        }
    }

    @Override
    public void lazyLoad(boolean isVisibleToUser) {
        super.lazyLoad(isVisibleToUser);
        // Reads the inherited isVisibleToUser field after super.lazyLoad has run, not the argument
        // passed in.
        if (isViewCreated && this.isVisibleToUser) {
            refreshUserInfo();
        }
    }

    @OnClick({R.id.tv_name, R.id.bt_exit, R.id.re_my_device, R.id.re_feedback, R.id.re_help,
            R.id.re_about, R.id.re_print_record, R.id.re_destroy_account})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_name:
                // A logged-in user tapping the name gets no action.
                if (!presenter.isLoggedIn()) {
                    intent = new Intent(getContext(), LoginActivity.class);
                    startIntent(intent);
                }
                break;
            case R.id.re_my_device:
                if (presenter.isLoggedIn()) {
                    intent = new Intent(getContext(), DeviceListActivity.class);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                }
                startIntent(intent);
                break;
            case R.id.re_print_record:
            case R.id.re_destroy_account:
            case R.id.re_feedback:
                if (presenter.isLoggedIn()) {
                    // The nested ternary picks the screen by id. re_feedback gives
                    // FeedBackActivity, re_print_record gives PrintRecordActivity, and the
                    // remaining id, re_destroy_account, gives DestroyAccountActivity.
                    intent = new Intent(getContext(), view.getId() == R.id.re_feedback ? FeedBackActivity.class
                            : view.getId() == R.id.re_print_record ? PrintRecordActivity.class : DestroyAccountActivity.class);
                } else {
                    intent = new Intent(getContext(), LoginActivity.class);
                }
                startIntent(intent);
                break;
            case R.id.re_help:
                // Help opens the web screen with a weburl string and a type extra of 1, whatever
                // the login state.
                Bundle bundle = new Bundle();
                bundle.putString("weburl", "http://docs.example/help/index.html");
                bundle.putInt("type", 1);
                intent = new Intent(getContext(), WebActivity.class);
                intent.putExtras(bundle);
                startIntent(intent);
                break;
            case R.id.re_about:
                intent = new Intent(getContext(), AboutActivity.class);
                startIntent(intent);
                break;
            case R.id.bt_exit:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(getContext());
            confirmDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter logout runs before refreshUserInfo, so the redraw sees the
                    // logged-out state, hides the exit button and shows the default icon.
                    confirmDialog.dismiss();
                    presenter.logout();
                    MyMQTTService.stop(getContext());
                    refreshUserInfo();
                }
            });
            confirmDialog.setMessage("确定要退出登录吗?");
        }
        confirmDialog.show();
    }

    private void refreshUserInfo() {
        // The logged-in branch shows the phone number as the name and loads the head URL over a
        // placeholder. The other branch resets the text and icon and hides the exit button.
        if (presenter.isLoggedIn()) {
            tvName.setText(getPresenter().getPhoneNumber());
            ImageLoader.loadImageWithPlaceholder(getContext(), getPresenter().getHeadUrl(), ivHead,
                    R.mipmap.icon_head_login_default);
            btExit.setVisibility(View.VISIBLE);
        } else {
            tvName.setText("立即登录");
            ivHead.setImageResource(R.mipmap.icon_head_default);
            btExit.setVisibility(View.GONE);
        }
    }

    /**
     * Empty, so any result the presenter delivers to this fragment is ignored.
     */
    @Override
    public void onResult(int requestCode, Object data, boolean success) {

    }
}
