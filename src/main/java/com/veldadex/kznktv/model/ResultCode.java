/*
 * Base answer with a single result block holding an int state and a reason; Collection extends it
 * to add its own data.
 */
package com.veldadex.kznktv.model;

/** Answer carrying only a result block; state 0 means success. */
public class ResultCode {
    private ResultBean result;

    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        /**
         * An int defaults to 0, the success value, so a ResultBean whose state was never set reads
         * as success.
         */
        private int state;
        private String reason;

        public int getState() { return state; }
        public void setState(int state) { this.state = state; }

        public String getReason() { return reason; }
        public void setReason(String reason) { this.reason = reason; }
    }
}
