/*
 * Checks that the image browser route opens a pager at the given position. A long press on the
 * shown image and a tap on the dialog's positive button must save that image to external storage.
 * served uploads a local PNG to the test gateway under the name the browser will request, and
 * returns the URL the gateway gives back. The image is therefore really fetched over HTTP before
 * the long press.
 */
package com.taobao.common.ui.activity;

import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.auction.ShellScreens.open;
import static com.taobao.auction.ShellScreens.text;
import static com.taobao.auction.ShellScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.taobao.auction.ShellScreens;
import com.taobao.common.R;
import com.taobao.common.util.PicUtil;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    /** an image the gateway serves, named as the browser asks for it (its sized url is itself) */
    private static String served(String name) throws Exception {
        // The sized URL's last path segment becomes the upload name, so the browser's sized
        // request for this image finds the uploaded bytes.
        String sized = PicUtil.getSizedUrlQ90("http://cdn/" + name, PicUtil.bannerSizes);
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("auction.gateway") + "/upload?name="
                + sized.substring(sized.lastIndexOf('/') + 1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // The path is relative, so the test must run with the module directory as its working
        // directory.
        out.write(Files.readAllBytes(Paths.get("src/main/res/drawable/default_loading_big_base.png")));
        out.close();
        // The gateway answers the upload with JSON whose url field is the address to put in the
        // route.
        String url = JSON.parseObject(new String(readAll(c.getInputStream()), "UTF-8")).getString("url");
        c.disconnect();
        return url;
    }

    /**
     * Reads in 4096-byte chunks until read returns -1 and closes the stream itself; callers must
     * not reuse it.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    @Before
    public void setUp() {
        ShellScreens.ownThreads();
    }

    @After
    public void closeScreens() {
        ShellScreens.closeAll();
    }

    @Test
    public void theRouteShowsTheImagesFromTheGivenOneAndALongPressSavesIt() throws Exception {
        // Mounted external storage is needed for the save to reach the Pictures directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String images = "[\"" + served("a") + "\",\"" + served("b") + "\"]";
        // Two images with position=1 open the pager on the second one, as the next asserts check.
        final ImageBrowserActivity browser = open("auction://com.taobao.common/ImageBrowserActivity?images="
                + Uri.encode(images) + "&position=1&isFullScreen=false", ImageBrowserActivity.class);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // a long press on the shown image (once it came from the gateway)
        final PhotoView image = (PhotoView) browser.findViewById(R.id.image);
        // The long press is only meaningful once the bitmap has arrived; laying out the decor view
        // then gives the image a size, so the touch at 100,100 lands on it.
        waitUntil("the image", () -> image.getDrawable() instanceof BitmapDrawable);
        layOut(browser.getWindow().getDecorView());
        // Only ACTION_DOWN is sent; idling the looper for a second lets the long-press timeout
        // fire without any up event.
        image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(save);
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving finishes off the main thread, hence waiting for the toast before checking its
        // text.
        waitUntil("the saved image", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "auction");
        // Exactly one file must land in Pictures/auction, so the single press saved once.
        assertEquals(1, dir.listFiles().length);
    }
}
