/*
 * Inflates destroy_account and holds its agreement check box and confirm button, each looked up
 * once when the binding is created.
 */
package com.zalvobex.elabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalvobex.elabel.R;

/**
 * View binding of destroy_account, written as the build's view binding would generate it
 * (Debian's aapt generates none).
 */
public final class DestroyAccountBinding {
    private final LinearLayout rootView;
    public final CheckBox cbAgree;
    public final Button btnConfirm;

    private DestroyAccountBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cbAgree = rootView.findViewById(R.id.cbAgree);
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
    }

    public static DestroyAccountBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller must attach getRoot itself; the cast requires
        // the layout's root to be a LinearLayout.
        return new DestroyAccountBinding((LinearLayout) inflater.inflate(R.layout.destroy_account, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
