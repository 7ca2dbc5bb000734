/*
 * Shows the sources of one material in a list loaded from the server, and reports the outcome of
 * downloads. initData asks for permission to write external storage and registers CompleteReceiver
 * for download-complete broadcasts. It then builds the list with an empty adapter and requests the
 * sources; the reply replaces the adapter data. The receiver and showProgressDialog share the
 * progressDialog field, and onDestroy unregisters the receiver.
 */
package com.zalrivo.gxsw.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.adapter.MaterialDetailAdapter;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.SourceActionList;
import com.zalrivo.gxsw.model.SourceParams;
import com.zalrivo.gxsw.ui.base.BaseTitleActivity;
import com.zalrivo.gxsw.util.ToastUtils;

import java.util.ArrayList;

/**
 * Lists the sources of one material. It listens for DownloadManager completion broadcasts to close
 * the progress dialog and report whether the download succeeded.
 */
public class MaterialDetailActivity extends BaseTitleActivity {

    private RecyclerView recyclerView;
    private MaterialDetailAdapter adapter;

    CompleteReceiver completeReceiver;
    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        // Each call makes a new dialog, and progressDialog keeps only the latest one, which
        // CompleteReceiver dismisses.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载");
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // completeReceiver stays null until initData runs, so this check covers a destroy that
        // happens before registration.
        if (completeReceiver != null)
            unregisterReceiver(completeReceiver);
    }

    @Override
    protected void initData() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1000; initData goes on without waiting for the user's answer, so the
            // list loads either way.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
        completeReceiver = new CompleteReceiver();
        // Registered before the list is built, so every completion broadcast that reaches this
        // activity while it is alive goes to the receiver.
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The adapter must exist before the request, because the success callback calls
        // adapter.updateData.
        initRecyclerView();
        // materialId comes from the launch parameters. Only the first page of 10 sources, page 1,
        // is requested.
        String materialId = _params.get("materialId");
        SourceParams requestParams = new SourceParams();
        requestParams.setSourceListId(materialId);
        requestParams.setPageNo(1);
        requestParams.setPageSize(10);
        HttpManager.init().sourceAction(requestParams, new BaseObserver<SourceActionList>() {
            @Override
            protected void onHandleSuccess(SourceActionList sourceActionList) {
                adapter.updateData(sourceActionList.getSources());
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_meterial);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MaterialDetailAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_meterial_detail;
    }

    @Override
    public String setTitle() {
        return "素材详情";
    }

    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If the extra is missing, the id falls back to -1.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The dialog is dismissed on every completion broadcast, whatever the result.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The broadcast also comes for failed or cancelled downloads, so the status decides.
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            boolean done = false;
            // try-with-resources closes the cursor. A download counts as a success only if a row
            // exists and its status column equals STATUS_SUCCESSFUL; a null cursor, no row or any
            // other status shows failure.
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                done = cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            }

            ToastUtils.getInstance().showToast(done ? "下载成功" : "下载失败");
        }
    }

}
