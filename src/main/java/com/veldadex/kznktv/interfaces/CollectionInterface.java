/*
 * Two callbacks, one per request: the fetched favourites, and the delete request's result block.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.ResultCode;

/**
 * Results of the favourites list and favourite delete requests.
 */
public interface CollectionInterface {
    void getCollection(Collection collection);

    void delCollection(ResultCode result);
}
