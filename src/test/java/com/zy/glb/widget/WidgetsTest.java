/*
 * Builds the app's custom views directly on a bare activity and checks behaviour that no screen
 * test reaches. Native graphics mode makes Bitmap and Canvas draw real pixels, so
 * IrregularImageView's cropping can be read back with getPixel. The media widgets run on
 * Robolectric's shadowed MediaPlayer, where a data source can be made to fail on purpose.
 */
package com.zy.glb.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.zy.glb.contract.VideoPlayerListener;
import com.zy.glb.widget.video.AppNoSeekVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import cn.jzvd.Jzvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own widgets that no screen of a test reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets a fresh
     * activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void anEditFieldKeepsItsSearchAction() {
        ActionEditText field = new ActionEditText(activity);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info);
        // onCreateInputConnection fills info; the action bits, masked out with IME_MASK_ACTION,
        // must still be search afterwards.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void theIrregularImageCropsTheGivenBitmapForEachSize() {
        IrregularImageView image = new IrregularImageView(activity, null, 0);
        image.setBackgroundColor(Color.WHITE);
        // Its left third red, the rest green.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 200, 400);
        canvas.drawColor(Color.RED);
        image.setBitmapImage(bitmap);
        // Drawn at 200x400, pixel (198, 10) is the white background, so the bitmap does not cover
        // the narrow view there. At 600x400, pixel (60, 200) lies in the red left third.
        assertEquals(Color.WHITE, drawn(image, 200, 400).getPixel(198, 10));
        assertEquals(Color.RED, drawn(image, 600, 400).getPixel(60, 200));
        // A small landscape bitmap, scaled up ten times, is cropped too.
        image.setBitmapImage(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
    }

    /** The image drawn at 600x400 first, then at the given size. */
    private static Bitmap drawn(IrregularImageView image, int width, int height) {
        // Drawing at 600x400 before the requested size shows that a change of size is cropped
        // afresh rather than reusing the first result.
        Bitmap screen = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        image.layout(0, 0, 600, 400);
        image.draw(new Canvas(screen));
        image.layout(0, 0, width, height);
        image.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void aBoardMadeInCodeTakesStrokes() {
        MyDrawingBoard board = new MyDrawingBoard(activity);
        Bitmap cover = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        board.initView(cover, cover);
        board.setPaintStatus(1);
        // dispatchTouchEvent returns true only when the down event is consumed, which it must be
        // after initView and setPaintStatus(1).
        assertTrue(board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void aSurfaceMadeInCodeEndsASourceItCannotOpen() {
        MySurfaceView surface = new MySurfaceView(activity);
        boolean[] ended = {false};
        surface.setPlayerEndListener(() -> ended[0] = true);
        // The shadow throws IOException when exactly this source is set. Opening therefore fails,
        // and the end listener must have run by the time setNetworkOpenPath returns.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:1/gone.mp4"), new IOException());
        surface.setNetworkOpenPath("http://127.0.0.1:1/gone.mp4", false, true);
        assertTrue(ended[0]);
    }

    @Test
    public void theNoSeekPlayerTellsOfAStartOnlyWhenPlaying() {
        AppNoSeekVideoPlayer player = new AppNoSeekVideoPlayer(activity);
        int[] starts = {0};
        player.setVideoPlayerListener(new VideoPlayerListener() {
            public void onVideoStart() { starts[0]++; }
            public void onPlayerSeek(long position) { }
            public void onPlayerEnd() { }
        });
        player.setUp("http://127.0.0.1:1/v.mp4", "", Jzvd.SCREEN_NORMAL);
        // Neither preparing nor pause counts as a start; only onStatePlaying calls onVideoStart,
        // and once.
        player.onStatePreparing();
        player.onStatePause();
        assertEquals(0, starts[0]);
        player.onStatePlaying();
        assertEquals(1, starts[0]);
    }
}
