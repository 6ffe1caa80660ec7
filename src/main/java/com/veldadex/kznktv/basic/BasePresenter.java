/*
 * Holds the attached view cast to V. A null view is ignored and the earlier one kept, and no
 * lifecycle observer is given by default.
 */
package com.veldadex.kznktv.basic;

import android.arch.lifecycle.LifecycleObserver;

public abstract class BasePresenter<V extends IView> implements IPresenter {
    protected V mView;

    @Override
    public void attachView(IView view) {
        if (null != view) {
            mView = (V) view;
        }
    }


    public V getView() {
        return mView;
    }

    @Override
    public LifecycleObserver addLifecycleObserver() {
        return null;
    }


}
