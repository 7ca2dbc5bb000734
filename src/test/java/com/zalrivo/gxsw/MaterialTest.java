/*
 * Drives the material detail screen and the video player under Robolectric, logging in first
 * through the AppTest helpers. The first test waits for three source rows and opens the player by
 * clicking an image. It then starts two downloads through DownloadManager's shadow. For each one
 * the test sets the shadow request's status and sends the completion broadcast itself, and the
 * screen closes its progress dialog and shows a toast. The second test hands a hand-built
 * SourceDetailResult to the player and waits for the text of the player view.
 */
package com.zalrivo.gxsw;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.gxsw.model.SourceDetailResult;
import com.zalrivo.gxsw.ui.activity.MaterialDetailActivity;
import com.zalrivo.gxsw.ui.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zalrivo.gxsw.CourseDetailTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialTest extends AppTest {

    @Test
    public void sourcesPlayAndDownload() {
        login("13900000301");
        // Write-storage permission is granted before the screen opens, so the download clicks
        // below run with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MaterialDetailActivity screen = open(MaterialDetailActivity.class,
                route("/pages/materialLlibrary/materialDetails/materialDetails.html?materialId=1"));
        RecyclerView list = screen.findViewById(R.id.rv_meterial);
        waitFor("the sources", () -> list.getChildCount() == 3);
        assertEquals("产品介绍视频", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        // Rows 0 and 2 are both clicked, but only one started intent is read before the null check
        // below.
        list.getChildAt(0).findViewById(R.id.iv_material).performClick();
        list.getChildAt(2).findViewById(R.id.iv_material).performClick();
        Intent player = nextStarted(screen);
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("m1003", ((SourceDetailResult) player.getSerializableExtra("MATERIAL_DETAIL")).getVideoId());
        // Null here means the row-0 image click queued no activity of its own; only row 2 starts
        // the player.
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.getChildAt(1).findViewById(R.id.tv_download).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DownloadManager manager = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        // Shadow requests are indexed in enqueue order, so request 0 is the row-1 download, whose
        // URI must end in source1002.png.
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getUri().toString().endsWith("/source1002.png"));
        // The test sets the status and sends ACTION_DOWNLOAD_COMPLETE itself; the id 0L in the
        // broadcast must match the request index for the screen to find it.
        shadowOf(shadowOf(manager).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitFor("the download", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("下载成功", toast());
        // a failed download is reported as failed
        list.getChildAt(0).findViewById(R.id.tv_download).performClick();
        // The row-0 click enqueued request 1; marking it failed and broadcasting id 1L drives the
        // failure toast checked below.
        shadowOf(shadowOf(manager).getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        waitFor("the failed download", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("下载失败", toast());
    }

    @Test
    public void playerPlaysTheSource() {
        login("13900000302");
        // The player reads the source from the "MATERIAL_DETAIL" extra, the same key the detail
        // screen put on its intent above.
        SourceDetailResult source = new SourceDetailResult();
        source.setVideoId("m2001");
        source.setIntro("年会集锦");
        Bundle extras = new Bundle();
        extras.putSerializable("MATERIAL_DETAIL", source);
        Activity screen = open(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtras(extras));
        // The player view's whole text is compared: the intro, then the video id with "SD", then
        // the play state, joined by newlines.
        waitFor("the video", () -> text(screen, R.id.aliyunVodPlayerView_courseDetail).equals("年会集锦\nm2001  SD\n播放中"));
    }
}
