/*
 * Loads images into Fresco SimpleDraweeView instances, from either a url string or a local
 * resource id. The fuller url overload first adjusts the view's own drawee hierarchy, then
 * installs a new controller. Those adjustments are the scale type, corner rounding, and a
 * placeholder and failure image chosen by a small code, and they remain on the view for later
 * loads. Url requests ask the pipeline for a 50 by 50 resize, and animated images start playing
 * automatically.
 */
package com.veldadex.kznktv.utils;

import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.veldadex.kznktv.R;

public class ImageUtils {
    /**
     * A null or empty url leaves the view's current controller untouched, so whatever was shown
     * before stays visible.
     */
    public static void loadImage(String url, SimpleDraweeView img) {
        if (!NullUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(50, 50))
                    .build();
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build();
            img.setController(mDraweeController);
        }
    }

    /**
     * isFill only ever switches to FIT_XY, and a zero radius skips rounding. Neither resets a
     * scale type or rounding set by an earlier call on the same view.
     */
    public static void loadImage(String url, SimpleDraweeView img, boolean isFill, int defaultImage, float mCornersRadius) {
        GenericDraweeHierarchy hierarchy = img.getHierarchy();
        if (isFill == true) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }

        if (mCornersRadius != 0) {
            RoundingParams rp = new RoundingParams();
            rp.setCornersRadius(mCornersRadius);
            hierarchy.setRoundingParams(rp);
        }


        int placeholderImageResource = 0;
        // defaultImage codes 1 to 5 each select one fixed resource. Any other value leaves the id
        // at 0, which means no placeholder is chosen.
        if (defaultImage == 1) {
            placeholderImageResource = R.drawable.image_default_1_1;
        } else if (defaultImage == 2) {
            placeholderImageResource = R.drawable.image_default_2_1;
        } else if (defaultImage == 3) {
            placeholderImageResource = R.drawable.image_default_3_4;
        } else if (defaultImage == 4) {
            placeholderImageResource = R.mipmap.via;
        } else if (defaultImage == 5) {
            placeholderImageResource = R.drawable.order_produ_card;
        }


        // The same resource serves as the placeholder while loading and as the failure image, both
        // stretched with FIT_XY. With id 0 the hierarchy keeps whatever placeholder and failure
        // image it already had.
        if (placeholderImageResource != 0) {
            hierarchy.setPlaceholderImage(placeholderImageResource, ScalingUtils.ScaleType.FIT_XY);
            hierarchy.setFailureImage(placeholderImageResource, ScalingUtils.ScaleType.FIT_XY);

        }

        // Unlike the two-argument overload, there is no empty check here; a null url leaves
        // the request empty so the placeholder is shown.
        ImageRequest imageRequest = url == null ? null : ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(50, 50))
                .build();
        Uri uri = url == null ? null : Uri.parse(url);
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        img.setController(mDraweeController);
    }

    /**
     * Shortcut that fills the view and applies no rounding.
     */
    public static void loadImage(String url, SimpleDraweeView img, int defaultImage) {
        loadImage(url, img, true, defaultImage, 0);
    }

    /**
     * Builds a Fresco local-resource uri whose path is the numeric resource id, so an app drawable
     * loads through the same pipeline. No resize is requested here.
     */
    public static void loadImage(int resource, SimpleDraweeView img) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(resource))
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        img.setController(mDraweeController);
    }
}
