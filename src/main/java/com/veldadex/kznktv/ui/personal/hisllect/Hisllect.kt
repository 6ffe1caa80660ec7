/*
 * Loads and shows a user's watch history or collection list, and deletes entries from either. The
 * presenter keeps the selected HisllectType and the last parsed list, and drives a screen that
 * implements IHisllectView. The screen calls handleIntent to pick the first focus, toggleType to
 * choose a list, then fetchData. fetchData requests the matching list, parses it into PersonalBean
 * items and passes them to setView. delete sends the matching removal request and, once it
 * succeeds, asks the view to drop the row.
 */
package com.veldadex.kznktv.ui.personal.hisllect

import android.content.Intent

import com.veldadex.kznktv.SharedData
import com.veldadex.kznktv.api.Common
import com.veldadex.kznktv.api.UserService
import com.veldadex.kznktv.basic.BaseActivity
import com.veldadex.kznktv.basic.BasePresenter
import com.veldadex.kznktv.basic.IView
import com.veldadex.kznktv.model.PersonalBean
import com.veldadex.kznktv.selfview.SelfToast
import com.veldadex.kznktv.statistics.ErrorUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.json.JSONObject

class Hisllect{

    /**
     * Callbacks the presenter uses to drive the screen: focus changes, the loading indicator, the
     * list contents and removal of a single row.
     */
    interface IHisllectView : IView{
        fun requestFocusOnHistory()
        fun requestFocusOnCollection()
        fun goToDetail(bean: PersonalBean)
        fun showLoadingView()
        fun hiddenLoadingView()
        fun confirmDelete(bean: PersonalBean, position: Int)
        fun setView(data: List<PersonalBean>, hisllectType: HisllectType)
        /**
         * position is the index of the removed row. count is the presenter's list size when the
         * delete succeeds, and that size still includes the removed item.
         */
        fun removeData(position : Int , count: Int)
    }

    class IHisllectPresenter(val ctx: BaseActivity) : BasePresenter<IHisllectView>() {

        private var isCollec = false
        /**
         * Holds the items from the latest successful fetchData. Each fetch replaces it as a whole,
         * and delete does not change it.
         */
        var list: List<PersonalBean>
        /**
         * Chooses which list fetchData loads and which delete request is sent. It starts as
         * History.
         */
        var currentType: HisllectType

        init {
            this.list = emptyList()
            this.currentType = HisllectType.History
        }

        /**
         * Only the exact value COLLECT in the type extra focuses the collection list. Any other
         * value, or a missing extra, focuses history.
         */
        fun handleIntent(intent: Intent) {
            var type = intent.getStringExtra(INTENT_KEY_TYPE)
            when (type) {
                HisllectType.Collect.value -> {
                    view.requestFocusOnCollection()
                }
                else -> {
                    view.requestFocusOnHistory()
                }
            }
        }


        /**
         * Only records the type and does not reload anything, so fetchData must be called
         * afterwards to show the chosen list.
         */
        fun toggleType(type: HisllectType) {
            currentType = type
        }


        /**
         * Every outcome ends either in setView or in the network error view, whose refresh button
         * calls fetchData again.
         */
        fun fetchData() {
            var observable: Observable<String>
            if (currentType == HisllectType.Collect) {
                observable = UserService.fetchCollect(ctx).map(Common.mpaRepCheck())
            } else {
                observable = UserService.fetchPlaylist(ctx).map(Common.mpaRepCheck())
            }
            observable.subscribe(object : Consumer<String> {
                override fun accept(s: String) {
                    try {
                        val jsBody = JSONObject(s)
                        // Entries come from the il array inside the l object. A missing l, a
                        // missing il or an empty array all lead to an empty list being shown.
                        val jsArr = jsBody.optJSONObject("l")?.optJSONArray("il")
                        if (jsBody.optJSONObject("l") !== null && jsArr !== null && jsArr.length() != 0) {
                            // The list is rebuilt from scratch so that items from an earlier type
                            // or fetch never mix in. For example, three entries in il give exactly
                            // three beans, in server order.
                            list = listOf()
                            var bean: PersonalBean
                            for (i in 0..jsArr.length() - 1) {
                                val jsObj = jsArr.optJSONObject(i)
                                bean = PersonalBean()
                                bean.id = jsObj.optString("id", "")
                                bean.name = jsObj.optString("name", "")
                                bean.img_v = jsObj.optString("img_v", "")
                                // Each entry needs an arg_list object. Without one, this call runs
                                // on a null result and throws, and the whole response is then
                                // handled by the catch below.
                                bean.sets = jsObj.optJSONObject("arg_list").optString("video_all_index", "")
                                bean.played_time_len = jsObj.optJSONObject("arg_list").optInt("played_time_len", 0)
                                // Both episode counters default to 1, not 0, when absent. sets
                                // holds the same total as video_all_index, but as text.
                                bean.video_new_index = jsObj.optJSONObject("arg_list").optInt("video_new_index", 1)
                                bean.video_all_index = jsObj.optJSONObject("arg_list").optInt("video_all_index", 1)
                                bean.video_id = jsObj.optJSONObject("arg_list").optString("video_id", "")
                                bean.media_assets_id = jsObj.optJSONObject("arg_list").optString("media_assets_id", "")
                                bean.category = jsObj.optJSONObject("arg_list").optString("category", "")
                                list += bean
                            }
                            view.setView(list, currentType)
                        }else {
                            list = listOf()
                            view.setView(list, currentType)
                        }
                    }catch (e: Exception) {
                        // Any parsing failure, including malformed JSON, is reported together with
                        // the raw response, and the retry view is shown.
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:"+s)
                        ctx.showNetErrorView(object : BaseActivity.NetErrorViewListener{
                            override fun clickRefresh() {
                                fetchData()
                            }
                        })
                    }
                }
            },object :Consumer<Throwable>{
                override fun accept(e: Throwable) {
                    // A failed request shows its message as a toast and then shows the same retry
                    // view.
                    SelfToast.getInstance(ctx).showToast(e.message,e.message)
                    ctx.showNetErrorView(object : BaseActivity.NetErrorViewListener{
                        override fun clickRefresh() {
                            fetchData()
                        }
                    })
                }
            })

        }


        /**
         * index is the row in the view. currentType chooses the request, so the type must still
         * match the list the item came from.
         */
        fun delete(item: PersonalBean,index : Int) {
            if (currentType == HisllectType.History) {
                view.showLoadingView()
                // The row is removed only after the server confirms the delete. On failure the
                // loading view is hidden and the row stays.
                UserService.deletePlayList(ctx, item.id).map(Common.mpaRepCheck()).subscribe(object : Consumer<String> {
                    override fun accept(s: String?) {
                        view.hiddenLoadingView()
                        view.removeData(index, list.size)
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        view.hiddenLoadingView()
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:Playlist delete failed")
                    }
                })
            } else {
                // The video id is dropped from the shared collection ids first, before the server
                // request is sent.
                SharedData.getInstance(null).removeCollectionId(item.video_id)
                view.showLoadingView()
                UserService.deleteCollect(ctx, item.id).map(Common.mpaRepCheck()).subscribe(object : Consumer<String> {
                    override fun accept(s: String?) {
                        view.hiddenLoadingView()
                        view.removeData(index, list.size)
                    }

                }, object : Consumer<Throwable> {
                    override fun accept(e: Throwable?) {
                        view.hiddenLoadingView()
                        ErrorUtils.getInstance().uploadErrorData(ErrorUtils.ErrorType.SERVER,"data is undefine:Collect delete failed")
                    }
                })
            }
        }

    }
}
