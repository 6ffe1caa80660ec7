/*
 * Decodes a stream of HEVC chunks onto this view's surface with MediaCodec in asynchronous mode.
 * Callers push byte arrays through onReceived into video_data_Queue. The codec reports free input
 * slots, which are kept in mFreeInputIndices, and feedInput pairs one slot with one chunk while
 * both queues are non-empty; it is called from both sides. Decoded buffers are released straight
 * to the surface. The codec is created when the surface appears and is stopped and released, under
 * the same monitor feedInput holds, when the surface is destroyed.
 */
package com.veldadex.kznktv.selfview;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MySurfaceView extends SurfaceView {
    private final String TAG = "MySurfaceView";
    private final int VIDEO_WIDTH = 1920;
    private final int VIDEO_HEIGHT = 1080;
    private final int FRAME_RATE = 30;
    private final String VIDEOFORMAT_HEVC = "video/hevc";
    private String mMimeType = VIDEOFORMAT_HEVC;
    private MediaCodec mMediaCodec;
    /**
     * Encoded chunks waiting for an input buffer; bounded at 1000, so put in onReceived blocks the
     * caller once it is full.
     */
    public volatile BlockingQueue<byte[]> video_data_Queue = new ArrayBlockingQueue<byte[]>(1000);
    /**
     * Indices of codec input buffers handed over by onInputBufferAvailable and not yet filled;
     * unbounded.
     */
    private final BlockingQueue<Integer> mFreeInputIndices = new LinkedBlockingQueue<Integer>();
    private Surface mSurface;

    public MySurfaceView(Context context) {
        super(context);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor registers the holder callback; with the other two, no codec is
        // ever created.
        getHolder().addCallback(mCallBack);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private SurfaceHolder.Callback mCallBack = new SurfaceHolder.Callback2() {
        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The surface is stored before init because configure renders decoded frames to it.
            mSurface = holder.getSurface();
            init();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e("-----sc","width:"+width+"height:"+ height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Locks the same monitor as the synchronized feedInput, so the feed loop cannot touch
            // the codec while it is released; once it is null the loop condition stops. Old
            // indices belong to the released codec and are dropped.
            synchronized (MySurfaceView.this) {
                if (mMediaCodec != null) {
                    mMediaCodec.stop();
                    mMediaCodec.release();
                    mMediaCodec = null;
                }
                mFreeInputIndices.clear();
            }
        }
    };

    /**
     * Creates the decoder, sets the callback before configure as asynchronous mode requires, then
     * configures a 1920x1080 format on mSurface and starts it. If creation throws, it returns
     * before configure.
     */
    private void init() {
        try {
            mMediaCodec = MediaCodec.createDecoderByType(mMimeType);
            mMediaCodec.setCallback(new MediaCodec.Callback() {
                //输入缓冲区可用时回调
                @Override
                public void onInputBufferAvailable(MediaCodec codec, int index) {
                    //写入比特流数据（通过队列传递）
                    mFreeInputIndices.offer(index);
                    // Input slots and data arrive on different threads; whichever arrives second
                    // triggers the pairing.
                    feedInput();
                }

                //输出缓冲区可用时回调
                @Override
                public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                    // Passing true renders the buffer to the configured surface as it is released.
                    codec.releaseOutputBuffer(index, true);
                    Log.e("---------2",System.currentTimeMillis()+ "");

                }

                @Override
                public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                    Log.e("---------",e.getErrorCode()+"");
                }

                @Override
                public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
                    format.toString();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType, VIDEO_WIDTH, VIDEO_HEIGHT);
        mMediaCodec.configure(mediaFormat, mSurface, null, 0);
        mMediaCodec.start();
    }

    private synchronized void feedInput() {
        // Each pass consumes exactly one index and one chunk; a chunk must fit in the codec's
        // input buffer for put to succeed.
        while (mMediaCodec != null && !mFreeInputIndices.isEmpty() && !video_data_Queue.isEmpty()) {
            int index = mFreeInputIndices.poll();
            byte[] vedio_data = video_data_Queue.poll();
            ByteBuffer inputBuffer = mMediaCodec.getInputBuffer(index);
            inputBuffer.put(vedio_data, 0, vedio_data.length);
            // The presentation time in microseconds is frameCount times 25; for example, the fifth
            // chunk (frameCount 4) gets 100.
            mMediaCodec.queueInputBuffer(index, 0, vedio_data.length, frameCount * 25, 0);
            frameCount++;
            Log.e("---------1", System.currentTimeMillis()+"");
        }
    }

    /**
     * 用于存放帧数序号
     */
    int frameCount = 0;

    /**
     * 视频数据传入后，放入解码队列
     *
     * @param data
     */
    public void onReceived(final byte[] data) {
        // Blocks while the queue holds 1000 chunks. On interrupt the chunk is dropped, but
        // feedInput still runs for what is queued.
        try {
            video_data_Queue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        feedInput();
    }

}
