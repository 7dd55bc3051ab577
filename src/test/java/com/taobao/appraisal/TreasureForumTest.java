/*
 * Tests the requester's side of the appraisal module: the entrance, step 1 for a bag, car or
 * watch, the photos of step 2 through the camera screens, and the car's step 3. The tests then
 * check where the request lands in the user's lists and what the gateway received. Before each
 * test the gateway is reset, a back camera is registered with the camera shadow and the requester
 * logs in; after each, the main looper is idled. The helpers build on one another: startRequest
 * taps a category card, the fill methods complete step 1 through pickers started for a result, and
 * takePhotosAndSubmit feeds album photos and waits for the screen after the upload. Picker results
 * are handed back explicitly with returnResult.
 */
package com.taobao.appraisal;

import static com.taobao.appraisal.AppraisalScreens.childWith;
import static com.taobao.appraisal.AppraisalScreens.fragment;
import static com.taobao.auction.ShellScreens.layOut;
import static com.taobao.appraisal.AppraisalScreens.logIn;
import static com.taobao.appraisal.AppraisalScreens.nextStarted;
import static com.taobao.appraisal.AppraisalScreens.open;
import static com.taobao.appraisal.AppraisalScreens.returnResult;
import static com.taobao.appraisal.AppraisalScreens.rowWith;
import static com.taobao.appraisal.AppraisalScreens.startForResult;
import static com.taobao.appraisal.AppraisalScreens.startNext;
import static com.taobao.appraisal.AppraisalScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.appraisal.model.treasure.publish.PublishInfoManager;
import com.taobao.appraisal.ui.activity.AuthenticateReportActivity;
import com.taobao.appraisal.ui.activity.BrandSelectorActivity;
import com.taobao.appraisal.ui.activity.CameraLauncher;
import com.taobao.appraisal.ui.activity.CitySelectActivity;
import com.taobao.appraisal.ui.activity.ExpendSelectorActivity;
import com.taobao.appraisal.ui.activity.ListTextIdSelectorActivity;
import com.taobao.appraisal.ui.activity.MonthSelectorActivity;
import com.taobao.appraisal.ui.activity.TreasureEntranceActivity;
import com.taobao.appraisal.ui.activity.TreasureForumStepOneBagActivity;
import com.taobao.appraisal.ui.activity.TreasureForumStepOneCarActivity;
import com.taobao.appraisal.ui.activity.TreasureForumStepOneCommonActivity;
import com.taobao.appraisal.ui.activity.TreasureForumStepThreeCarActivity;
import com.taobao.appraisal.ui.activity.TreasureForumStepTwoActivity;
import com.taobao.appraisal.ui.activity.TreasureSubmitResultActivity;
import com.taobao.appraisal.ui.fragment.AuthenticateDraftFragment;
import com.taobao.appraisal.ui.fragment.AuthenticatePendingFragment;
import com.taobao.appraisal.ui.fragment.AuthenticateReportFragment;
import com.taobao.auction.ShellScreens;
import com.taobao.auction.camera.CameraActivity;
import com.taobao.common.model.user.TreasureUserManager;
import com.taobao.common.ui.dialog.HDialog;
import com.taobao.auction.app.AuctionApplication;

import gateway.GatewayRule;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import taobao.auction.base.cache.CacheHelper;

