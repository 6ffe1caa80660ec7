/*
 * Serves a video detail screen through one VideoInfoInterface: episode index, details plus
 * abstract, adding to favourites, and recommendations. Each public method builds a URL from an
 * entry in the shared N1 data, using N39 for the reads and N40 for the favourite, and sends it
 * through HttpUtils. Results arrive later in a callback and reach the listener after a null check.
 * Exceptions thrown while building or sending a request are uploaded through ErrorUtils with the
 * serialized N1 data. getRecommend parses its response by hand with org.json, filling
 * VideoRecommend field by field, while the other methods use fastjson.
 */
package com.veldadex.kznktv.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.veldadex.kznktv.SharedData;
import com.veldadex.kznktv.interfaces.VideoInfoInterface;
import com.veldadex.kznktv.model.Collection;
import com.veldadex.kznktv.model.VideoIndex;
import com.veldadex.kznktv.model.VideoInfo;
import com.veldadex.kznktv.model.VideoRecommend;
import com.veldadex.kznktv.statistics.ErrorUtils;
import com.veldadex.kznktv.utils.HttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1、获取视频索引接口数据的Presenter
 * 2、获取视频详情的接口数据
 * 3、实现视频收藏功能
 */

public class VideoInfoPresenter {
    /**
     * Receiver of all four kinds of result; when it is null, every result is dropped.
     */
    private VideoInfoInterface videoInfoInterface;

    public VideoInfoPresenter(VideoInfoInterface videoInfoInterface) {
        this.videoInfoInterface = videoInfoInterface;
    }

    /**
     * 请求视频索引信息
     */

