/*
 * Each live request reports through its own callback with its parsed model. The programme-guide
 * callback also receives the channel the guide belongs to, so the receiver can tell which
 * channel's guide arrived.
 */
package com.veldadex.kznktv.interfaces;

import com.veldadex.kznktv.model.ChannelCategory;
import com.veldadex.kznktv.model.ChannelEpg;
import com.veldadex.kznktv.model.ChannelList;

/**
 * Results of the live channel, category and programme-guide requests.
 */
public interface LiveInterface {
    void getChanneList(ChannelList channelList);

    void getChannelEpg(ChannelList.LBean.IlBean channel, ChannelEpg channelEpg);

    void getChanneCategory(ChannelCategory channelCategory);
}
