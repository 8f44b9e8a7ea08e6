/*
 * Exercises the list screen's download button against the server's m1001.mp4 and the records kept
 * by DownLoadSqlTool. A full download must match the source file byte for byte and leave no
 * records behind. A resumed download is seeded with four range records where only the first part
 * is done. The zero bytes left in part 0 then show that only the other parts were fetched again. A
 * third test calls downloadStart and downloadProgress directly with 30000000 bytes and checks the
 * icon shown at the end.
 */
package com.zy.glb.activity;

import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.download.DownLoadInfo;
import com.zy.glb.utils.download.DownLoadSqlTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    private static final String URL = "http://127.0.0.1:8765/files/videos/m1001.mp4";
    /**
     * Both download tests read the finished file from this path under external storage.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), "egg/xxxxxxxxxx.mp4");
    private byte[] source;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        // Music off: Robolectric's player doubles a looping sound's events on every loop.
        SpUtil.putBoolean(RuntimeEnvironment.getApplication(), "背景音开关", true);
        // The expected bytes are read from the file the server serves, so the comparisons hold
        // whatever that file contains.
        source = Files.readAllBytes(new File("stubs/server/files/videos/m1001.mp4").toPath());
    }

    /** Taps download and waits until the bytes from this offset on have arrived. */
    private byte[] download(int from) throws Exception {
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        a.findViewById(R.id.download).performClick();
        byte[] want = Arrays.copyOfRange(source, from, source.length);
        // The loop runs for at most 30 rounds and stops once the file has full length and the
        // bytes from the offset match. The last settle and read happen either way, so a stalled
        // download shows up as a failed comparison rather than a hang.
        for (int i = 0; i < 30; i++) {
            TestSupport.settle();
            byte[] got = saved.exists() ? Files.readAllBytes(saved.toPath()) : new byte[0];
            if (got.length == source.length && Arrays.equals(want, Arrays.copyOfRange(got, from, got.length))) break;
        }
        TestSupport.settle();
        return Files.readAllBytes(saved.toPath());
    }

    @Test
    public void downloadsTheFileAndDropsItsRecordsWhenDone() throws Exception {
        assertArrayEquals(source, download(0));
        assertTrue(new DownLoadSqlTool().getInfos(URL).isEmpty());
    }

    @Test
    public void aFileOverTwentyOneMegabytesEndsWithTheFinishedIcon() {
        VideoListActivity a = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        a.downloadStart(30000000);
        a.downloadProgress(30000000);
        TestSupport.settle();
        assertTrue(((ImageView) a.findViewById(R.id.download)).getDrawable() instanceof GifDrawable);
    }

    @Test
    public void resumesFromTheRecordsLeftByAnInterruptedDownload() throws Exception {
        // Part 0 was done before (its bytes left as zeros here, so a second fetch would show),
        // the other three parts had not started.
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[source.length]);
        // The file is split into four parts by integer division, and the last part runs to the
        // final byte. For a length of 10, range is 2, so the parts are 0-1, 2-3, 4-5 and 6-9.
        int range = source.length / 4;
        List<DownLoadInfo> infos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            infos.add(new DownLoadInfo(i, i * range, i == 3 ? source.length - 1 : (i + 1) * range - 1, i == 0 ? range : 0, URL));
        }
        new DownLoadSqlTool().insertInfos(infos);

        byte[] got = download(range);
        // Part 0 must still be all zeros, as written above, which proves it was not fetched a
        // second time.
        assertArrayEquals(new byte[range], Arrays.copyOfRange(got, 0, range));
        assertArrayEquals(Arrays.copyOfRange(source, range, source.length), Arrays.copyOfRange(got, range, got.length));
        assertTrue(new DownLoadSqlTool().getInfos(URL).isEmpty());
    }
}
