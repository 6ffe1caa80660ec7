/*
 * A pager over banner beans that reports ten times the list length as its count and maps each page
 * back onto the list with modulo, so the same items repeat across pages. Each page inflates a
 * layout, loads the bean's big image with a shared RoundingParams, and, when clicked, opens
 * VideoInfoActivity with the bean's id. Focus scales the page's frame and switches its background.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged after setList rebuilds every
 * page.
 */
package com.veldadex.kznktv.ui.videolist.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veldadex.kznktv.R;
import com.veldadex.kznktv.model.VideoList;
import com.veldadex.kznktv.ui.videoplay.VideoInfoActivity;
import com.veldadex.kznktv.utils.ImageUtils;
import com.veldadex.kznktv.utils.SystemUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<VideoList.LBean.IlBean> list;
    private Context context;
    /**
     * Built once from SystemUtils.dp2px(context, 0) and applied to every page's image hierarchy.
     */
    private RoundingParams roundingParams;

    public ViewPagerAdapter(Context context, List<VideoList.LBean.IlBean> list) {
        this.context = context;
        roundingParams = RoundingParams.fromCornersRadius(SystemUtils.dp2px(context, 0));
        // Passing false keeps construction from calling notifyDataSetChanged, whereas setList
        // always notifies.
        setAdv(list, false);
    }

    private void setAdv(List<VideoList.LBean.IlBean> list, boolean redraw) {
        this.list = list;
        if (redraw) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // For example, 3 items give 30 pages; an empty list gives 0 pages, so no page is
        // instantiated and the modulo below is not reached.
        return list.size() * 10;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 items, page 17 maps to 17 % 3 = 2, the third bean.
        final int viewPos = position % list.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_videolist_viewpager, container, false);

        final FrameLayout item = view.findViewById(R.id.item);

        SimpleDraweeView image = view.findViewById(R.id.img);
        image.getHierarchy().setRoundingParams(roundingParams);
        initNormalPic(viewPos, image);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read inside a try; any exception or an empty id returns without
                // opening anything.
                String videoId = "";
                try {
                    videoId = list.get(viewPos).getId();
                } catch (Exception e) {
                    return;
                }
                if (videoId.equals("")) {
                    return;
                }
                // Only the videoId carries data; mediaAssetsId and categoryId are sent as empty
                // strings.
                context.startActivity(new Intent()
                        .setClass(context,
                                VideoInfoActivity.class)
                        .putExtra("videoId", videoId)
                        .putExtra("mediaAssetsId",
                                "")
                        .putExtra("categoryId", ""));
            }
        });
        item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).start();

                    item.setBackgroundResource(R.drawable.item_videolist_focuse);
                } else if (!hasFocus) {
                    ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).start();
                    item.setBackgroundResource(R.drawable.record_item_normal);
                }
            }
        });
        // The view is both added to the container and returned as the page key; isViewFromObject
        // then matches it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    //普通的网络图片
    private void initNormalPic(int viewPos, SimpleDraweeView image) {
        // A null bean or a null big-image URL skips loading, leaving the image empty.
        if (list.get(viewPos) != null && list.get(viewPos).getImg_big() != null) {
            ImageUtils.loadImage(list.get(viewPos).getImg_big(), image);
        }
    }

    public void setList(List<VideoList.LBean.IlBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed and recreate each one after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