    public void getVideoIndex(String videoId) {
        try {
            // Same request as VideoIndexPresenter.getVideoIndex: one page of up to 2000 index
            // entries for videoId, inserted without encoding.
            HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN39_a().getUrl() + "?nns_func=get_video_index_list&nns_video_id=" + videoId + "&nns_page_size=2000", new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String result, int id) {
                    Log.i("TAG", "id====" + id);
                    VideoIndex videoIndex = JSON.parseObject(result, VideoIndex.class);
                    if (videoInfoInterface != null) {
                        videoInfoInterface.getVideoIndex(videoIndex);
                    }
                }

                // A failed index request is ignored, so the listener hears nothing.
                @Override
                public void onFailed(Exception exception, int id) {
                }
            });
        } catch (Exception e) {
            // Whatever exception occurred in the try, the upload is tagged as a server error and
            // carries all of N1 as JSON.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "n39_a is null:" + JSON.toJSONString(SharedData.getInstance(null).getN1()));
        }
    }

    /**
     * 请求视频详情信息
     */

    public void getVideoInfo(String videoId) {
        Log.i("TAG", "从首页传过来的id—— videoInfoPresenter.getVideoInfo(videoId);==" + videoId);
        Log.i("videoInfo", "start getVideoInfo");
        try {
            // Requests get_video_info_v3 for video type 0; videoId is inserted without URL
            // encoding.
            HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN39_a().getUrl() + "?nns_func=get_video_info_v3&nns_video_id=" + videoId + "&nns_video_type=0", new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String result, int id) {
                    Log.i("videoInfo", "succeed getVideoInfo");

                    //需要解析数据
                    Log.i("TAG", "获取数据" + result);
                    Log.i("TAG", "id=====" + id);
                    // The body is parsed twice: here by fastjson into VideoInfo, and again below
                    // by org.json to extract the abstract.
                    VideoInfo videoInfo = JSON.parseObject(result, VideoInfo.class);
                    if (videoInfoInterface != null) {
                        videoInfoInterface.getVideoInfo(videoInfo);
                        // The abstract is delivered only after getVideoInfo, and only if
                        // i.arg_list.vod_info exists. If any level is missing, optJSONObject
                        // returns null, the next call throws, and the empty catch skips
                        // getAbstract.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String videoAbstract = jsonObject.optJSONObject("i").optJSONObject("arg_list")
                                    .optJSONObject("vod_info").optString("abstract", "");
                            videoInfoInterface.getAbstract(videoAbstract);
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onFailed(Exception exception, int id) {
                    Log.i("videoInfo", "failed getVideoInfo");

                    // Of the four requests, only this one reports a network failure to the
                    // listener, through netError.
                    if (videoInfoInterface != null) {
                        videoInfoInterface.netError();
                    }
                }
            });
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "n39_a is null:" + JSON.toJSONString(SharedData.getInstance(null).getN1()));
        }
    }

    /**
     * 加入收藏列表，成功后需要处理,主要加入的是那个资产库
     */

    public void addCollection(String videoId,String mediaId,String categoryId) {
        try {
            // Sends add_collect_v2 to the N40 URL with fixed video type 0 and index 0. videoId,
            // mediaId and categoryId are inserted without URL encoding.
            HttpUtils.getInstance().getHttpData(SharedData.getInstance(null).getN1().getN40_a().getUrl() + "?nns_func=add_collect_v2&nns_video_id=" + videoId + "&nns_video_type=0&nns_video_index=0&nns_media_asset_id=" + mediaId + "&nns_category_id=" + categoryId, new HttpUtils.HttpCallBack() {
                @Override
                public void onSucceed(String result, int id) {
                    // The response is mapped to Collection and passed on; a failed request
                    // produces no callback.
                    Collection collection = JSON.parseObject(result, Collection.class);
                    if (videoInfoInterface != null) {
                        videoInfoInterface.addCollection(collection);
                    }
                }

                @Override
                public void onFailed(Exception exception, int id) {
                }
            });
        } catch (Exception e) {
            // This message names N40, the entry this request reads.
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "n40_a is null:" + JSON.toJSONString(SharedData.getInstance(null).getN1()));
        }
    }

    /**
     * 获取推荐数据
     *
     * @param videoId :视频id
     */

    public void getRecommend(String videoId, String typeId) {
        try {

            // Asks for 20 items from page 0, sorted by click. nns_media_assets_category_id is
            // videoId and typeId joined by # and URL-encoded; for example, video 12 and type 3
            // give 12%233.
            HttpUtils.getInstance().getHttpData
                    (SharedData.getInstance(null).getN1().getN39_a().getUrl() +
                                    "?&nns_func=get_media_assets_item_by_labels_v2&nns_page_size=20&nns_page_index=0&nns_category_id=" +
                                    typeId +
                                    "&nns_video_type=0&nns_sort_type=click&nns_media_assets_id=" +
                                    videoId + "&nns_media_assets_category_id=" +
                                    URLEncoder.encode(videoId + "#" + typeId),
                            new HttpUtils.HttpCallBack() {
                                @Override
                                public void onSucceed(String result, int id) {
                                    try {
                                        // The result, the page control and each il entry are
                                        // copied field by field, with a default for every absent
                                        // key.
                                        JSONObject jsonObject = new JSONObject(result);
                                        VideoRecommend vR = new VideoRecommend();
                                        VideoRecommend.ResultBean resultBean = new VideoRecommend.ResultBean();
                                        // A missing result object makes optJSONObject return null
                                        // and this line throw. The catch then uploads the body,
                                        // and the listener is not called.
                                        resultBean.setReason(jsonObject.optJSONObject("result").optString("reason", ""));
                                        resultBean.setState(jsonObject.optJSONObject("result").optInt("state", 0));
                                        vR.setResult(resultBean);
                                        VideoRecommend.LBean lBean = new VideoRecommend.LBean();

                                        VideoRecommend.LBean.PageCtrlBean pageCtrlBean = new VideoRecommend.LBean.PageCtrlBean();

                                        // cur_page and total_rows are read as strings defaulting
                                        // to "0", while total_page is an int defaulting to 0.
                                        pageCtrlBean.setCur_page(jsonObject.optJSONObject("l").optJSONObject("page_ctrl").optString("cur_page", "0"));
                                        pageCtrlBean.setTotal_page(jsonObject.optJSONObject("l").optJSONObject("page_ctrl").optInt("total_page", 0));
                                        pageCtrlBean.setTotal_rows(jsonObject.optJSONObject("l").optJSONObject("page_ctrl").optString("total_rows", "0"));
                                        lBean.setPage_ctrl(pageCtrlBean);

                                        List<VideoRecommend.LBean.IlBean> listIl = new ArrayList<>();
                                        // A missing il array leaves ja null, so ja.length() throws
                                        // and the whole recommendation goes to the catch.
                                        JSONArray ja = jsonObject.optJSONObject("l").optJSONArray("il");
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jsonObject1 = ja.optJSONObject(i);
                                            VideoRecommend.LBean.IlBean ilBean = new VideoRecommend.LBean.IlBean();
                                            ilBean.setId(jsonObject1.optString("id", ""));
                                            // An item without its own category falls back to the
                                            // requested typeId.
                                            ilBean.setCategory(jsonObject1.optString("category", typeId));
                                            ilBean.setImg_big(jsonObject1.optString("img_big", ""));
                                            ilBean.setAssists_order(jsonObject1.optString("assists_order", ""));
                                            ilBean.setImg_h(jsonObject1.optString("img_h", ""));
                                            ilBean.setImg_normal(jsonObject1.optString("img_normal", ""));
                                            ilBean.setImg_s(jsonObject1.optString("img_s", ""));
                                            ilBean.setImg_small(jsonObject1.optString("img_small", ""));
                                            ilBean.setImg_v(jsonObject1.optString("img_v", ""));
                                            ilBean.setMark(jsonObject1.optString("mark", ""));
                                            ilBean.setName(jsonObject1.optString("name", ""));
                                            ilBean.setType(jsonObject1.optString("type", ""));

                                            VideoRecommend.LBean.IlBean.ArgListBean argListBean = new VideoRecommend.LBean.IlBean.ArgListBean();

                                            // Every item must carry an arg_list object. One item
                                            // without it throws here and discards the entire list,
                                            // not just that item.
                                            argListBean.setAll_index(jsonObject1.optJSONObject("arg_list").optString("all_index", ""));
                                            argListBean.setArea(jsonObject1.optJSONObject("arg_list").optString("area", ""));
                                            argListBean.setAsset_import_id(jsonObject1.optJSONObject("arg_list").optString("asset_import_id", ""));
                                            argListBean.setCollect_count(jsonObject1.optJSONObject("arg_list").optString("collect_count", ""));
                                            // new_index and time_len are read as ints defaulting
                                            // to 0; the other arg_list fields are read as strings.
                                            argListBean.setNew_index(jsonObject1.optJSONObject("arg_list").optInt("new_index", 0));
                                            argListBean.setOnline_time(jsonObject1.optJSONObject("arg_list").optString("online_time", ""));
                                            argListBean.setView_type(jsonObject1.optJSONObject("arg_list").optString("view_type", ""));
                                            argListBean.setVideo_type(jsonObject1.optJSONObject("arg_list").optString("video_type", ""));
                                            argListBean.setVideo_id(jsonObject1.optJSONObject("arg_list").optString("video_id", ""));
                                            argListBean.setVideo_director(jsonObject1.optJSONObject("arg_list").optString("video_director", ""));
                                            argListBean.setVideo_actor(jsonObject1.optJSONObject("arg_list").optString("video_actor", ""));
                                            argListBean.setUser_score(jsonObject1.optJSONObject("arg_list").optString("user_score", ""));
                                            argListBean.setTime_len(jsonObject1.optJSONObject("arg_list").optInt("time_len", 0));
                                            argListBean.setPoint(jsonObject1.optJSONObject("arg_list").optString("point", ""));
                                            argListBean.setPlay_count_v2(jsonObject1.optJSONObject("arg_list").optString("play_count_v2", ""));
                                            argListBean.setNew_index_release_time(jsonObject1.optJSONObject("arg_list").optString("new_index_release_time", ""));
                                            argListBean.setIs_show_new_index(jsonObject1.optJSONObject("arg_list").optString("is_show_new_index", ""));
                                            ilBean.setArg_list(argListBean);
                                            listIl.add(ilBean);
                                        }

                                        lBean.setIl(listIl);
                                        vR.setL(lBean);
                                        // The listener receives the model only after every item
                                        // has been parsed.
                                        if (videoInfoInterface != null) {
                                            videoInfoInterface.getRecommend(vR);
                                        }
                                    } catch (Exception e) {
                                        // Any parse failure uploads the raw response body, tagged
                                        // as a server error.
                                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "data is undefine:" + result);
                                    }
                                }

                                // Network failures for recommendations produce no callback.
                                @Override
                                public void onFailed(Exception exception, int id) {
                                }
                            });
        } catch (Exception e) {
            ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER, "n39_a is null:" + JSON.toJSONString(SharedData.getInstance(null).getN1()));
        }
    }


}
