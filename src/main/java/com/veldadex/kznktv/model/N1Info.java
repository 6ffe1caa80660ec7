/*
 * Nested holder for the N1 answer: one field per service key, each wrapping a single url string in
 * a UrlBean. Every field starts null and stays so unless set. A caller must therefore check the
 * bean itself before calling getUrl on it. The field names are kept exactly as they stand.
 */
package com.veldadex.kznktv.model;

/** N1 answer: the base URL of each backend service, keyed by service name. */
public class N1Info {
    /**
     * All fifteen services share the same UrlBean shape, so adding a service means adding a field
     * plus its getter and setter.
     */
    private UrlBean n21_a;
    private UrlBean n22_a;
    private UrlBean n24_a;
    private UrlBean n36_a;
    private UrlBean n39_a;
    private UrlBean n40_a;
    /**
     * The only key with a _d suffix; it sits next to n40_a and is a separate field from it.
     */
    private UrlBean n40_d;
    private UrlBean n41_a;
    private UrlBean n51_a;
    private UrlBean n60_a;
    private UrlBean n90_a;
    private UrlBean n215_a;
    private UrlBean n217_a;
    private UrlBean n218_a;
    private UrlBean n219_a;

    public UrlBean getN21_a() { return n21_a; }
    public void setN21_a(UrlBean n21_a) { this.n21_a = n21_a; }

    public UrlBean getN22_a() { return n22_a; }
    public void setN22_a(UrlBean n22_a) { this.n22_a = n22_a; }

    public UrlBean getN24_a() { return n24_a; }
    public void setN24_a(UrlBean n24_a) { this.n24_a = n24_a; }

    public UrlBean getN36_a() { return n36_a; }
    public void setN36_a(UrlBean n36_a) { this.n36_a = n36_a; }

    public UrlBean getN39_a() { return n39_a; }
    public void setN39_a(UrlBean n39_a) { this.n39_a = n39_a; }

    public UrlBean getN40_a() { return n40_a; }
    public void setN40_a(UrlBean n40_a) { this.n40_a = n40_a; }

    public UrlBean getN40_d() { return n40_d; }
    public void setN40_d(UrlBean n40_d) { this.n40_d = n40_d; }

    public UrlBean getN41_a() { return n41_a; }
    public void setN41_a(UrlBean n41_a) { this.n41_a = n41_a; }

    public UrlBean getN51_a() { return n51_a; }
    public void setN51_a(UrlBean n51_a) { this.n51_a = n51_a; }

    public UrlBean getN60_a() { return n60_a; }
    public void setN60_a(UrlBean n60_a) { this.n60_a = n60_a; }

    public UrlBean getN90_a() { return n90_a; }
    public void setN90_a(UrlBean n90_a) { this.n90_a = n90_a; }

    public UrlBean getN215_a() { return n215_a; }
    public void setN215_a(UrlBean n215_a) { this.n215_a = n215_a; }

    public UrlBean getN217_a() { return n217_a; }
    public void setN217_a(UrlBean n217_a) { this.n217_a = n217_a; }

    public UrlBean getN218_a() { return n218_a; }
    public void setN218_a(UrlBean n218_a) { this.n218_a = n218_a; }

    public UrlBean getN219_a() { return n219_a; }
    public void setN219_a(UrlBean n219_a) { this.n219_a = n219_a; }

    /**
     * Wraps one URL so that every service entry has the same shape; it holds no other data.
     */
    public static class UrlBean {
        /**
         * Null until set, so an empty bean returns null from getUrl.
         */
        private String url;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
