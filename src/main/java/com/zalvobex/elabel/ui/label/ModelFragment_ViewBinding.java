/*
 * Sets ModelFragment's linEmpty field from the lin_empty view in the given root, and clears it
 * again in unbind.
 */
package com.zalvobex.elabel.ui.label;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvobex.elabel.R;

public class ModelFragment_ViewBinding implements Unbinder {
    private ModelFragment target;

    public ModelFragment_ViewBinding(ModelFragment target, View source) {
        this.target = target;

        target.linEmpty = Utils.findRequiredViewAsType(source, R.id.lin_empty, "field 'linEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ModelFragment target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linEmpty = null;
    }
}
