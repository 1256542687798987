/*
 * Confirmation screen shown after the password reset succeeds. It needs no view setup or
 * arguments, and its OK button calls LoginActivity.popToRoot. Its LoginView callbacks are all
 * empty because the screen makes no presenter requests.
 */
package com.zalvobex.elabel.ui.login;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseMvpFragment;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.login.contract.LoginPresenter;
import com.zalvobex.elabel.ui.login.contract.LoginView;

public class ResetResultFragment extends BaseMvpFragment<LoginPresenter> implements LoginView {

    public static ResetResultFragment newInstance() {
        ResetResultFragment fragment = new ResetResultFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_ok;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Casts the host activity, so this fragment only works when hosted by LoginActivity.
     */
    @OnClick(R.id.bt_ok)
    public void onClick() {
        ((LoginActivity) getActivity()).popToRoot();
    }

    @Override
    public void onCodeSent() {

    }

    @Override
    public void onUserReady(int code, UserInfo info) {

    }

    @Override
    public void onLoginResult(int code) {

    }

    @Override
    public void onFailure() {

    }
}
