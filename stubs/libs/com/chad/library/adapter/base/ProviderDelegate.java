// Stand-in for BaseRecyclerViewAdapterHelper's provider registry, which is not served: keeps the
// item providers of a MultipleItemRvAdapter by the view type their @ItemProviderTag declares.
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.annotation.ItemProviderTag;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProviderDelegate {
    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        ItemProviderTag tag = provider.getClass().getAnnotation(ItemProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ItemProviderTag");
        }
        provider.mLayout = tag.layout();
        mItemProviders.put(tag.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
