package com.zalvobex.elabel.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class LazyFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    protected boolean isVisibleToUser;

    /**
     * Ensures getArguments() is non-null, because saveInvoice and restoreInvoiceIfPresent read their Bundle
     * from getArguments().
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
        // Restored state takes priority, and initLazyData runs only when no saved invoice is
        // found.
        boolean invoiceRestored = restoreInvoiceIfPresent();
        if (!invoiceRestored) {
            initLazyData();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The invoice is written into getArguments() on both state save and C0, so the latest copy sits under
        // the key "invoice".
        saveInvoice();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveInvoice();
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

    private boolean restoreInvoiceIfPresent() {
        Bundle args = getArguments();
        if (args != null) {
            // A nested Bundle under "invoice" marks saved state. If the key is missing,
            // invoiceState becomes null.
            invoiceState = args.getBundle("invoice");
            if (invoiceState != null) {
                applyInvoice();
                return true;
            }
        }

        return false;
    }

    private Bundle createInvoice() {
        Bundle payload = new Bundle();
        onSaveInvoice(payload);
        return payload;
    }

    protected void onSaveInvoice(Bundle payload) {
    }

    protected void onRestoreInvoice(Bundle payload) {
    }

    private void applyInvoice() {
        if (invoiceState != null) {
            onRestoreInvoice(invoiceState);
        }
    }

    /**
     * A new payload is built only when getView() is non-null. Otherwise the previous invoiceState, if
     * there is one, is stored again.
     */
    private void saveInvoice() {
        // Persist to internal state if available
        if (getView() != null) {
            invoiceState = createInvoice();
        }
        if (invoiceState != null) {
            Bundle args = getArguments();
            if (args != null) {
                args.putBundle("invoice", invoiceState);
            }
        }
    }

    protected boolean isViewCreated = false;
    protected boolean isLoaded = false;
    Bundle invoiceState;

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
