/*
 * Exercises the member information form and its confirm screen. The form test clicks submit once
 * for each gap and checks the refusal toast in order. It fills the six text fields by typing and
 * the four image slots through pick. pick answers the screen's ACTION_GET_CONTENT request with a
 * file written from the embedded PNG data and waits for the upload dialog to close. The final
 * submit must open the confirm screen, and a reopened form must show the saved name. pick and type
 * are static so SettingTest reuses them.
 */
package com.zalrivo.gxsw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zalrivo.gxsw.ui.activity.mine.MemberConfirmActivity;
import com.zalrivo.gxsw.ui.activity.mine.MemberInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends AppTest {

    /**
     * Base64 image data; pick decodes it and writes the bytes unchanged into each picked file.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Clicks the view that opens the picker, answers it with a small PNG file and waits for the upload. */
    static void pick(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // The click must have started an activity for result; its intent is reused below as the
        // key when the answer is delivered.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // nanoTime in the name gives each pick its own cache file, so four picks in one test never
        // overwrite one another.
        File png = new File(screen.getCacheDir(), "pick" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // receiveResult hands RESULT_OK and a file URI to the screen, as a picker answering the
        // request would.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload counts as finished once the latest dialog is no longer showing.
        waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Sets the field text directly, with no key events, so text watchers see one change.
     */
    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    // Job 17: 603 loads, each of the ten gaps is refused in turn, four photos upload, 612 submits and opens the confirm.
    @Test
    public void memberFormRefusesEachGapThenUploadsAndSubmits() throws Exception {
        String phone = "13974000017";
        login(phone);
        MemberInformationActivity a = open(MemberInformationActivity.class);
        waitFor("603", () -> phone.equals(text(a, R.id.editText_accountNumber_vip)));
        // The load filled the account field with the phone; clearing it makes that field one of
        // the gaps the loop walks.
        type(a, R.id.editText_accountNumber_vip, "");
        int[] ids = {R.id.editText_name_vip, R.id.editText_idCard_vip, R.id.editText_bankName_vip,
                R.id.editText_bankCardId_vip, R.id.editText_bankCardId_number, R.id.editText_accountNumber_vip,
                R.id.iv_sfzz_vip, R.id.iv_sfzf_vip, R.id.iv_yhkz_vip, R.id.iv_yhkf_vip};
        String[] refusals = {"请输入姓名", "请输入身份证号", "请输入开户银行", "请输入请输入开户行地址", "请输入银行卡号",
                "请输入会员手机号", "请上传身份证正面照片", "请上传身份证反面照片", "请上传银行卡正面照片", "请上传银行卡反面照片"};
        // ids and refusals are parallel: before entry i is filled, submit must refuse with
        // refusals[i]. So the form checks fields in this order and reports only the first gap.
        // Example: at i = 0 nothing is filled and the name refusal shows; typing "v0" moves the
        // next refusal to the ID card.
        for (int i = 0; i < ids.length; i++) {
            click(a, R.id.bt_commit_vip);
            assertEquals(refusals[i], toast());
            // The first six ids are text fields and get "v0" to "v5"; the last four are image
            // slots and go through pick.
            if (i < 6) type(a, ids[i], "v" + i);
            else pick(a, ids[i]);
        }
        click(a, R.id.bt_commit_vip);
        waitFor("612", () -> "提交成功".equals(toast()));
        assertEquals(MemberConfirmActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A fresh form must load the stored values; "v0", typed at i = 0, shows that the submit
        // saved them.
        MemberInformationActivity again = open(MemberInformationActivity.class);
        waitFor("603 again", () -> "v0".equals(text(again, R.id.editText_name_vip)));
    }

    // Job 18: 108 fills the account to pay into; confirm closes the screen.
    @Test
    public void memberConfirmShowsAccountAndCloses() {
        String phone = "13974000018";
        login(phone);
        MemberConfirmActivity a = open(MemberConfirmActivity.class);
        // The expected values come from server.data() rather than fixed strings, so the screen is
        // checked against what the server holds.
        JSONObject account = server.data().getJSONObject("account");
        waitFor("108", () -> account.getString("amountName").equals(text(a, R.id.tv_amountName_vip)));
        assertEquals(account.getString("amountNo"), text(a, R.id.tv_amountNo_vip));
        assertTrue(text(a, R.id.tv_tips_vip).contains(phone));
        click(a, R.id.bt_confirm_vip);
        assertTrue(a.isFinishing());
    }
}
