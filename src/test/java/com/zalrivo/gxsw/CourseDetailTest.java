/*
 * Drives the course detail screen reached through the app's page routes: course 101 loads title,
 * intro, tabs, player and parts, switches part and is favourited; an unbought course is paid with
 * coins and then plays; an expired course's payment dialog keeps returning until it is cancelled,
 * which closes the screen. The route helper is shared with other test classes so they start
 * screens with the same intent the router builds.
 */
package com.zalrivo.gxsw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.gxsw.ui.activity.CourseDetailActivity;
import com.zalrivo.gxsw.ui.activity.LessionPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailTest extends AppTest {

    /** The intent the app's router (WebViewControl.load) starts for a page URL. */
    static Intent route(String url) {
        // A bare BaseActivity is the launching screen; nextStarted returns the intent the router
        // started without opening its activity.
        BaseActivity from = open(BaseActivity.class);
        WebViewControl.load(from, url);
        return nextStarted(from);
    }

    static CourseDetailActivity detail(String id) {
        return open(CourseDetailActivity.class, route("/pages/courseDetails/courseDetails.html?id=" + id));
    }

    static String player(Activity screen) {
        // The player view's text shows which video and state it holds, e.g. it contains "v10101"
        // and the playing label once the first part plays.
        return text(screen, R.id.aliyunVodPlayerView_courseDetail);
    }

    static String page(Activity screen, int id) {
        WebView view = screen.findViewById(id);
        // A WebView not created yet reads as empty, so waitFor keeps polling; otherwise the HTML
        // last passed to loadDataWithBaseURL is returned.
        return view == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    static int icon(Activity screen) {
        // The favourite state shows only as the mipmap the icon was created from, so the resource
        // id is compared.
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_collection_courseDetail)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsPlaysAndLikes() {
        login("13900000101");
        CourseDetailActivity screen = detail("101");
        waitFor("the detail", () -> text(screen, R.id.tv_title_courseDetail).equals("零基础学营销"));
        assertEquals("从客户需求讲起", text(screen, R.id.tv_introduction_courseDetail));
        // The screen keeps a wake lock while it is shown.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        TabLayout tabs = screen.findViewById(R.id.tabLayout_courseDetail);
        assertEquals(3, tabs.getTabCount());
        assertEquals("讲师", tabs.getTabAt(1).getText());
        click(screen, R.id.iv_play_video_courseDetail);
        waitFor("the first part", () -> player(screen).contains("v10101") && player(screen).contains("播放中"));
        RecyclerView parts = screen.findViewById(R.id.recyclerView_courseWare);
        // The part list fills after an async call, so the test waits for the two rows of course
        // 101.
        waitFor("the parts", () -> parts.getChildCount() == 2);
        // The lecturer page is already loaded, while the description page is only checked after
        // its tab is selected.
        assertEquals("王老师，十年营销经验", page(screen, R.id.webView_lecturer));
        tabs.getTabAt(2).select();
        waitFor("the description", () -> page(screen, R.id.webView_description).equals("适合新入门的会员"));
        parts.getChildAt(1).performClick();
        waitFor("the chosen part", () -> player(screen).contains("v10102"));
        assertEquals(R.mipmap.collection_default, icon(screen));
        click(screen, R.id.ll_collection_courseDetail);
        waitFor("the favourite", () -> icon(screen) == R.mipmap.collection);
        assertEquals("收藏成功", toast());
    }

    @Test
    public void unboughtCourseIsPaidWithCoinsThenPlays() {
        // The balance is raised only around this login so the account it gets has 50 coins, then
        // reset so later logins get none.
        server.data().getJSONObject("newUser").put("consumeBalance", 50);
        login("13900000102");
        server.data().getJSONObject("newUser").put("consumeBalance", 0);
        CourseDetailActivity screen = detail("102");
        waitFor("the payment dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付金额 : 9.9元", dialog.getListView().getAdapter().getItem(0));
        // Item 3 is the coins option; it starts the payment screen with payment_type 3.
        shadowOf(dialog).clickOnItem(3);
        Intent pay = nextStarted(screen);
        assertEquals(3, pay.getIntExtra("payment_type", 0));
        LessionPayActivity payment = open(LessionPayActivity.class, pay);
        // The payment screen finishes itself, with result 2000, once the coins payment succeeds.
        waitFor("the coins payment", payment::isFinishing);
        assertEquals(2000, shadowOf(payment).getResultCode());
        // The result is handed back by hand because the two activities are driven separately.
        shadowOf(screen).receiveResult(pay, 2000, null);
        click(screen, R.id.iv_play_video_courseDetail);
        waitFor("the bought part", () -> player(screen).contains("v10201"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredCourseDialogReopensUntilCancelled() {
        login("13800000001");
        CourseDetailActivity screen = detail("105");
        waitFor("the payment dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 does not leave the dialog: a new one replaces the first.
        shadowOf(first).clickOnItem(0);
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent alipay = nextStarted(screen);
        assertEquals("105", alipay.getStringExtra("course_id"));
        // A cancelled Alipay result brings the dialog back instead of closing the screen.
        shadowOf(screen).receiveResult(alipay, Activity.RESULT_CANCELED, null);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.cancel();
        // The looper must run so the cancel listener can finish the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
