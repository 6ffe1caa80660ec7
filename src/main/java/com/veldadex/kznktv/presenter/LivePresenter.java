/*
 * Fetches live channels, channel categories and programme guides for one LiveInterface listener.
 * Each public method builds its URL and an anonymous Parser. request() then does the shared work:
 * it sends the request through HttpUtils, skips everything when the listener is null, runs the
 * parser, and reports a JSONException with the raw body to ErrorUtils.
 */
package com.veldadex.kznktv.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.LiveInterface;
import com.veldadex.kznktv.model.ChannelCategory;
import com.veldadex.kznktv.model.ChannelEpg;
import com.veldadex.kznktv.model.ChannelList;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 直播频道、频道分类、节目单的Presenter. Requests (all GET on the N39 base, plus HttpUtils' common parameters):
 * - channels:   n39_a + "?nns_func=get_channel_list&nns_media_assets_id=<id>&nns_category_id=<cat>"
 *               → ChannelList {"l":{"il":[{"id","name","arg_list":{"c_no":"001","category","can_play"}}]}}
 * - categories: n39_a + "?nns_func=get_channel_category&nns_media_assets_id=<id>&nns_category_id=<cat>"
 *               → ChannelCategory {"arg_list":{"category_list":[{"id","name"}]}}
 * - playbill:   n39_a + "?nns_func=get_playbill&nns_video_id=<channel id>&nns_begin_date=<yyyyMMdd>&nns_end_date=<yyyyMMdd>"
 *               (end = today, begin = today - days) → ChannelEpg {"l":{"il":[{"id","name","arg_list":
 *               {"begin_time":"HHmmss","day":"yyyyMMdd","time_len":"<s>","can_play":"0" future/"1" replay/"2" live}}]}}
 * Only answers that parse and hold the list reach the listener; failures are not reported (LiveInterface has no
 * failure callback).
 */
public class LivePresenter {
    private LiveInterface liveInterface;

    public LivePresenter(LiveInterface liveInterface) {
        this.liveInterface = liveInterface;
    }

    /**
     * Read on every call rather than cached, so each request uses the service table SharedData
     * holds at that moment.
     */
    private String baseUrl() {
        return SharedData.getInstance(null).getN1().getN39_a().getUrl();
    }

    public void getChannelList(String mediaAssetsId, String categoryId) {
        // Both ids are joined into the query unencoded, so they must not contain "&" or spaces.
        request(baseUrl() + "?nns_func=get_channel_list&nns_media_assets_id=" + mediaAssetsId + "&nns_category_id=" + categoryId, new Parser() {
            @Override
            public void parse(String data) {
                ChannelList channelList = JSON.parseObject(data, ChannelList.class);
                if (channelList != null && channelList.getL() != null && channelList.getL().getIl() != null) {
                    // No null check is needed here because request() has already returned when
                    // liveInterface is null.
                    liveInterface.getChanneList(channelList);
                }
            }
        });
    }

    public void getChannelCategory(String mediaAssetsId, String categoryId) {
        request(baseUrl() + "?nns_func=get_channel_category&nns_media_assets_id=" + mediaAssetsId + "&nns_category_id=" + categoryId, new Parser() {
            @Override
            public void parse(String data) {
                ChannelCategory category = JSON.parseObject(data, ChannelCategory.class);
                if (category != null && category.getArg_list() != null && category.getArg_list().getCategory_list() != null) {
                    liveInterface.getChanneCategory(category);
                }
            }
        });
    }

    /**
     * @param days how many days before today the programme guide starts (0 = today only)
     */
    public void getChannelEpg(final ChannelList.LBean.IlBean channel, int days) {
        // A new formatter on each call uses the default time zone, so begin and end are local
        // calendar days.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        // 24L forces long arithmetic. With int, days = 30 gives 2,592,000,000 ms, which is past
        // Integer.MAX_VALUE (2,147,483,647) and would overflow. days = 1 requests yesterday
        // through today.
        String begin = format.format(new Date(now - days * 24L * 60 * 60 * 1000));
        String end = format.format(new Date(now));
        // channel must be non-null. It is final so the callback can hand the same object back with
        // the guide, which tells the listener which channel the answer belongs to.
        request(baseUrl() + "?nns_func=get_playbill&nns_video_id=" + channel.getId() + "&nns_begin_date=" + begin + "&nns_end_date=" + end, new Parser() {
            @Override
            public void parse(String data) {
                ChannelEpg channelEpg = JSON.parseObject(data, ChannelEpg.class);
                if (channelEpg != null && channelEpg.getL() != null && channelEpg.getL().getIl() != null) {
                    liveInterface.getChannelEpg(channel, channelEpg);
                }
            }
        });
    }

    /**
     * Lets each public method supply only its parse-and-deliver step, while request() catches any
     * JSONException from parse.
     */
    private interface Parser {
        void parse(String data);
    }

    private void request(String url, final Parser parser) {
        HttpUtils.getInstance().getHttpData(url, new HttpUtils.HttpCallBack() {
            @Override
            public void onSucceed(String data, int id) {
                // Checked before parsing, so a presenter without a listener neither parses the
                // body nor reports an error.
                if (liveInterface == null) {
                    return;
                }
                try {
                    parser.parse(data);
                } catch (JSONException e) {
                    ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + data);
                }
            }

            // Network failures are dropped, so the listener hears nothing for that request.
            @Override
            public void onFailed(Exception exception, int id) {
            }
        });
    }
}
