/*
 * The contract BaseLogicActivity uses: take the view, then optionally supply a lifecycle observer.
 */
package com.veldadex.kznktv.basic;

import android.arch.lifecycle.LifecycleObserver;

public interface IPresenter {
    void attachView(IView view);

    LifecycleObserver addLifecycleObserver();
}
