/*
 * Supplies the home grid's rows by mapping each ItemDataType's itemType to a registered item
 * provider that builds and binds that row's view. Every provider receives the context and the grid
 * itself, and the constructor stores both before finishInitialize registers the providers.
 */
package com.veldadex.kznktv.ui.home;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.veldadex.kznktv.ui.home.item.Home10Item;
import com.veldadex.kznktv.ui.home.item.Home11Item;
import com.veldadex.kznktv.ui.home.item.Home12Item;
import com.veldadex.kznktv.ui.home.item.Home13Item;
import com.veldadex.kznktv.ui.home.item.Home1Item;
import com.veldadex.kznktv.ui.home.item.Home2Item;
import com.veldadex.kznktv.ui.home.item.Home3Item;
import com.veldadex.kznktv.ui.home.item.Home4Item;
import com.veldadex.kznktv.ui.home.item.Home5Item;
import com.veldadex.kznktv.ui.home.item.Home6Item;
import com.veldadex.kznktv.ui.home.item.Home7Item;
import com.veldadex.kznktv.ui.home.item.Home8Item;
import com.veldadex.kznktv.ui.home.item.Home9Item;
import com.veldadex.kznktv.ui.home.item.HomeGoTopItem;
import com.veldadex.kznktv.ui.home.item.ItemDataType;

import java.util.List;

public class HomeFragmentAdapter extends MultipleItemRvAdapter<ItemDataType, BaseViewHolder> {
    private Context mContext;
    private VerticalGridView mHomeRecycler;

    /**
     * The data list is kept by the base adapter, so changes the fragment makes to it show after
     * notifyDataSetChanged.
     */
    public HomeFragmentAdapter(Context context, List data , VerticalGridView homeRecycler) {
        super(data);
        mContext = context;
        mHomeRecycler = homeRecycler;

        // Must run after the fields are set, since registration creates providers from mContext
        // and mHomeRecycler; without it no provider is registered and no row can be bound.
        finishInitialize();
    }

    @Override
    protected int getViewType(ItemDataType itemDataType) {
        // The view type is the row's itemType as set by HomeFragment, so each registered provider
        // must report a matching type.
        return itemDataType.itemType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new Home1Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home2Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home3Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home4Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home5Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home6Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home7Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home8Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home9Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home10Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new HomeGoTopItem(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home11Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home12Item(mContext,mHomeRecycler));
        mProviderDelegate.registerProvider(new Home13Item(mContext,mHomeRecycler));
    }

    /**
     * Looks up the provider by view type, not by list position, and returns null for a type that
     * has no registered provider.
     */
    public BaseItemProvider getProvider(int viewType){
        BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        return provider;
    }
}
