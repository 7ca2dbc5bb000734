/*
 * Tests Main's tab host and its update check. shown finds the one visible fragment in the
 * placeholder; tabs switch by hiding and showing fragments, an intent flagged from payment selects
 * Mall, back needs two presses, and a posted logout string finishes Main. The update test adds
 * version 13 to the server data shared by the run and removes it in finally, changing its force
 * flag and URL between fresh Main instances.
 */
package com.zalrivo.gxsw;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrivo.gxsw.ui.activity.MainActivity;
import com.zalrivo.gxsw.ui.fragment.CourseFragment;
import com.zalrivo.gxsw.ui.fragment.HomeFragment;
import com.zalrivo.gxsw.ui.fragment.MallFragment;
import com.zalrivo.gxsw.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * The download address of the added version, compared with the data of the intent the dialog
     * starts.
     */
    private static final String URL = "http://service.app.example/download/app-13.apk";

    static Class<?> shown(MainActivity main) {
        // Idling first commits pending fragment transactions; two visible fragments fail the
        // assertion, and none returns null.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.placeholder_main && !f.isHidden()) {
                assertNull(shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void back(MainActivity main) {
        // onKeyDown is called directly with a back press, the path Main uses to decide on leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Opens Main and waits for its update dialog. */
    private static ConfirmDialog updateDialog(MainActivity[] main) {
        // Each call opens a new Main because the update check runs at start; the array hands that
        // instance back to the caller.
        main[0] = open(MainActivity.class);
        ConfirmDialog[] found = new ConfirmDialog[1];
        waitFor("the update dialog", () -> {
            // Dismissed dialogs stay in the shown list, so only a ConfirmDialog still showing is
            // taken.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof ConfirmDialog && d.isShowing()) found[0] = (ConfirmDialog) d;
            return found[0] != null;
        });
        assertEquals("新版本说明", ((TextView) found[0].findViewById(R.id.tv_content_confirm)).getText().toString());
        return found[0];
    }

    // Job 5: tabs switch by hide/show, from_payment opens Mall, back twice leaves, the logout event closes Main.
    @Test
    public void tabsBackAndLogout() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RadioGroup tabs = main.findViewById(R.id.radioGroup_main);
        assertEquals(HomeFragment.class, shown(main));
        ((RadioButton) tabs.getChildAt(2)).setChecked(true);
        assertEquals(CourseFragment.class, shown(main));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        assertEquals(HomeFragment.class, shown(main));
        // newIntent delivers the flagged intent to the running instance, which switches to Mall
        // and checks its button.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra(MainActivity.EXTRA_FROM_PAYMENT, true));
        assertEquals(MallFragment.class, shown(main));
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        // The first back only shows the toast; a second one finishes Main.
        back(main);
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
        MainActivity other = open(MainActivity.class);
        // Posting exactly this string finishes any Main registered on the default bus.
        EventBus.getDefault().post("退出登陆成功");
        assertTrue(other.isFinishing());
    }

    // The update check (006): optional dialog cancels or opens the download; forced one has no cancel; empty url.
    @Test
    public void updateDialogChoices() {
        JSONArray versions = server.data().getJSONArray("versions");
        JSONObject version = new JSONObject().fluentPut("verCode", 13).fluentPut("url", URL)
                .fluentPut("desc", "新版本说明").fluentPut("force", 0);
        versions.add(version);
        try {
            MainActivity[] main = new MainActivity[1];
            ConfirmDialog dialog = updateDialog(main);
            dialog.findViewById(R.id.tv_cancel_confirm).performClick();
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(main[0]).getNextStartedActivity());
            updateDialog(main).findViewById(R.id.tv_sure_confirm).performClick();
            assertEquals(URL, nextStarted(main[0]).getDataString());
            // Changing the live server entry makes the next Main show the forced dialog, which
            // hides cancel and ignores back.
            version.put("force", 1);
            dialog = updateDialog(main);
            assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel_confirm).getVisibility());
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.tv_sure_confirm).performClick();
            Intent download = nextStarted(main[0]);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(URL, download.getDataString());
            // With an empty URL Main shows a toast instead of the dialog.
            version.put("url", "");
            open(MainActivity.class);
            waitFor("the empty-url toast", () -> "更新地址为空".equals(toast()));
        } finally {
            // The version is removed in finally so other tests see the original list.
            versions.remove(version);
        }
    }
}
