/*
 * Nested holder for the play answer: result.state tells whether playback is allowed, and
 * video.index.media.url gives the address to play. The live, catch-up and preview answers reuse
 * this shape by extending it. Every level starts null, so reaching url takes null checks on video,
 * index and media.
 */
package com.veldadex.kznktv.model;

/** Play URL answer (check_auth_and_get_media_by_media): result.state "0" means video.index.media.url may be played. */
public class PlayUrlEntity {
    private ResultBean result;
    private VideoBean video;

    public ResultBean getResult() { return result; }
    public void setResult(ResultBean result) { this.result = result; }

    public VideoBean getVideo() { return video; }
    public void setVideo(VideoBean video) { this.video = video; }

    public static class ResultBean {
        /**
         * A string here but an int in ResultCode, so success is tested against the text "0".
         */
        private String state;

        public String getState() { return state; }
        public void setState(String state) { this.state = state; }
    }

    public static class VideoBean {
        private IndexBean index;

        public IndexBean getIndex() { return index; }
        public void setIndex(IndexBean index) { this.index = index; }

        public static class IndexBean {
            private MediaBean media;

            public MediaBean getMedia() { return media; }
            public void setMedia(MediaBean media) { this.media = media; }

            public static class MediaBean {
                private String url;

                public String getUrl() { return url; }
                public void setUrl(String url) { this.url = url; }
            }
        }
    }
}
