// Stand-in for BaseRecyclerViewAdapterHelper's MultipleItemRvAdapter, which is not served: an
// adapter whose items pick a provider by view type; the provider gives the layout, binds the item
// and takes its clicks. Only what the app calls.
package com.chad.library.adapter.base;

import android.view.View;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T t);

    public abstract void registerItemProvider();

    /** Registers the providers; call it once the subclass has what registerItemProvider needs. */
    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return provider(viewType).mLayout;
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider == null) {
            throw new IllegalStateException("no item provider for view type " + viewType);
        }
        return provider;
    }

    @Override
    protected void convert(final V helper, T item) {
        final BaseItemProvider<T, V> provider = provider(helper.getItemViewType());
        provider.mContext = mContext;
        provider.convert(helper, item, helper.getLayoutPosition());
        int focusable = helper.itemView.getFocusable();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getAdapterPosition();
                if (position >= 0 && position < mData.size()) {
                    provider.onClick(helper, mData.get(position), position);
                }
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = helper.getAdapterPosition();
                return position >= 0 && position < mData.size()
                        && provider.onLongClick(helper, mData.get(position), position);
            }
        });
        // the listeners leave the row as focusable as its layout made it (the focus goes to the views it marks)
        helper.itemView.setFocusable(focusable == View.FOCUSABLE_AUTO ? View.NOT_FOCUSABLE : focusable);
    }
}
