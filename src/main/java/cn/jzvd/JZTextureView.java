/*
 * Measures the video surface from the display type and the video size the engine last reported to
 * JZMediaManager.
 */
package cn.jzvd;

import android.content.Context;
import android.view.TextureView;

/**
 * The video surface. It sizes itself by Jzvd.VIDEO_IMAGE_DISPLAY_TYPE: 0 keeps the video's own
 * aspect ratio, 1 fills the parent, 4 is 4:3 and 5 is 16:9, each as large as fits the parent.
 */
public class JZTextureView extends TextureView {

    public JZTextureView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0 these are the sizes the parent offers in its exact or at-most specs.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int videoWidth = JZMediaManager.instance().currentVideoWidth;
        int videoHeight = JZMediaManager.instance().currentVideoHeight;
        float ratio = 0;
        switch (Jzvd.VIDEO_IMAGE_DISPLAY_TYPE) {
            case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER:
                if (videoWidth > 0 && videoHeight > 0) {
                    ratio = (float) videoWidth / videoHeight;
                }
                break;
            case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_4_3:
                ratio = 4f / 3;
                break;
            case Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_16_9:
                ratio = 16f / 9;
                break;
            default:
                break;
        }
        // The ratio stays 0 for fill-parent, for an unknown video size and for any other type, and
        // the view then takes the parent's full size.
        if (ratio > 0 && width > 0 && height > 0) {
            // The overflowing side is shrunk: in 1920x1080 at 4:3, 1920 exceeds 1080*4/3 = 1440,
            // so the width becomes 1440; otherwise the height is cut to width / ratio.
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }
}
