/*
 * Tests FileOperator.moveFile on a JUnit temporary folder, which is deleted after each test, and
 * where ToastUtils places a toast. moveFile must return false and keep the source whenever a copy
 * fails, and must create missing destination folders.
 */
package com.zy.glb.utils;

import android.view.Gravity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aMoveThatCannotCopyKeepsTheSource() throws Exception {
        // Copying a.txt fails: the target already has a folder of that name.
        File source = dir.newFolder("videos");
        File nested = new File(source, "a.txt");
        assertTrue(nested.createNewFile());
        File target = dir.newFolder("moved");
        assertTrue(new File(target, "a.txt").mkdir());
        // Folder moves pass paths ending in a slash. The failed copy makes moveFile return false,
        // and the source file must still be there.
        assertFalse(FileOperator.moveFile(source.getPath() + "/", target.getPath() + "/"));
        assertTrue(nested.exists());

        // A single file, moved to a path that is a file and not a folder.
        File file = dir.newFile("b.mp4");
        assertFalse(FileOperator.moveFile(file.getPath(), dir.newFile("c").getPath()));
        assertTrue(file.exists());

        // Into folders that don't exist yet, the file arrives.
        assertTrue(FileOperator.moveFile(file.getPath(), dir.getRoot() + "/x/y"));
        assertTrue(new File(dir.getRoot(), "x/y/b.mp4").exists());
    }

    @Test
    public void showGravityShowsAtTheGravityAsked() {
        ToastUtils.showToast(RuntimeEnvironment.getApplication(), "已保存");
        // showToast runs first, so the assertion shows that showGravity's toast replaced it as the
        // latest and carries TOP gravity.
        ToastUtils.showGravity(RuntimeEnvironment.getApplication(), "已复制", Gravity.TOP);
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    }
}
