// Stand-in for BaseRecyclerViewAdapterHelper's BaseItemProvider, which is not served: binds the
// items of one view type of a MultipleItemRvAdapter and takes their clicks. Only what the app
// calls.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {
    /** The adapter's context, set before each convert. */
    public Context mContext;
    /** The item layout, filled from the @ItemProviderTag when the provider is registered. */
    public int mLayout;

    public abstract void convert(V helper, T data, int position);

    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
