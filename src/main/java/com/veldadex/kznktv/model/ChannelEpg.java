/*
 * Nested plain holders for a programme guide: l holds il, the list of programmes. Each programme
 * has an id, a name and an arg_list saying when it starts, how long it runs and whether it can be
 * played. Every timing value is kept as a string, so callers must parse it before doing any
 * arithmetic.
 */
package com.veldadex.kznktv.model;

import java.util.List;

/** Programme guide of one channel. */
public class ChannelEpg {
    /**
     * Starts null until set; reaching the programmes takes null checks on l and il.
     */
    private LBean l;

    public LBean getL() { return l; }
    public void setL(LBean l) { this.l = l; }

    public static class LBean {
        private List<IlBean> il;

        public List<IlBean> getIl() { return il; }
        public void setIl(List<IlBean> il) { this.il = il; }

        /**
         * One programme of the guide.
         */
        public static class IlBean {
            private String id;
            private String name;
            private ArgListBean arg_list;

            public String getId() { return id; }
            public void setId(String id) { this.id = id; }

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }

            public ArgListBean getArg_list() { return arg_list; }
            public void setArg_list(ArgListBean arg_list) { this.arg_list = arg_list; }

            /** can_play: "0" not yet shown, "1" catch-up, "2" on air; begin_time HHmmss, day yyyyMMdd, time_len seconds. */
            public static class ArgListBean {
                /**
                 * As an example, a begin_time of 203000 with a time_len of 1800 describes a
                 * programme running from 20:30:00 to 21:00:00.
                 */
                private String begin_time;
                private String day;
                private String time_len;
                /**
                 * Held as a string, so the states above are the texts "0", "1" and "2", not
                 * numbers.
                 */
                private String can_play;

                public String getBegin_time() { return begin_time; }
                public void setBegin_time(String begin_time) { this.begin_time = begin_time; }

                public String getDay() { return day; }
                public void setDay(String day) { this.day = day; }

                public String getTime_len() { return time_len; }
                public void setTime_len(String time_len) { this.time_len = time_len; }

                public String getCan_play() { return can_play; }
                public void setCan_play(String can_play) { this.can_play = can_play; }
            }
        }
    }
}
