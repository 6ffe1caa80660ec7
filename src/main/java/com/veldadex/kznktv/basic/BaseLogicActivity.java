/*
 * Adds presenter/view wiring and a LifecycleRegistry to the base screen. In onCreate, a subclass's
 * setPresenter and setView results are joined with attachView. The registry is then created and
 * the presenter's optional observer is registered. Each lifecycle callback runs the parent first
 * and then sends the matching event to the registry. onDestroy removes every observer it recorded.
 */
package com.veldadex.kznktv.basic;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 以业务逻辑为中心进行简单封装
 * 可以选择性的重写 setPresenter 、 setView 两个方法，如果不写 mPresenter = null 、mView = null
 * <pre>
 * public class MainActivity extends BaseLogicActivity&lt;MainPresenter,MainActivity&gt; {
 *     protected MainPresenter setPresenter() {return new MainPresenter();}
 *     protected MainActivity setView() {return this; }
 * }
 * </pre>
 *
 * @param <T> presenter
 * @param <M> view
 */
public abstract class BaseLogicActivity<T extends IPresenter, M extends IView>
        extends BaseActivity implements LifecycleOwner {

    /**
     * Null unless setPresenter is overridden; every use below checks for null first.
     */
    protected T mPresenter;
    protected M mView;
    private LifecycleRegistry mLifecycleRegistry;
    /**
     * Records observers added here so that onDestroy can remove them. The list is created on first
     * add.
     */
    private List<LifecycleObserver> LifecycleObservers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter and view are created before the registry exists. addLifecycleObserver uses
        // mLifecycleRegistry, so it must not run before the registry is built below.
        mPresenter = setPresenter();
        mView = setView();
        if (null != mPresenter) {
            mPresenter.attachView(mView);
        }
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        if (null != mPresenter) {
            addLifecycleObserver(mPresenter.addLifecycleObserver());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleRegistry.markState(Lifecycle.State.RESUMED);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the event is sent here; the state is not marked first as it is in the other
        // callbacks.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.markState(Lifecycle.State.STARTED);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Observers are removed after ON_DESTROY is sent, so they still receive the destroy event.
        removeAllLifecycleObserver();
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * 添加 LifecycleObserver
     */
    protected void addLifecycleObserver(LifecycleObserver observer) {
        // A null observer is ignored. This covers BasePresenter, which returns null by default.
        if (null == observer) return;
        if (null == LifecycleObservers) {
            LifecycleObservers = new ArrayList<>();
        }
        mLifecycleRegistry.addObserver(observer);
        LifecycleObservers.add(observer);
    }

    private void removeAllLifecycleObserver() {
        if (null != LifecycleObservers) {
            for (LifecycleObserver observer : LifecycleObservers) {
                mLifecycleRegistry.removeObserver(observer);
            }
        }
    }

    /**
     * 重写此方法 实例化 presenter
     */
    protected T setPresenter(){
        return null;
    }

    protected M setView(){
        return null;
    }
}
