/*
 * Order status holder. The code sits at data.status as a string, so the paid check compares text,
 * and data is null when the answer has no data object.
 */
package com.veldadex.kznktv.ui.personal.model;

/** Order status answer (business_status_query); data.status "310001" means paid. */
public class PayResultInfo {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String status;

        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
}
