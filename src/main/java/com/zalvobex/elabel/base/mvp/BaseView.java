package com.zalvobex.elabel.base.mvp;

/**
 * MVP View 契约基接口，由 {@link BasePresenter} 通过弱引用持有。
 */
public interface BaseView extends ViewCallback {
}
