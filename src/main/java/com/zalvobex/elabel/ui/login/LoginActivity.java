/*
 * Hosts the login screens in one frame container. On first creation it adds a LoginFragment with
 * no back-stack entry; after recreation the fragment manager restores the fragments itself. Later
 * screens come through addFragmentWithAnim, which replaces the frame content and records a
 * back-stack entry. Back presses go through handleBack, which pops one entry, clears the whole
 * stack when a ResetResultFragment is showing, or finishes once nothing is left. The pwdLogin flag
 * is written by LoginFragment and saved in instance state, so the chosen login mode survives
 * recreation.
 */
package com.zalvobex.elabel.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.statusbarutil.StatusBarUtil;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;

public class LoginActivity extends BaseActivity<PresenterFactory> implements BaseView, FragmentManager.OnBackStackChangedListener {
    /**
     * Read by LoginFragment.initView and written by its switchLoginMode; saved under the key
     * "isPwdLogin".
     */
    protected boolean pwdLogin = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Skipping this on recreation avoids stacking a second LoginFragment on the restored one.
        if (savedInstanceState == null) {
            replaceFragment(new LoginFragment());
        }
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only with a non-null bundle; a missing key falls back to SMS mode
        // (false).
        pwdLogin = savedInstanceState.getBoolean("isPwdLogin", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onRestoreInstanceState reads.
        outState.putBoolean("isPwdLogin", pwdLogin);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    /**
     * Adds the fragment to the frame without a back-stack entry, so it stays as the base layer
     * that popping returns to.
     */
    protected void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame, fragment);
        transaction.commit();
    }

    protected void addFragmentWithAnim(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so Back plays the reverse
        // slide.
        transaction.setCustomAnimations(R.anim.activity_right_in, R.anim.activity_left_out, R.anim.activity_left_in, R.anim.activity_right_out);
        transaction.replace(R.id.frame, fragment);
        // The entry lets Back undo this replace and show the previous fragment again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Returns to the base fragment added by replaceFragment.
     */
    protected void popToRoot() {
        // 1: pop inclusively, clearing the whole back stack
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected void handleBack() {
        // Checks the fragment now shown in the frame; from a ResetResultFragment, Back skips every
        // intermediate step.
        if (getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ResetResultFragment) {
            popToRoot();
            return;
        }
        // The activity finishes only when the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    protected void navigateToMain() {
        startIntent(new Intent(this, ELabelMainActivity.class));
        // Finishing keeps Back on the main screen from returning to login.
        finish();
    }
}
