/*
 * Lets the user change their avatar, nickname and (optionally) password, and log out. setData
 * fills the avatar and name from the "head" and "name" extras of the launching intent. Picking an
 * image (request 188) starts a compress-and-upload task, and the URL it returns replaces
 * imagePath. The save button sends imagePath, the current nickname and any non-empty password in
 * one request, and finishes the page on success. Renaming happens in EditNameActivity and comes
 * back under EDIT_NAME; logout clears the stored login state before opening LoginActivity.
 */
package com.zalrivo.gxsw.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.global.GlobalData;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.HeadimgParams;
import com.zalrivo.gxsw.ui.activity.LoginActivity;
import com.zalrivo.gxsw.ui.base.BaseTitleActivity;
import com.zalrivo.gxsw.util.ImageUtils;
import com.zalrivo.gxsw.util.SharedpfUtils;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.util.UtilMethod;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * 设置页面
 */
public class SettingActivity extends BaseTitleActivity implements View.OnClickListener {
    private ImageView mHeadSettingIv;
    private EditText mNameSettingEditText;
    private EditText etPassword;

    /**
     * Avatar address sent as headimg on save. It starts as the "head" extra, becomes the uploaded
     * file's URL after a successful upload, and is reset to null when the picker returns no media
     * or the upload setup throws.
     */
    private String imagePath;
    /**
     * Created in onActivityResult just before an upload starts and shown and dismissed by
     * UploadAsyncTask, so the task must not run before this is assigned.
     */
    private ProgressDialog progressDialog;
    /**
     * Request code for EditNameActivity; it differs from the 188 used for the image picker, so
     * onActivityResult can tell the two results apart.
     */
    private static final int EDIT_NAME = 189;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // BaseActivity calls initData before setData, so the view fields found here are ready when
        // setData fills them.
        initView();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // Only extras that are present are applied; a missing "head" leaves imagePath null and the
        // avatar view unchanged.
        if(intent != null) {
            String head = intent.getStringExtra("head");
            if(head != null) {
                this.imagePath = head;
                ImageUtils.loadHead(this, head, mHeadSettingIv);
            }
            String name = intent.getStringExtra("name");
            if (name != null) {
                mNameSettingEditText.setText(name);
            }
        }
        // Puts the cursor after the last character: for a 5-character name the selection index is
        // 5.
        mNameSettingEditText.setSelection(UtilMethod.getInstance().getTextViewText(mNameSettingEditText).length());
    }

    @Override
    public String setTitle() {
        return "设置";
    }

    private void initView(){
        mHeadSettingIv = this.findViewById(R.id.iv_head_setting);
        RelativeLayout mHeadSettingRelativeLayout = this.findViewById(R.id.rl_setHead_setting);
        mHeadSettingRelativeLayout.setOnClickListener(this);
        mNameSettingEditText = this.findViewById(R.id.editText_name_setting);
        etPassword = this.findViewById(R.id.et_password);
        RelativeLayout mSetNameRelativeLayout = this.findViewById(R.id.rl_setName_setting);
        mSetNameRelativeLayout.setOnClickListener(this);
        Button mLogOutButton = this.findViewById(R.id.bt_logOut_setting);
        mLogOutButton.setOnClickListener(this);
        // The top bar's tv_sure_topbar text view is reused as the save button: it is made visible,
        // labelled, and routed to onClick.
        TextView btnSave = this.findViewById(R.id.tv_sure_topbar);
        btnSave.setVisibility(View.VISIBLE);
        btnSave.setText("保存");
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_setHead_setting:
                // Opens a single-selection gallery with the camera, cropping and compression
                // enabled; the choice comes back to onActivityResult under request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.SINGLE)// 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)
                        .isGif(true)//是否显示gif图片
                        .openClickSound(true)// 是否开启点击声音
                        .selectionMedia(null)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .scaleEnabled(true)
                        .previewEggs(true)
                        .enableCrop(true)// 是否裁剪
                        .rotateEnabled(true)// 裁剪是否可旋转图片
                        .hideBottomControls(false)
                        .isDragFrame(true)
                        .forResult(188);
                break;
            case R.id.tv_sure_topbar:
                String name = UtilMethod.getInstance().getTextViewText(mNameSettingEditText);
                // An empty nickname stops the save with a toast, and no request is sent.
                if (name.isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入昵称");
                    return;
                }

                String password = UtilMethod.getInstance().getTextViewText(etPassword);
                // The password is passed even when empty; updateHead decides whether to include
                // it.
                updateHead(name, password);
                break;
            case R.id.rl_setName_setting:
                Intent intent = new Intent(this, EditNameActivity.class);
                // The current text goes out as "name" so the editor starts from it; the edited
                // value returns as "editName".
                intent.putExtra("name", UtilMethod.getInstance().getTextViewText(mNameSettingEditText));
                startActivityForResult(intent, EDIT_NAME);
                break;
            case R.id.bt_logOut_setting:
                // Clears the persisted login flag and user id, the in-memory GlobalData.userId and
                // the upload client's user id.
                SharedpfUtils.getInstance(this).setLoginState(false);
                SharedpfUtils.getInstance(this).setUserId(0);
                GlobalData.userId = 0;
                YoniClient.getInstance().setUserId(null);
                // The toast, the "退出登陆成功" event for other subscribers and the move to
                // LoginActivity happen only if the stored state now reads as logged out.
                if(!SharedpfUtils.getInstance(this).isLogin()) {
                    ToastUtils.getInstance().showToast("退出登陆成功");
                    EventBus.getDefault().post("退出登陆成功");
                    gotoActivity(LoginActivity.class, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one HeadimgParams request from imagePath (the "head" extra, an uploaded URL or null)
     * and the nickname. The password is set only when non-empty, so a blank field leaves it unset.
     */
    private void updateHead(String name, String password) {
        HeadimgParams params = new HeadimgParams();
        params.setHeadimg(imagePath);
        params.setNickname(name);
        if(!TextUtils.isEmpty(password)) {
            params.setPassword(password);
        }

        // The toast and finishing the page happen only in onHandleSuccess; every other outcome is
        // left to BaseObserver.
        HttpManager.init().updateHead(params, new BaseObserver<Object>(SettingActivity.this, true) {
            @Override
            protected void onHandleSuccess(Object object) {
                ToastUtils.getInstance().showToast("保存成功");
                SettingActivity.this.finish();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class UploadAsyncTask extends AsyncTask<String, Void, UploadResult> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected UploadResult doInBackground(String... strings) {
            // Only the first argument is used.
            String path = strings[0];
            UploadResult result;
            try {
                // Luban's get() compresses synchronously, which is allowed here because this runs
                // off the main thread; the first output file is uploaded as an image.
                List<File> files = Luban.with(SettingActivity.this).load(path).get();
                result = YoniClient.getInstance().upload(null, files.get(0).getAbsolutePath(), "image/*");
            } catch (Exception e) {
                // Any failure in compression or upload is logged and turned into an UploadResult
                // with code ERROR, rather than being thrown.
                result = new UploadResult();
                result.setCode(UploadResult.ERROR);
                Logger.e(e, e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(UploadResult result) {
            progressDialog.dismiss();
            Logger.json(JSON.toJSONString(result));
            // Code 0 counts as success. Any other code shows the result's message as a toast and
            // keeps the previous imagePath.
            if(result.getCode() == 0) {
                try {
                    // If reading the returned URL throws, the assignment never happens, so
                    // imagePath keeps its earlier value and the error is only logged.
                    imagePath = result.getFile().getUrl();

                    ImageUtils.loadHead(SettingActivity.this, imagePath, mHeadSettingIv);
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            } else {
                ToastUtils.getInstance().showToast(result.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is read, matching the picker's single-select mode.
                    LocalMedia media = selectList.get(0);
                    // A null entry resets the avatar to the default image and clears imagePath, so
                    // a later save sends no avatar address.
                    if(media == null) {
                        imagePath = null;
                        ImageUtils.loadImage(this, R.mipmap.headimg_default, mHeadSettingIv);
                        return;
                    }
                    try {
                        // Uses the compressed file when the picker produced one, and the original
                        // path otherwise.
                        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();

                        File file = new File(path);
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("图片上传中...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The upload runs asynchronously and imagePath changes only when it
                        // finishes, so saving before then sends the previous address.
                        new UploadAsyncTask().execute(file.toString());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        imagePath = null;
                        Logger.e(e, e.getMessage());
                    }
                    break;
                case EDIT_NAME:
                    // Replaces the name field with the value EditNameActivity returned.
                    mNameSettingEditText.setText(data.getStringExtra("editName"));
                    break;
            }
        }
    }
}
