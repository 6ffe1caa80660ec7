/*
 * Nested plain holders for the channel list: l holds il, the channels. Each channel has an id, a
 * name and an arg_list of c_no and category, all strings. It also has channel_no, the only int,
 * which the client fills itself.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Live channel list. */
public class ChannelList {
    private LBean l;

    public LBean getL() { return l; }
    public void setL(LBean l) { this.l = l; }

    public static class LBean {
        private List<IlBean> il;

        public List<IlBean> getIl() { return il; }
        public void setIl(List<IlBean> il) { this.il = il; }

        public static class IlBean {
            private String id;
            private String name;
            /** Position in the client's sorted channel list, not a server value. */
            private int channel_no;
            private ArgListBean arg_list;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }

            /**
             * An int field defaults to 0, so a channel whose position was never set reads as
             * position 0.
             */
            public int getChannel_no() { return channel_no; }
            public void setChannel_no(int channel_no) { this.channel_no = channel_no; }

            public ArgListBean getArg_list() { return arg_list; }
            public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

            public static class ArgListBean {
                /**
                 * Kept as a string, so ordering by its text puts "10" before "9"; numeric order
                 * needs parsing first.
                 */
                private String c_no;
                private String category;

                public String getC_no() { return c_no; }
                public void setC_no(String c_no) { this.c_no = c_no; }

                public String getCategory() { return category; }
                public void setCategory(String category) { this.category = category; }
            }
        }
    }
}