/**
 * A request for an appraisal, through the module's routes: the entrance, step 1 by category, the
 * photos of step 2 (camera, upload) and the car's step 3, then the request in the user's lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuctionApplication.class)
public class TreasureForumTest {
    @ClassRule
    public static final GatewayRule GATEWAY = new GatewayRule();

    @Before
    public void freshData() throws Exception {
        // fastjson reads beans by reflection on Android (it has no ASM there), not by generated code
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        // Submissions add gateway records (the watch tests read the second treasures entry), so
        // every test starts from the reset data.
        GatewayRule.reset();
        // A back-facing camera with orientation 90 is registered as id 0, so the camera screen
        // finds a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The requester logs in before each test because every form is filled as that account.
        logIn("requester");
    }

    @After
    public void runWhatTheClicksPosted() {
        // the click listeners re-enable clicks from the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** opens the entrance and taps the category card at the position, after the templates arrived */
    static <T extends Activity> T startRequest(int card, final long catId, Class<T> form) throws Exception {
        final TreasureEntranceActivity entrance = open("auction://com.taobao.appraisal/ui/activity/TreasureEntranceActivity",
                TreasureEntranceActivity.class);
        // Waits until three category cards are laid out and the publish template for catId is
        // cached. The step-1 form needs that template; without it the form closes, as the template
        // test shows.
        final ViewPager pager = (ViewPager) entrance.findViewById(R.id.vpager_treasure_main);
        waitUntil("the categories and their templates", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layOut(pager);
                return pager.getChildCount() == 3 && PublishInfoManager.getInstance().hasConfig(catId);
            }
        });
        // card is the pager child index; the callers use 0 for the bag, 1 for the car and 2 for
        // the watch.
        pager.getChildAt(card).findViewById(R.id.btn_treasure_identify).performClick();
        return startNext(nextStarted(entrance, form), form);
    }

    /** fills the bag form; with every field but the style when leaveOutStyle */
    static TreasureForumStepOneBagActivity fillBagForm(boolean leaveOutStyle) throws Exception {
        TreasureForumStepOneBagActivity bag = startRequest(0, TreasureUserManager.getBagCatId(), TreasureForumStepOneBagActivity.class);
        bag.findViewById(R.id.bagBrand).performClick();
        Intent[] request = new Intent[1];
        // request[0] receives the intent BrandSelectorActivity was started with, so its result can
        // be returned to the form.
        BrandSelectorActivity brands = startForResult(bag, BrandSelectorActivity.class, request);
        ((GridView) brands.findViewById(R.id.brand_list)).performItemClick(null, 0, 0);
        returnResult(bag, request[0], brands);
        if (!leaveOutStyle) {
            // The style choice is found by tag and given a raw ACTION_UP at (1,1) with both times
            // set to now, rather than performClick. With leaveOutStyle the whole step is skipped,
            // so the form's check finds the style missing.
            View style = bag.findViewById(R.id.radioGroupBagStyle).findViewWithTag("bag_style_1");
            long now = SystemClock.uptimeMillis();
            style.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        ((RadioGroup) bag.findViewById(R.id.radioGroupBagSex)).findViewWithTag("bag_sex_1").performClick();
        ((RadioGroup) bag.findViewById(R.id.radioGroupBagUsedStatus)).findViewWithTag("bag_used_status_2").performClick();
        return bag;
    }

    /** the watch's category: its form asks for the month and the city of purchase; no places left today */
    static final long WATCH = 50012001;

    /** fills the watch form through its pickers (first brand and movement, newest month, first hot city) and goes on to the photos */
    static TreasureForumStepTwoActivity fillWatchForm() throws Exception {
        // The watch is the third card.
        TreasureForumStepOneCommonActivity watch = startRequest(2, WATCH, TreasureForumStepOneCommonActivity.class);
        View rows = watch.findViewById(R.id.container);
        Intent[] request = new Intent[1];
        // Each form row is found by its tag in the form's container, and one request array is
        // reused for every picker.
        rows.findViewWithTag("watch_brand").performClick();
        BrandSelectorActivity brands = startForResult(watch, BrandSelectorActivity.class, request);
        ((GridView) brands.findViewById(R.id.brand_list)).performItemClick(null, 0, 0);
        returnResult(watch, request[0], brands);
        rows.findViewWithTag("watch_movement").performClick();
        ListTextIdSelectorActivity movements = startForResult(watch, ListTextIdSelectorActivity.class, request);
        // ShellScreens.text finds the list entry by its visible text, and the click goes through
        // the ListView that holds it.
        TextView movement = ShellScreens.text(movements, "自动机械");
        ((ListView) movement.getParent()).performItemClick(movement, 0, 0);
        returnResult(watch, request[0], movements);
        rows.findViewWithTag("watch_buy_time").performClick();
        MonthSelectorActivity months = startForResult(watch, MonthSelectorActivity.class, request);
        months.onChildClick(null, null, 0, 0, 0);
        returnResult(watch, request[0], months);
        rows.findViewWithTag("watch_city").performClick();
        CitySelectActivity cities = startForResult(watch, CitySelectActivity.class, request);
        ((ListView) cities.findViewById(R.id.citys)).performItemClick(null, 1, 1);
        returnResult(watch, request[0], cities);

        watch.findViewById(R.id.submit).performClick();
        return startNext(nextStarted(watch, TreasureForumStepTwoActivity.class), TreasureForumStepTwoActivity.class);
    }

    static Uri photo(String name) throws Exception {
        // Writes a 400x300 bitmap as JPEG at quality 90 into the cache dir and returns its file
        // uri. The album pick then points at an existing file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Takes the photos of step 2 from the album of the camera screen, one for each required slot,
     * uploads them and submits; answers the screen the submission leads to.
     */
    static Intent takePhotosAndSubmit(final TreasureForumStepTwoActivity two, int photos) throws Exception {
        final GridView grid = (GridView) two.findViewById(R.id.gridview);
        // Tapping the first cell starts CameraLauncher for a result, and that starts
        // CameraActivity for a result. Both request intents are kept so the results can be
        // returned up the chain.
        grid.performItemClick(null, 0, 0);
        Intent[] launch = new Intent[1];
        CameraLauncher launcher = startForResult(two, CameraLauncher.class, launch);
        Intent[] shoot = new Intent[1];
        CameraActivity camera = startForResult(launcher, CameraActivity.class, shoot);
        for (int i = 0; i < photos; i++) {
            camera.findViewById(com.taobao.auction.camera.R.id.camera_album).performClick();
            // Each album tap starts an ACTION_PICK for a result. Answering it with a new photo uri
            // adds one photo, so the loop runs once per photo wanted.
            Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo("photo" + i)));
        }
        camera.findViewById(com.taobao.auction.camera.R.id.camera_ok).performClick();
        // The camera's result goes to the launcher first, then the launcher's to step 2, the
        // reverse of the order they were started.
        returnResult(launcher, shoot[0], camera);
        returnResult(two, launch[0], launcher);

        // Submit must be enabled once the photos are in place.
        assertTrue(two.findViewById(R.id.submit).isEnabled());
        two.findViewById(R.id.submit).performClick();
        waitUntil("the upload question", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof HDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The upload question is an HDialog; its right button goes on with the upload.
        ShadowDialog.getLatestDialog().findViewById(com.taobao.common.R.id.right).performClick();
        final Intent[] next = new Intent[1];
        waitUntil("the upload and the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll lays the grid out again and looks for either end of step 2: the result
                // screen for the bag and watch, or step 3 for the car.
                layOut(grid);
                next[0] = nextStarted(two, TreasureSubmitResultActivity.class, TreasureForumStepThreeCarActivity.class);
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void aBagRequestWithTwoPhotosIsSubmittedAndShowsInMySubmittedList() throws Exception {
        TreasureForumStepOneBagActivity bag = fillBagForm(false);
        bag.findViewById(R.id.submit).performClick();
        TreasureForumStepTwoActivity two = startNext(nextStarted(bag, TreasureForumStepTwoActivity.class), TreasureForumStepTwoActivity.class);

        Intent result = takePhotosAndSubmit(two, 2);
        assertEquals(TreasureSubmitResultActivity.class.getName(), result.getComponent().getClassName());
        // IS_SUCCESS true means the submission was accepted.
        assertTrue(result.getBooleanExtra(TreasureSubmitResultActivity.IS_SUCCESS, false));

        // tabIndex=0 opens the tab whose AuthenticateReportFragment lists submitted requests.
        AuthenticateReportActivity mine = open("auction://com.taobao.appraisal/ui/activity/AuthenticateReportActivity?tabIndex=0",
                AuthenticateReportActivity.class);
        layOut(mine.findViewById(R.id.viewpager));
        View row = rowWith(fragment(mine, AuthenticateReportFragment.class), R.id.submittime);
        assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().contains("路易威登"));
    }

    @Test
    public void stepOneWithTheStyleLeftOutStaysWithItsMessage() throws Exception {
        TreasureForumStepOneBagActivity bag = fillBagForm(true);
        bag.findViewById(R.id.submit).performClick();

        // The message is shown as a custom toast view, so its text view is read rather than the
        // toast's plain text.
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(taobao.auction.base.R.id.toast_msg_txt);
        assertEquals("请完成表单后，再点击下一步", message.getText().toString());
        // No step-2 screen was started, so the form keeps the user at step 1.
        assertNull(nextStarted(bag, TreasureForumStepTwoActivity.class));
    }

    @Test
    public void aCarRequestGetsItsEstimatedPriceFromTheGateway() throws Exception {
        TreasureForumStepOneCarActivity car = startRequest(1, TreasureUserManager.getCarCatId(), TreasureForumStepOneCarActivity.class);
        Intent[] request = new Intent[1];

        car.findViewById(R.id.carCityCode).performClick();
        CitySelectActivity cities = startForResult(car, CitySelectActivity.class, request);
        ((ListView) cities.findViewById(R.id.citys)).performItemClick(null, 1, 1);
        returnResult(car, request[0], cities);

        car.findViewById(R.id.carBrand).performClick();
        BrandSelectorActivity brands = startForResult(car, BrandSelectorActivity.class, request);
        ((GridView) brands.findViewById(R.id.brand_list)).performItemClick(null, 0, 0);
        returnResult(car, request[0], brands);

        // Series and models come from the gateway only after the brand is chosen. Each poll clicks
        // the field and peeks, without removing, at the selector it started, until that intent's
        // "group" extra is non-empty.
        for (int selector : new int[]{R.id.carSeries, R.id.carModel}) {
            final View field = car.findViewById(selector);
            final TreasureForumStepOneCarActivity form = car;
            waitUntil("the choices of " + car.getResources().getResourceEntryName(selector), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    field.performClick();
                    return shadowOf(form).peekNextStartedActivityForResult() != null
                            && shadowOf(form).peekNextStartedActivityForResult().intent.getStringArrayListExtra("group").size() > 0;
                }
            });
            // Both selectors take the first entry of their first group.
            ExpendSelectorActivity choices = startForResult(car, ExpendSelectorActivity.class, request);
            choices.onChildClick(null, null, 0, 0, 0);
            returnResult(car, request[0], choices);
        }

        car.findViewById(R.id.carRegDate).performClick();
        MonthSelectorActivity months = startForResult(car, MonthSelectorActivity.class, request);
        months.onChildClick(null, null, 0, 0, 0);
        returnResult(car, request[0], months);
        ((EditText) car.findViewById(R.id.carMiles).findViewById(R.id.editText)).setText("3");

        car.findViewById(R.id.submit).performClick();
        TreasureForumStepTwoActivity two = startNext(nextStarted(car, TreasureForumStepTwoActivity.class), TreasureForumStepTwoActivity.class);
        // For a car, step 2 leads to step 3 instead of the result screen.
        final TreasureForumStepThreeCarActivity three = startNext(takePhotosAndSubmit(two, 2), TreasureForumStepThreeCarActivity.class);
        final TextView price = (TextView) three.findViewById(R.id.system_price);
        waitUntil("the estimated price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return price.getText().length() > 0;
            }
        });
        // The estimate must be a range of two numbers with two decimals each, between the currency
        // prefix and the unit suffix.
        assertTrue(price.getText().toString(), price.getText().toString().matches("￥\\d+\\.\\d{2}-\\d+\\.\\d{2}万"));
    }

    @Test
    public void theBagFormOpenedBeforeItsTemplateArrivedCloses() {
        // Removing the cached template for the bag category makes the form open without one, and
        // it must finish at once.
        CacheHelper.getInstance(RuntimeEnvironment.getApplication()).remove("PublishInfo" + TreasureUserManager.getBagCatId());
        assertTrue(Robolectric.buildActivity(TreasureForumStepOneBagActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aDraftLeftAtStepOneResumesWithItsChoices() throws Exception {
        TreasureForumStepOneBagActivity bag = fillBagForm(false);
        // Leaving step 1 with back keeps the choices as a draft.
        bag.onBackPressed();

        // tabIndex=2 opens the drafts tab, whose edit button resumes the form.
        AuthenticateReportActivity mine = open("auction://com.taobao.appraisal/ui/activity/AuthenticateReportActivity?tabIndex=2",
                AuthenticateReportActivity.class);
        layOut(mine.findViewById(R.id.viewpager));
        rowWith(fragment(mine, AuthenticateDraftFragment.class), R.id.editbutton).findViewById(R.id.editbutton).performClick();
        TreasureForumStepOneBagActivity resumed = startNext(nextStarted(mine, TreasureForumStepOneBagActivity.class),
                TreasureForumStepOneBagActivity.class);

        // The resumed form must show the same brand, sex and used status the draft was left with.
        assertTrue(((TextView) resumed.findViewById(R.id.selectedTextBagBrand)).getText().toString().contains("路易威登"));
        assertTrue(((RadioButton) resumed.findViewById(R.id.radioGroupBagSex).findViewWithTag("bag_sex_1")).isChecked());
        assertTrue(((RadioButton) resumed.findViewById(R.id.radioGroupBagUsedStatus).findViewWithTag("bag_used_status_2")).isChecked());
    }

    @Test
    public void aWatchRequestWithTheMonthAndCityOfPurchaseIsSubmitted() throws Exception {
        // Replaces the third treasureIndex record, taken to be the watch's, with a copy whose num
        // is 1. The category then has a place left today, while the other watch test keeps the
        // original with none.
        JSONObject watch = GatewayRule.all("treasureIndex").getJSONObject(2);
        GatewayRule.remove("treasureIndex", "catId", WATCH);
        watch.put("num", 1);
        GatewayRule.add("treasureIndex", watch.toJSONString());

        Intent result = takePhotosAndSubmit(fillWatchForm(), 2);

        assertTrue(result.getBooleanExtra(TreasureSubmitResultActivity.IS_SUCCESS, false));
        // The second treasures record is taken to be this submission, after the record the data
        // already holds.
        JSONObject sent = GatewayRule.all("treasures").getJSONObject(1);
        // props is stored as a JSON string and parsed again to read the chosen fields.
        JSONObject props = JSON.parseObject(sent.getString("props"));
        assertEquals("杭州", props.getString("watch_city"));
        // The purchase month must be a four-digit year followed by a one- or two-digit month.
        assertTrue(props.getString("watch_buy_time"), props.getString("watch_buy_time").matches("\\d{4}年\\d{1,2}月"));
    }

    @Test
    public void aWatchRequestPastTodaysPlacesWaitsUnderPending() throws Exception {
        TreasureSubmitResultActivity failed = startNext(takePhotosAndSubmit(fillWatchForm(), 2), TreasureSubmitResultActivity.class);
        failed.findViewById(R.id.todo).performClick();

        AuthenticateReportActivity mine = startNext(nextStarted(failed, AuthenticateReportActivity.class), AuthenticateReportActivity.class);
        layOut(mine.findViewById(R.id.viewpager));
        // The request waits in the pending tab, where a submit button is offered for a later try.
        View row = rowWith(fragment(mine, AuthenticatePendingFragment.class), R.id.submitbutton);
        assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().contains("劳力士"));
    }

    @Test
    public void typingInTheCitySearchListsTheCitiesWhosePinyinStartsWithIt() throws Exception {
        TreasureForumStepOneCarActivity car = startRequest(1, TreasureUserManager.getCarCatId(), TreasureForumStepOneCarActivity.class);
        car.findViewById(R.id.carCityCode).performClick();
        CitySelectActivity cities = startForResult(car, CitySelectActivity.class, new Intent[1]);

        ((EditText) cities.findViewById(R.id.search)).setText("nan");
        ListView list = (ListView) cities.findViewById(R.id.citys);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("南京", shadowOf(cities).getResultIntent().getStringExtra("selectedCityName"));
    }
}
