/*
 * Parsed channel-list answer. Each ChannelListBean has its own id, a partner_id, and a nested mode
 * object whose id is a separate value from the channel's id. All ids are strings, and a missing
 * mode leaves getMode() null, so reading mode.id needs a null check.
 */
package com.veldadex.kznktv.ui.personal.model;

import java.util.List;

/** Payment channels of a product. */
public class WeixinInfo {
    private List<ChannelListBean> channel_list;

    public List<ChannelListBean> getChannel_list() { return channel_list; }
    public void setChannel_list(List<ChannelListBean> channel_list) { this.channel_list = channel_list; }

    public static class ChannelListBean {
        private String id;
        private String partner_id;
        private ModeBean mode;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }

        public String getPartner_id() { return partner_id; }
        public void setPartner_id(String partner_id) { this.partner_id = partner_id; }

        public ModeBean getMode() { return mode; }
        public void setMode(ModeBean mode) { this.mode = mode; }

        public static class ModeBean {
            private String id;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
        }
    }
}
