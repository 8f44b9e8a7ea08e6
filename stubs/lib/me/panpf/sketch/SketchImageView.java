// Stand-in for Sketch (me.panpf.sketch): an ImageView that shows a drawable resource through Glide, animating GIFs when its options ask for it.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

public class SketchImageView extends ImageView {

    private final DisplayOptions options = new DisplayOptions();

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Options read by the next display call. */
    public DisplayOptions getOptions() {
        return options;
    }

    /**
     * Shows the resource. With GIF decoding on, a GIF plays as an animation; with it off, only its
     * first frame is shown. Other images show as they are either way.
     */
    public void displayResourceImage(@DrawableRes int resId) {
        if (options.isDecodeGifImage()) {
            Glide.with(this).load(resId).into(this);
        } else {
            Glide.with(this).asBitmap().load(resId).into(this);
        }
    }

    /** A plain resource replaces whatever Glide is still loading into this view. */
    @Override
    public void setImageResource(int resId) {
        Glide.with(this).clear(this);
        super.setImageResource(resId);
    }

    /**
     * Only the GIF switch exists here; Sketch's display options also cover resizing, caching,
     * shaping and more, none of which can be set.
     */
    public static class DisplayOptions {

        private boolean decodeGifImage;

        public DisplayOptions setDecodeGifImage(boolean decodeGifImage) {
            this.decodeGifImage = decodeGifImage;
            return this;
        }

        boolean isDecodeGifImage() {
            return decodeGifImage;
        }
    }
}
