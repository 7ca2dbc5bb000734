/*
 * Tests the four bottom-bar tabs of MainActivity against the server's editable data. openMain logs
 * in, waits until the home button list holds ten items and then clicks the requested tab. The
 * helpers all work on the main field. list and count lay the decor view out at 1080 by 800 before
 * reading a RecyclerView, so its holders exist. opened clicks a view and reduces the started
 * intent to a page path or a short class name for comparison. pull calls a SwipeRefreshLayout's
 * listener directly. Each edit to the server data, and each server.down, is undone in finally so
 * later tests see the original state.
 */
package com.zalrivo.gxsw;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.gxsw.adapter.VpStateAdapter;
import com.zalrivo.gxsw.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TabsTest extends AppTest {

    /**
     * Set by openMain; every helper below reads it, so openMain must run first.
     */
    private MainActivity main;
    /**
     * The server's JSON that requests are answered from; tests change entries in it and restore
     * them in finally blocks.
     */
    private final JSONObject data = server.data();

    private void openMain(String phone, int tab) {
        login(phone);
        main = open(MainActivity.class);
        // Home loads on every open, so its ten buttons mark the screen as ready before the tab
        // switch.
        waitFor("home", () -> count(R.id.recyclerView_top_home) == 10);
        ((RadioGroup) main.findViewById(R.id.radioGroup_main)).getChildAt(tab).performClick();
    }

    private RecyclerView list(int id) {
        // Laying out before each lookup lets the RecyclerView bind holders for its current data.
        layout();
        return main.findViewById(id);
    }

    private int count(int id) {
        RecyclerView.Adapter<?> adapter = list(id).getAdapter();
        // A missing adapter counts as zero, so wait conditions can be checked before the list is
        // set up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void layout() {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 800);
    }

    private static View item(RecyclerView list, int position) {
        // The position must already be laid out; otherwise there is no holder to take the item
        // view from.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String opened(View view) {
        view.performClick();
        Intent next = nextStarted(main);
        // A web page compares as its "_url" with BuildConfig.ROOT_PATH cut off, so ROOT_PATH +
        // "/pages/x.html" becomes "/pages/x.html". A native screen compares as its short class
        // name plus the "_params" extra's string form, such as
        // ".ui.activity.CourseDetailActivity{id=102}", or just the class name when there is no
        // "_params".
        if (next.hasExtra("_url")) return next.getStringExtra("_url").replace(BuildConfig.ROOT_PATH, "");
        return next.getComponent().getShortClassName() + (next.hasExtra("_params") ? next.getSerializableExtra("_params") : "");
    }

    private String opened(int listId, int position) {
        return opened(item(list(listId), position));
    }

    private boolean shown(int id) {
        waitFor("tab switch", () -> true);
        layout();
        View view = main.findViewById(id);
        // isShown also requires every ancestor to be visible, so a view on a hidden tab counts as
        // not shown.
        return view != null && view.isShown();
    }

    private void pull(int id) throws Exception {
        // mListener is SwipeRefreshLayout's private field; calling it runs the refresh without a
        // drag gesture, so each id passed here must be a SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(id))).onRefresh();
    }

    /** A pull while the server is down: the error shows and the refresh stops. */
    private void refreshFails(int id) throws Exception {
        SwipeRefreshLayout layout = main.findViewById(id);
        server.down(true);
        try {
            // The layout is set refreshing first, so the wait proves the failure path turned it
            // off again.
            layout.setRefreshing(true);
            pull(id);
            waitFor("the failed refresh", () -> "网络连接失败".equals(toast()) && !layout.isRefreshing());
        } finally {
            // The server comes back up even if the wait fails.
            server.down(false);
        }
    }

    private void loadMore(int id) {
        // Scrolling to the top and then far down leaves the list at its last item, the position
        // the tests use to ask for the next page.
        list(id).scrollBy(0, -100000);
        list(id).scrollBy(0, 100000);
    }

    // Job 6: 007 fills every home section; each button type, item and entry opens its page or tab; a failed refresh stops;
    // refresh keeps empty sections and clears a best seller's old price that the new item lacks.
    @Test
    public void home() throws Exception {
        openMain("13800000001", 0);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.banner_home)).getAdapter().getCount());
        assertEquals("新课程《社群营销实战》上线", ((TextView) item(list(R.id.rExLoopRecyclerView_horn_home), 0)
                .findViewById(R.id.tv_home_notice_item_content)).getText().toString());
        // Index 1 is null and skipped in the loop: that button switches tab instead, checked below
        // as more[0].
        String[] buttons = {".ui.activity.CourseDetailActivity{id=102}", null, "/pages/productList/productList.html?groupId=1",
                "/pages/productList/productDetails/productDetails.html?goodsId=1", "/pages/materialLlibrary/materialLibrary.html",
                ".ui.activity.MaterialDetailActivity{}", "/pages/articleDetails/articleDetails.html?id=1",
                "/pages/aboutUs/aboutUs.html", "/pages/turnaroundDraw/turnaroundDraw.html", "/pages/onedollarwon/onedollarwon.html"};
        for (int i = 0; i < 10; i++) if (i != 1) assertEquals(buttons[i], opened(R.id.recyclerView_top_home, i));
        assertEquals("/pages/articleDetails/articleDetails.html?id=2", opened(R.id.recyclerView_company_home, 1));
        assertEquals("/pages/productList/productDetails/productDetails.html?goodsId=2", opened(R.id.recyclerView_sellWell_home, 0));
        assertEquals(".ui.activity.CourseDetailActivity{id=101}", opened(R.id.recyclerView_qualityCourseMore_home, 0));
        int[] ids = {R.id.ll_search_home, R.id.iv_top_home_email, R.id.rl_shoppingCart_home, R.id.rl_companyMore_home};
        String[] pages = {"/pages/search/search.html", "/pages/news/news.html", "/pages/shoppingCart/shoppningCart.html",
                "/pages/articleList/articleList.html"};
        for (int i = 0; i < ids.length; i++) assertEquals(pages[i], opened(main.findViewById(ids[i])));
        RadioGroup bar = main.findViewById(R.id.radioGroup_main);
        // Each entry pairs with to[i], the bottom-bar index it must select: home button 1 and the
        // best-seller more go to mall (1), and the quality-course more goes to course (2).
        View[] more = {item(list(R.id.recyclerView_top_home), 1), main.findViewById(R.id.rl_seeWellMore_home),
                main.findViewById(R.id.rl_qualityCourseMore_home)};
        int[] to = {1, 1, 2};
        for (int i = 0; i < more.length; i++) {
            // Home is reselected first, because the previous click left another tab showing.
            bar.getChildAt(0).performClick();
            more[i].performClick();
            assertTrue(shown(to[i] == 1 ? R.id.smartRefreshLayout_mall : R.id.tabLayout_course));
            assertTrue(((RadioButton) bar.getChildAt(to[i])).isChecked());
        }
        bar.getChildAt(0).performClick();
        refreshFails(R.id.smartRefreshLayout_home);
        // put and remove return the old values, kept so finally can restore news, buttons and
        // originalPrice exactly.
        Object news = data.put("news", new JSONArray());
        // Keeping the first nine buttons changes the count from ten to nine, which shows the
        // refresh really reloaded.
        Object all = data.put("buttons", new JSONArray(data.getJSONArray("buttons").subList(0, 9)));
        Object price = data.getJSONArray("goods").getJSONObject(1).remove("originalPrice");
        try {
            pull(R.id.smartRefreshLayout_home);
            waitFor("refresh", () -> count(R.id.recyclerView_top_home) == 9);
            // With news emptied, this count stays at 4 after the refresh.
            assertEquals(4, count(R.id.recyclerView_company_home));
            // The new item has no originalPrice, so the old-price text must be blank, not the
            // price from before.
            assertEquals("", ((TextView) item(list(R.id.recyclerView_sellWell_home), 0).findViewById(R.id.tv_oldPrice_home_sellWell)).getText().toString());
        } finally {
            data.put("news", news);
            data.put("buttons", all);
            data.getJSONArray("goods").getJSONObject(1).put("originalPrice", price);
        }
    }

    // Job 7: 205 fills the group strip and the goods groups; their clicks open product pages; a failed refresh stops; refresh reloads.
    @Test
    public void mall() throws Exception {
        openMain("13800000001", 1);
        // Mall data arrives after the tab switch; three goods groups are expected.
        waitFor("mall", () -> count(R.id.recyclerView_goods_mall) == 3);
        assertEquals(3, count(R.id.recyclerView_top_mall));
        assertEquals("/pages/productList/productList.html?groupId=2", opened(R.id.recyclerView_top_mall, 1));
        View group = item(list(R.id.recyclerView_goods_mall), 1);
        // Position 1 of the inner list inside goods group row 1.
        assertEquals("/pages/productList/productDetails/productDetails.html?goodsId=4",
                opened(item(group.findViewById(R.id.recyclerView_goods_item), 1)));
        assertEquals("/pages/productList/productList.html?groupId=2", opened(group.findViewById(R.id.ll_more_mall_goods)));
        assertEquals("/pages/search/search.html", opened(main.findViewById(R.id.ll_search_mall)));
        refreshFails(R.id.smartRefreshLayout_mall);
        // A fourth group is added so the refresh must show four; finally removes it again at index
        // 3.
        data.getJSONArray("goodsGroups").add(new JSONObject().fluentPut("groupId", "9").fluentPut("name", "新品"));
        try {
            pull(R.id.smartRefreshLayout_mall);
            waitFor("refresh", () -> count(R.id.recyclerView_goods_mall) == 4);
        } finally {
            data.getJSONArray("goodsGroups").remove(3);
        }
    }

    // Job 8: 301 gives one tab per course type, each listing its type (302); a click opens the detail; load-more adds page 2.
    @Test
    public void course() {
        openMain("13800000001", 2);
        waitFor("course list", () -> count(R.id.recyclerView_course_item) == 10);
        TabLayout tabs = main.findViewById(R.id.tabLayout_course);
        // The three tab titles are joined with nothing between them.
        assertEquals("营销课堂产品知识团队管理", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        assertEquals(".ui.activity.CourseDetailActivity{id=102}", opened(R.id.recyclerView_course_item, 1));
        loadMore(R.id.recyclerView_course_item);
        // Page 2 adds one course, taking the count from 10 to 11.
        waitFor("page 2", () -> count(R.id.recyclerView_course_item) == 11);
        tabs.getTabAt(2).select();
        ViewPager pager = main.findViewById(R.id.viewPager_course);
        RecyclerView[] third = new RecyclerView[1];
        // getItem(2)'s view stays null until the pager has built that page, so each check lays out
        // first and then reads the list inside it; third[0] keeps that list for the click after.
        waitFor("type 3", () -> {
            layout();
            View page = ((VpStateAdapter) pager.getAdapter()).getItem(2).getView();
            return page != null && (third[0] = page.findViewById(R.id.recyclerView_course_item)).getAdapter().getItemCount() == 1;
        });
        assertEquals(".ui.activity.CourseDetailActivity{id=301}", opened(item(third[0], 0)));
    }

    // CourseItemFragment: a failed (server or network) or empty load-more gives its page number back and ends, so the next one
    // asks it again; refresh restarts.
    @Test
    public void coursePageRollback() throws Exception {
        openMain("13800000001", 2);
        waitFor("course list", () -> count(R.id.recyclerView_course_item) == 10);
        // With the courses entry removed, load-more gets the server-error toast.
        JSONArray courses = (JSONArray) data.remove("courses");
        try {
            loadMore(R.id.recyclerView_course_item);
            waitFor("the error", () -> "服务器内部错误".equals(toast()));
        } finally {
            data.put("courses", courses);
        }
        server.down(true);
        try {
            loadMore(R.id.recyclerView_course_item);
            waitFor("the network error", () -> "网络连接失败".equals(toast()));
        } finally {
            server.down(false);
        }
        // After two failed load-mores the next one still brings page 2 (10 to 11), so each failure
        // gave its page number back.
        loadMore(R.id.recyclerView_course_item);
        waitFor("page 2", () -> count(R.id.recyclerView_course_item) == 11);
        loadMore(R.id.recyclerView_course_item);
        // With eleven courses page 3 is empty; the wait only needs the loading dialog to close.
        waitFor("empty page 3", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Ten copies of the first course make 21, so page 3 now holds one item and the count
        // reaches 12.
        for (int i = 0; i < 10; i++) courses.add(courses.get(0));
        try {
            loadMore(R.id.recyclerView_course_item);
            waitFor("page 3", () -> count(R.id.recyclerView_course_item) == 12);
            pull(R.id.smartRefreshLayout_course_item);
            // The refresh goes back to page 1 and ten items.
            waitFor("page 1", () -> count(R.id.recyclerView_course_item) == 10);
        } finally {
            // Removes exactly the ten copies added above.
            courses.subList(courses.size() - 10, courses.size()).clear();
        }
    }

    // Job 9: 601 fills profile, masked phone, level and balances; 803 signs in; reselecting reloads, also after the view is
    // made again; each entry opens its page or screen.
    @Test
    public void mine() {
        openMain("13912340009", 3);
        waitFor("mine", () -> text(main, R.id.tv_phone_mine).equals("139****0009"));
        assertEquals("用户0009", text(main, R.id.tv_name_mine));
        assertEquals("当前等级：普通会员", text(main, R.id.tv_level_mine));
        assertEquals("0", text(main, R.id.tv_accountBalance_mine));
        assertEquals("消费币", text(main, R.id.tv_tv2_mine));
        click(main, R.id.ll_qiandao_mine);
        waitFor("sign-in", () -> "已签到成功，获取红包0.5元".equals(toast()));
        RadioGroup bar = main.findViewById(R.id.radioGroup_main);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment mine = fm.findFragmentById(R.id.placeholder_main);
        // Detach then attach rebuilds the fragment's view, so the reselect below runs against a
        // new view.
        fm.beginTransaction().detach(mine).commitNow();
        fm.beginTransaction().attach(mine).commitNow();
        // A changed balance name shows whether reselecting the tab fetched again.
        data.getJSONObject("balanceNames").put("consumeName", "积分");
        try {
            bar.getChildAt(0).performClick();
            bar.getChildAt(3).performClick();
            waitFor("reload on 刷新我的", () -> text(main, R.id.tv_tv2_mine).equals("积分"));
        } finally {
            data.getJSONObject("balanceNames").put("consumeName", "消费币");
        }
        int[] ids = {R.id.rl_share_mine, R.id.ll_seeAllOrder_mine, R.id.ll_daifukuan_mine, R.id.ll_daifahuo_mine,
                R.id.ll_daishouhuo_mine, R.id.ll_yiwancheng_mine, R.id.ll_yiguanbi_mine, R.id.rl_win_list, R.id.rl_zhanghu_mine,
                R.id.rl_dizhi_mine, R.id.rl_collection_mine, R.id.rl_youhuiquan_mine, R.id.rl_changjianwenti_mine,
                R.id.rl_guanyuwomen_mine, R.id.rl_huiyuanx_mine, R.id.rl_shezhi_mine};
        // pages covers ids 0 to 13; an entry without "." gets ".html" appended. So "share/share"
        // compares as "/pages/share/share.html", while "myOrder/myOrder.html?index=-1" stays as
        // written.
        String[] pages = {"share/share", "myOrder/myOrder.html?index=-1", "myOrder/myOrder.html?index=0",
                "myOrder/myOrder.html?index=1", "myOrder/myOrder.html?index=2", "myOrder/myOrder.html?index=3",
                "myOrder/myOrder.html?index=9", "Winninginformation/Winninginformation", "cmyAccount/cmyAccount",
                "myAddress/myAddress", "likedProducts/likedProducts", "discountCoupon/discountCoupon",
                "commonProblems/commonProblems", "aboutUs/aboutUs"};
        for (int i = 0; i < pages.length; i++)
            assertEquals("/pages/" + pages[i] + (pages[i].contains(".") ? "" : ".html"), opened(main.findViewById(ids[i])));
        // ids[14] starts a native screen without "_params", so only the short class name is
        // compared.
        assertEquals(".ui.activity.mine.MemberInformationActivity", opened(main.findViewById(ids[14])));
        main.findViewById(ids[15]).performClick();
        // The setting entry passes the current name as the "name" extra.
        assertEquals("用户0009", nextStarted(main).getStringExtra("name"));
    }
}
