/*
 * Runs the scanner end to end without a camera. pointCameraAt renders a code into a PGM frame file
 * and names that file in the camera manager's frame-file property. startScanner opens the scanner
 * route from a plain host activity, and resume fires the preview surface's created callbacks so
 * the camera opens. scanUntilSomethingOpens then advances frames and decoding until the
 * application records a started activity, whose class and extras the tests check. The history test
 * scans twice, each time in its own scanner, and then works on the stored history list.
 */
package com.taobao.qr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.ui.activity.ScanSwapHistoryActivity;
import com.taobao.common.event.AppraisalVinScanEvent;
import com.taobao.common.util.UriHandler;
import com.taobao.qr.MainActivity;
import com.taobao.qr.R;
import com.taobao.qr.fragment.CaptureCodeFragment;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import de.greenrobot.event.EventBus;
import gateway.GatewayRule;
import taobao.auction.base.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class QRActivityTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Scan results are read from the application's shadow, so a start made from any of the screens
     * is seen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** the screen the scanner is opened from */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        // Clearing the property keeps a frame left by one test away from a test that never points
        // the camera, such as the no-code one.
        System.clearProperty(CameraManager.FRAME_FILE_PROPERTY);
        ShellScreens.closeAll();
    }

    @Test
    public void aFrameHoldingAnAppLinkOpensTheLinkedScreen() throws Exception {
        pointCameraAt("auction://com.taobao.qr/main", BarcodeFormat.QR_CODE);
        QRActivity scanner = startScanner();

        Intent opened = scanUntilSomethingOpens();

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Finishing shows the scanner closes itself once it has handed the link on.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aFrameWithNoCodeKeepsScanning() throws Exception {
        QRActivity scanner = startScanner();

        // Null after all 100 rounds means that, with no frame file named, nothing was opened.
        assertNull(scanUntilSomethingOpens());

        CaptureCodeFragment fragment = fragmentOf(scanner);
        assertFalse(scanner.isFinishing());
        assertTrue(fragment.isInScanning());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.barCodeScanView).getVisibility());
    }

    @Test
    public void aCodeThatIsNoAppLinkGoesToTheSafetyPage() throws Exception {
        pointCameraAt("http://unknown.example/offer", BarcodeFormat.QR_CODE);
        QRActivity scanner = startScanner();

        Intent opened = scanUntilSomethingOpens();

        assertEquals("com.taobao.auction.ui.activity.QrHistorySafeActivity", opened.getComponent().getClassName());
        assertEquals("http://unknown.example/offer", opened.getStringExtra("CONTENT_ID"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void theCarVinModeReadsABarcodeAndHandsTheVinBack() throws Exception {
        VinListener listener = new VinListener();
        // The listener is registered before the scan starts so the event cannot be missed. It is
        // unregistered in finally so it receives nothing in later tests.
        EventBus.getDefault().register(listener);
        try {
            // CODE_39 is a one-dimensional format, which pointCameraAt draws 160 pixels tall
            // instead of square.
            pointCameraAt("LSVAU2180N2183294", BarcodeFormat.CODE_39);
            QRActivity.launchForAppraisalCarVin(host);
            // The VIN mode is launched by its own static entry, so the scanner intent is taken
            // from the host rather than from the route.
            QRActivity scanner = resume(shadowOf(host).getNextStartedActivity());

            // This mode answers with an event rather than a started screen, so the listener is
            // polled. 100 frames, each with a 20 ms real sleep, bound the wait.
            for (int i = 0; i < 100 && listener.vin == null; i++) {
                nextFrame();
            }

            assertEquals("LSVAU2180N2183294", listener.vin);
            assertTrue(scanner.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void theHistoryButtonListsTheScansNewestFirstOpensThemAndClearsThem() throws Exception {
        // Removing the stored history makes the list start empty, so exactly the two scans below
        // are counted.
        CacheManager.getInstance().getDefaultCache().remove("qr_history_list"); // a new user
        scan("auction://com.taobao.qr/main");
        scan("auction://com.taobao.treasure/main");

        ScanSwapHistoryActivity history = openHistory();
        RecyclerView list = (RecyclerView) history.findViewById(com.taobao.auction.R.id.swap_scan_recycler);
        // RecyclerView children exist only after layout, so getChildCount is read after laying out
        // the whole window.
        ShellScreens.layOut(history.getWindow().getDecorView());
        assertEquals(2, list.getChildCount());
        // Row 0 is the second scan and row 1 the first, which is the newest-first order.
        assertEquals(com.taobao.treasure.MainActivity.class.getName(), tap(list.getChildAt(0)));
        assertEquals(MainActivity.class.getName(), tap(list.getChildAt(1)));

        history.findViewById(com.taobao.auction.R.id.clear_btn).performClick();
        // The clear waits for confirmation; the positive button accepts it, and the idle lets the
        // list update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // Opening the history again shows the clearing reached the stored list, not only the
        // adapter on screen.
        history = openHistory();
        list = (RecyclerView) history.findViewById(com.taobao.auction.R.id.swap_scan_recycler);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** scans the link; the scanner finishes, and Android destroys it */
    private void scan(String link) throws Exception {
        pointCameraAt(link, BarcodeFormat.QR_CODE);
        startScanner();
        assertNotNull(scanUntilSomethingOpens());
        // Clearing the frame and closing the screens lets the next pointCameraAt and startScanner
        // begin with a fresh scanner.
        System.clearProperty(CameraManager.FRAME_FILE_PROPERTY);
        ShellScreens.closeAll();
    }

    /** presses the scanner's history button and starts the screen that the system finds for it */
    private ScanSwapHistoryActivity openHistory() {
        fragmentOf(startScanner()).getView().findViewById(R.id.kakalib_button_nav_right_history).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager instead of reading its component. An
        // implicit intent is therefore accepted as long as it resolves to the history screen.
        assertEquals(ScanSwapHistoryActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // The scanner is closed before the history screen is built from the same intent.
        ShellScreens.closeAll();
        return ShellScreens.build(ScanSwapHistoryActivity.class, opened);
    }

    /** the class of the screen that tapping the row opens */
    private String tap(View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    public static class VinListener {
        /**
         * volatile because the event may be posted from a thread other than the test's, which
         * polls this field.
         */
        volatile String vin;

        /**
         * EventBus of this generation finds handlers by the onEvent method name, so the name must
         * stay as it is.
         */
        public void onEvent(AppraisalVinScanEvent event) {
            vin = event.getVin();
        }
    }

    private QRActivity startScanner() {
        // Going through the route means resume also checks that the route maps to QRActivity.
        UriHandler.openUri(host, "auction://com.taobao.qr/qr");
        return resume(shadowOf(host).getNextStartedActivity());
    }

    /**
     * Starts the screen from its intent and lets the display create the preview surface, which
     * opens the camera.
     */
    private QRActivity resume(Intent intent) {
        assertEquals(QRActivity.class.getName(), intent.getComponent().getClassName());
        QRActivity scanner = ShellScreens.build(QRActivity.class, intent);
        // The preview is expected to be the first child of the fragment's view.
        SurfaceView preview = (SurfaceView) ((ViewGroup) fragmentOf(scanner).getView()).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so the callbacks are called by hand. Without
        // surfaceCreated the camera would not open and no frame would be decoded.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    private static CaptureCodeFragment fragmentOf(QRActivity scanner) {
        return (CaptureCodeFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fragmentScan);
    }

    /**
     * Runs camera frames and their decoding for a few seconds or until another screen opens.
     */
    private Intent scanUntilSomethingOpens() throws InterruptedException {
        // At most 100 rounds of a 20 ms sleep plus 70 ms of main-looper time, and a start recorded
        // in any round ends the search early.
        for (int i = 0; i < 100; i++) {
            nextFrame();
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (opened != null) {
                return opened;
            }
        }
        return null;
    }

    private static void nextFrame() throws InterruptedException {
        // The real sleep gives background decoding time to run. idleFor then advances the paused
        // main looper's clock by 70 ms and runs the tasks that fall due within it.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(70));
    }

    /**
     * Writes a 640x480 grey camera frame showing the code, and points the camera stand-in at it.
     */
    private void pointCameraAt(String content, BarcodeFormat format) throws Exception {
        int width = 640;
        int height = 480;
        // The code is rendered 360 wide, and 360 high for QR or 160 high for the other formats, so
        // it fits inside the 640x480 frame.
        BitMatrix code = new MultiFormatWriter().encode(content, format, 360, format == BarcodeFormat.QR_CODE ? 360 : 160);
        // The code is centred: for a 360x360 matrix, left is (640 - 360) / 2 = 140 and top is (480
        // - 360) / 2 = 60.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        // One byte per pixel, row after row, as the frame is greyscale: 640 * 480 = 307200 bytes.
        byte[] pixels = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inCode = x >= left && x < left + code.getWidth() && y >= top && y < top + code.getHeight();
                // Set modules of the code become black (0), and everything else, including the
                // area around the code, becomes white (255).
                pixels[y * width + x] = inCode && code.get(x - left, y - top) ? 0 : (byte) 255;
            }
        }
        File frame = tmp.newFile();
        try (OutputStream out = new FileOutputStream(frame)) {
            // A binary PGM header carries the P5 magic, the width and height, and 255 as the
            // largest grey value. The raw pixel bytes follow it directly.
            out.write(("P5\n" + width + " " + height + "\n255\n").getBytes("US-ASCII"));
            out.write(pixels);
        }
        // The property is set only after the file is closed, so the path it names already holds
        // the whole frame.
        System.setProperty(CameraManager.FRAME_FILE_PROPERTY, frame.getPath());
    }
}
