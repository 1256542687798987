package com.zalvobex.elabel.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class LazyFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    protected boolean isVisibleToUser;

    /**
     * Ensures getArguments() is non-null, because saveState and restoreStateIfPresent read their
     * Bundle from getArguments().
     */
    public LazyFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    private void initLazyData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored state takes priority, and initLazyData runs only when no saved state is
        // found.
        boolean stateRestored = restoreStateIfPresent();
        if (!stateRestored) {
            initLazyData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state is written into getArguments() on both state save and onDestroyView, so the
        // latest copy sits under the key "invoice".
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call triggers onVisible or onInvisible, so each visible call reloads through
        // lazyLoad(false).
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad(false);
    }

    protected void onInvisible() {
    }

    public abstract void lazyLoad(boolean isRefresh);

    private boolean restoreStateIfPresent() {
        Bundle args = getArguments();
        if (args != null) {
            // A nested Bundle under "invoice" marks saved state. If the key is missing,
            // savedState becomes null.
            savedState = args.getBundle("invoice");
            if (savedState != null) {
                applyState();
                return true;
            }
        }

        return false;
    }

    private Bundle createState() {
        Bundle payload = new Bundle();
        onSaveState(payload);
        return payload;
    }

    protected void onSaveState(Bundle payload) {
    }

    protected void onRestoreState(Bundle payload) {
    }

    private void applyState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    /**
     * A new payload is built only when getView() is non-null. Otherwise the previous savedState, if
     * there is one, is stored again.
     */
    private void saveState() {
        // Persist to internal state if available
        if (getView() != null) {
            savedState = createState();
        }
        if (savedState != null) {
            Bundle args = getArguments();
            if (args != null) {
                args.putBundle("invoice", savedState);
            }
        }
    }

    protected boolean isViewCreated = false;
    protected boolean isLoaded = false;
    Bundle savedState;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
