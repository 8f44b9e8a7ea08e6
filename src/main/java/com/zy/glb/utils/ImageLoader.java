package com.zy.glb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zy.glb.R;
import com.zy.glb.contract.GifListener;
import com.zy.glb.widget.NiceImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps Glide image loading for views. It covers plain or relative URLs, URLs that keep the
 * current picture as placeholder, local file paths, GIF resources that hide themselves when done,
 * remote GIFs and uncached WebP resources. Most loaders first return early when given a destroyed
 * Activity, because Glide.with rejects one. loadGifImage is the involved path: it reads per-frame
 * delays from Glide's private GIF decoder through reflection, to know when the animation ends.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // The application context ties the request to the app's lifetime rather than to one
        // screen.
        Context newContext = context == null ? null : context.getApplicationContext();
        if (newContext instanceof Activity && (((Activity) newContext).isDestroyed()))
            return;
        // A null or empty url loads nothing and leaves the view's current image.
        if (TextUtils.isEmpty(url))
            return;
        // Relative paths get the media base prefix; for example, "a/b.png" becomes
        // "media.example/a/b.png".
        if (!url.startsWith("http")) {
            url = "media.example/" + url;
        }
        if (imageView instanceof NiceImageView){
            if (!url.equals("media.example/")){
                ((NiceImageView) imageView).setMaskColor(0);
                if (((NiceImageView) imageView).isCircle){
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            // Circle views get the avatar icon as placeholder and error image, high priority and
            // no cross-fade; other views get a plain default load.
            if (((NiceImageView) imageView).isCircle){
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.avatar_icon)
                        .dontAnimate()
                        .error(R.mipmap.avatar_icon)
                        .priority(Priority.HIGH);
                Glide.with(newContext).load(url).apply(options).into(imageView);
            }else {
                Glide.with(newContext)
                        .load(url)
                        .into(imageView);
            }

        }else {
            Glide.with(newContext)
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * 加载url，以当前图片作为占位图
     */
    public static void loadUrlImage(Context context, String url, ImageView imageView) {
        if (context instanceof Activity && (((Activity) context).isDestroyed()))
            return;
        // Using the current drawable as placeholder, with dontAnimate, keeps the old picture on
        // screen until the new one replaces it without a fade.
        Glide.with(context)
                .load(url)
                .placeholder(imageView.getDrawable())
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载url并做缓存操作
     *
     * @param context   上下文对象
     */
    public static void loadUrlCache(Context context, String url, final ImageView imageView) {
        Context newContext = context == null ? null : context.getApplicationContext();
        if (newContext instanceof Activity && (((Activity) newContext).isDestroyed()))
            return;
        // The memory cache stays on, and DiskCacheStrategy.ALL stores both the source and the
        // decoded result, so repeat loads of the same url are served locally.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .placeholder(imageView.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // A CustomTarget sets the drawable by hand; its empty onLoadCleared leaves the last
        // picture in the view when Glide clears the request.
        Glide.with(newContext).load(url)
                .apply(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                });
    }

    public static void loadUriImage(Context context, String uri, ImageView imageView) {
        // The string is treated as a local file path and turned into a file Uri.
        Glide.with(context)
                .load(Uri.fromFile(new File(uri)))
                .into(imageView);
    }

    public static void loadGifImage(Context context, Integer res, ImageView imageView,GifListener gifListener) {
        // Defaults to playing the GIF once.
        loadGifImage(context, res, imageView,gifListener,1);
    }

    /**
     * 加载本地GIF动画，播放结束后隐藏控件并回调
     */
    public static void loadGifImage(Context context, Integer res, ImageView imageView, GifListener gifListener,int count) {
        if (context == null)
            return;
        if (context instanceof Activity && (((Activity) context).isDestroyed()))
            return;
        // The view is made visible before loading, because the scheduled hide makes it GONE
        // afterwards.
        if (null!=imageView){
            imageView.setVisibility(View.VISIBLE);
        }
        Glide.with(context).asGif().load(res)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling; no
                        // hide is scheduled then.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        resource.setLoopCount(count);
                        try {
                            // 通过反射取得GIF解码器，累加每帧时长得到总播放时长
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            Class<?> gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field frameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                            frameLoaderField.setAccessible(true);
                            Class<?> gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            // Follows GifDrawable.state, then frameLoader, then gifDecoder. If a
                            // private name is not found, the catch only prints the trace, and the
                            // view is then never hidden and gifListener is never called.
                            Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(resource)));
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);
                            resource.setLoopCount(count);
                            int duration = 0;
                            // duration is the sum of frame delays for a single loop, played count
                            // times. For example, 20 frames of 50 ms played once give 1000 ms, so
                            // the view hides after 2500 ms.
                            int frameCount = resource.getFrameCount();
                            for (int i = 0; i < frameCount; i++) {
                                // getDelay returns the delay of frame i in milliseconds.
                                int delay = (int) getDelay.invoke(gifDecoder, i);
                                duration += delay;
                            }
                            imageView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                   if (null!=imageView){
                                       imageView.setVisibility(View.GONE);
                                       imageView.setImageDrawable(null);
                                       if (null!=gifListener){
                                           gifListener.gifPlayComplete(imageView);
                                       }
                                   }
                                }
                            }, duration * Math.max(count, 1) + 1500);

                        } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still put the drawable into the view.
                        return false;
                    }

                })
                .into(imageView);
    }
    /**
     * 加载GIF url
     */
    public static void loadGifUriImage(Context context, String url, ImageView imageView) {
        if (context == null)
            return;
        if (context instanceof Activity && (((Activity) context).isDestroyed()))
            return;
        // Unlike loadGifImage, no loop count, hiding or callback is applied.
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * 加载WebP图，不做缓存
     */
    public static void loadWebPImage(Context context, Integer res, ImageView imageView) {
        if (context == null)
            return;
        if (context instanceof Activity && (((Activity) context).isDestroyed()))
            return;
        // Both memory and disk caches are skipped, so every call decodes the resource again.
        Glide.with(context).load(res).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

}
