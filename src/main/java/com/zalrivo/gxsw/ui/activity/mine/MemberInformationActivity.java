/*
 * Shows and edits a member's identity and bank details, with four certificate photos. setData
 * fetches the member record and fills the text fields and photo slots. Tapping a photo opens a
 * single-image picker whose request code (1 to 4) names the slot. onActivityResult hands the
 * chosen file to UploadAsyncTask, which compresses and uploads it and stores the returned URL in
 * the matching path field. Submitting checks the required fields and all four path fields in
 * order, then sends everything to the server and moves to MemberConfirmActivity.
 */
package com.zalrivo.gxsw.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.aframework.yoni.YoniClient;
import com.zalrivo.aframework.yoni.bean.UploadResult;
import com.zalrivo.gxsw.R;
import com.zalrivo.gxsw.http.BaseObserver;
import com.zalrivo.gxsw.http.HttpManager;
import com.zalrivo.gxsw.model.VipInfoResult;
import com.zalrivo.gxsw.ui.base.BaseTitleActivity;
import com.zalrivo.gxsw.util.ImageUtils;
import com.zalrivo.gxsw.util.ToastUtils;
import com.zalrivo.gxsw.util.UtilMethod;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;

//会员信息
public class MemberInformationActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText mNameVipEditText;//姓名
    private EditText mIdCardVipEditText;//身份证号
    /**
     * Despite its name, this field holds the bank branch address: getVipInfo fills it from
     * getBankAddress and updateVipInfo sends it back with setBankAddress.
     */
    private EditText mBankCardIdVipEditText;//开户行地址
    /**
     * Holds the bank card number, which travels as bankCode in both directions.
     */
    private EditText etBankNumber;//银行卡号
    private EditText mAccountNumberVipEditText;//账号
    /**
     * Filled from the server's password value and sent back on submit; the submit checks never
     * require it, so it may go out empty.
     */
    private EditText mAccountPasswordVipEditText;//账号密码
    private EditText mBankNameVipEditText;//开户行

    private ImageView mSfzzVipIv;//身份证正面
    private ImageView mSfzfVipIv;//身份证反面
    private ImageView mYhkzVipIv;//银行卡正面
    private ImageView mYhkfVipIv;//银行卡反面

    /**
     * Created in initData and not cancelable; shown while a photo upload runs and dismissed in the
     * task's onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Cleared each time the picker opens and set to the URL of the last successful upload, which
     * onPostExecute then copies into one of the path fields.
     */
    private String imagePath;
    /**
     * Slots in order: ID front, ID back, card front, card back, matching request codes 1 to 4.
     * Each holds a URL, either from getVipInfo or from a finished upload, and submit needs all
     * four to be non-empty.
     */
    private String path1,path2,path3,path4;//保存证件照片地址

    //获取控件
    private void initView() {
        // Binds the views; the four photo views and the commit button all send clicks to onClick.
        etBankNumber = findViewById(R.id.editText_bankCardId_number);
        mNameVipEditText = findViewById(R.id.editText_name_vip);
        mIdCardVipEditText = findViewById(R.id.editText_idCard_vip);

        mSfzzVipIv = findViewById(R.id.iv_sfzz_vip);
        mSfzzVipIv.setOnClickListener(this);
        mSfzfVipIv = findViewById(R.id.iv_sfzf_vip);
        mSfzfVipIv.setOnClickListener(this);
        mBankNameVipEditText = findViewById(R.id.editText_bankName_vip);
        mBankCardIdVipEditText = findViewById(R.id.editText_bankCardId_vip);
        mYhkzVipIv = findViewById(R.id.iv_yhkz_vip);
        mYhkzVipIv.setOnClickListener(this);
        mYhkfVipIv = findViewById(R.id.iv_yhkf_vip);
        mYhkfVipIv.setOnClickListener(this);

        mAccountNumberVipEditText = findViewById(R.id.editText_accountNumber_vip);
        mAccountPasswordVipEditText = findViewById(R.id.editText_accountPassword_vip);
        // Kept local because it is only needed to attach the click listener.
        Button mCommitVipButton = findViewById(R.id.bt_commit_vip);
        mCommitVipButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The views must be bound before getVipInfo writes into them and before an upload uses the
        // dialog.
        initView();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("图片上传中...");
        // Not cancelable, so the user cannot dismiss it while an upload is still running.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void setData() {
        getVipInfo();
    }

    //获取会员信息
    private void getVipInfo() {
        // Passes null as the request parameter and fills the form when the response arrives.
        HttpManager.init().getVipInfo(null, new BaseObserver<VipInfoResult>(this, true) {
            @Override
            protected void onHandleSuccess(VipInfoResult mVipInfoResult) {
                // Each field is written only when the server value is non-empty, so a blank value
                // leaves what the view already shows. A null result shows a toast saying no member
                // info is available.
                if (mVipInfoResult != null) {
                    if (!StringUtils.isEmpty(mVipInfoResult.getName())) mNameVipEditText.setText(mVipInfoResult.getName());
                    if (!StringUtils.isEmpty(mVipInfoResult.getIdcard())) mIdCardVipEditText.setText(mVipInfoResult.getIdcard());
                    if (!StringUtils.isEmpty(mVipInfoResult.getBankName())) mBankNameVipEditText.setText(mVipInfoResult.getBankName());
                    if (!StringUtils.isEmpty(mVipInfoResult.getBankAddress())) mBankCardIdVipEditText.setText(mVipInfoResult.getBankAddress());

                    if (!StringUtils.isEmpty(mVipInfoResult.getPhone())) mAccountNumberVipEditText.setText(mVipInfoResult.getPhone());
                    if (!StringUtils.isEmpty(mVipInfoResult.getPassword())) mAccountPasswordVipEditText.setText(mVipInfoResult.getPassword());
                    if (!StringUtils.isEmpty(mVipInfoResult.getBankCode())) etBankNumber.setText(mVipInfoResult.getBankCode());//银行卡号

                    // Each photo URL is stored in its path field as well as displayed, so a member
                    // who already has photos can submit without uploading them again.
                    if (!StringUtils.isEmpty(mVipInfoResult.getIdcardPhotoBefore())) {//身份证照片正面
                        path1 = mVipInfoResult.getIdcardPhotoBefore();
                        ImageUtils.loadImage(MemberInformationActivity.this, path1, mSfzzVipIv);
                    }
                    if (!StringUtils.isEmpty(mVipInfoResult.getIdcardPhotoAfter())) {//身份证照片反面
                        path2 = mVipInfoResult.getIdcardPhotoAfter();
                        ImageUtils.loadImage(MemberInformationActivity.this, path2, mSfzfVipIv);
                    }
                    if (!StringUtils.isEmpty(mVipInfoResult.getBankPhotoBefore())) {//银行卡照片正面
                        path3 = mVipInfoResult.getBankPhotoBefore();
                        ImageUtils.loadImage(MemberInformationActivity.this, path3, mYhkzVipIv);
                    }
                    if (!StringUtils.isEmpty(mVipInfoResult.getBankPhotoAfter())) {//银行卡照片反面
                        path4 = mVipInfoResult.getBankPhotoAfter();
                        ImageUtils.loadImage(MemberInformationActivity.this, path4, mYhkfVipIv);
                    }
                } else
                    ToastUtils.getInstance().showToast("暂无会员信息可查看");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each photo view passes its own request code, which onActivityResult uses to pick the
        // target view.
        switch (v.getId()) {
            case R.id.iv_sfzz_vip://身份证正面
                choosePicture(1);
                break;
            case R.id.iv_sfzf_vip://身份证反面
                choosePicture(2);
                break;
            case R.id.iv_yhkz_vip://银行卡正面
                choosePicture(3);
                break;
            case R.id.iv_yhkf_vip://银行卡反面
                choosePicture(4);
                break;
            // Checks run top to bottom and stop at the first failure, showing one toast. Photos
            // are checked through path1 to path4, so a slot counts as done only when it holds a
            // server URL or a finished upload. For example, if path3 is empty, the card front
            // toast appears and nothing is sent.
            case R.id.bt_commit_vip://提交
                if (UtilMethod.getInstance().getTextViewText(mNameVipEditText).isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入姓名");
                } else if (UtilMethod.getInstance().getTextViewText(mIdCardVipEditText).isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入身份证号");
                } else if (UtilMethod.getInstance().getTextViewText(mBankNameVipEditText).isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入开户银行");
                } else if (UtilMethod.getInstance().getTextViewText(mBankCardIdVipEditText).isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入请输入开户行地址");
                } else if (UtilMethod.getInstance().getTextViewText(etBankNumber).isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入银行卡号");
                } else if (UtilMethod.getInstance().getTextViewText(mAccountNumberVipEditText).isEmpty()) {
                    ToastUtils.getInstance().showToast("请输入会员手机号");
                } else if (StringUtils.isEmpty(path1)) {//身份证照片正面
                    ToastUtils.getInstance().showToast("请上传身份证正面照片");
                } else if (StringUtils.isEmpty(path2)) {//身份证照片反面
                    ToastUtils.getInstance().showToast("请上传身份证反面照片");
                } else if (StringUtils.isEmpty(path3)) {//银行卡照片正面
                    ToastUtils.getInstance().showToast("请上传银行卡正面照片");
                } else if (StringUtils.isEmpty(path4)) {//银行卡照片反面
                    ToastUtils.getInstance().showToast("请上传银行卡反面照片");
                }
                else{
                    // Reached only when all six text fields and all four photo paths are
                    // non-empty.
                    updateVipInfo();
                }
                break;
        }
    }
    //修改会员信息
    private void updateVipInfo() {
        // VipInfoResult is reused as the request body, carrying the same field names that
        // getVipInfo reads.
        VipInfoResult param = new VipInfoResult();
        param.setName(UtilMethod.getInstance().getTextViewText(mNameVipEditText));
        param.setIdcard(UtilMethod.getInstance().getTextViewText(mIdCardVipEditText));
        param.setBankName(UtilMethod.getInstance().getTextViewText(mBankNameVipEditText));
        param.setBankAddress(UtilMethod.getInstance().getTextViewText(mBankCardIdVipEditText));
        param.setPhone(UtilMethod.getInstance().getTextViewText(mAccountNumberVipEditText));
        param.setPassword(UtilMethod.getInstance().getTextViewText(mAccountPasswordVipEditText));
        param.setBankCode(UtilMethod.getInstance().getTextViewText(etBankNumber));
        //证件照片地址
        param.setIdcardPhotoBefore(path1);
        // These are remote URLs, not local file paths, because the path fields only ever take
        // server values.
        param.setIdcardPhotoAfter(path2);
        param.setBankPhotoBefore(path3);
        param.setBankPhotoAfter(path4);
        // On success shows "submitted successfully" and opens MemberConfirmActivity.
        HttpManager.init().updateVipInfo(param, new BaseObserver<Object>(this, true) {
            @Override
            protected void onHandleSuccess(Object result) {
                ToastUtils.getInstance().showToast("提交成功");
                gotoActivity(MemberConfirmActivity.class, true);
            }
        });

    }


    //选择照片
    private void choosePicture(int requestCode) {
        // Clears the previous upload URL before a new pick starts.
        imagePath = null;
        // The picker is set to single selection with max and min both 1, so the result list is
        // expected to hold one image. forResult returns the given slot code to onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// gilde加载图片大小
                .isGif(true)// 是否显示gif图片
                .openClickSound(true)// 是否开启点击声音
                .selectionMedia(null)// 是否传入已选图片
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验（图片滑动一半即可看到上一张是否选中）
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled; a cancelled picker leaves the slot and its path field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Slot 1, the ID card front. The four cases differ only in the ImageView handed to
                // the task.
                case 1:
                    // Reads the picked media from the result intent and takes its first, and
                    // single, item.
                    List<LocalMedia> mediaList1 = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media1 = mediaList1.get(0);
                    if (media1 == null) {
                        imagePath = null;
                        return;
                    }
                    try {
                        String localPath1;
                        // When the picker has compressed the image, its compressed copy is used;
                        // otherwise the original path is used.
                        if (media1.isCompressed()) {
                            localPath1 = media1.getCompressPath();
                        } else {
                            localPath1 = media1.getPath();
                        }
                        // 拿到图片
                        File file1 = new File(localPath1);
                        // The dialog is shown before the task starts; onPostExecute dismisses it
                        // whatever the outcome.
                        progressDialog.show();
                        // The ImageView passed here tells the task which path field to fill when
                        // the upload succeeds.
                        new UploadAsyncTask(mSfzzVipIv).execute(file1.toString());
                    } catch (Exception e) {
                        // If the task cannot be started, the dialog is closed so the screen does
                        // not stay blocked.
                        progressDialog.dismiss();
                        imagePath = null;
                        Logger.e(e, e.getMessage());
                    }
                    break;
                // Slot 2, the ID card back, uploaded into mSfzfVipIv.
                case 2:
                    List<LocalMedia> mediaList2 = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media2 = mediaList2.get(0);
                    if (media2 == null) {
                        imagePath = null;
                        return;
                    }
                    try {
                        String localPath2;
                        if (media2.isCompressed()) {
                            localPath2 = media2.getCompressPath();
                        } else {
                            localPath2 = media2.getPath();
                        }
                        // 拿到图片
                        File file2 = new File(localPath2);
                        progressDialog.show();
                        new UploadAsyncTask(mSfzfVipIv).execute(file2.toString());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        imagePath = null;
                        Logger.e(e, e.getMessage());
                    }
                    break;
                // Slot 3, the bank card front, uploaded into mYhkzVipIv.
                case 3:
                    List<LocalMedia> mediaList3 = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media3 = mediaList3.get(0);
                    if (media3 == null) {
                        imagePath = null;
                        return;
                    }
                    try {
                        String localPath3;
                        if (media3.isCompressed()) {
                            localPath3 = media3.getCompressPath();
                        } else {
                            localPath3 = media3.getPath();
                        }
                        // 拿到图片
                        File file3 = new File(localPath3);
                        progressDialog.show();
                        new UploadAsyncTask(mYhkzVipIv).execute(file3.toString());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        imagePath = null;
                        Logger.e(e, e.getMessage());
                    }
                    break;
                // Slot 4, the bank card back, uploaded into mYhkfVipIv.
                case 4:
                    List<LocalMedia> mediaList4 = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media4 = mediaList4.get(0);
                    if (media4 == null) {
                        imagePath = null;
                        return;
                    }
                    try {
                        String localPath4;
                        if (media4.isCompressed()) {
                            localPath4 = media4.getCompressPath();
                        } else {
                            localPath4 = media4.getPath();
                        }
                        // 拿到图片
                        File file4 = new File(localPath4);
                        progressDialog.show();
                        new UploadAsyncTask(mYhkfVipIv).execute(file4.toString());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        imagePath = null;
                        Logger.e(e, e.getMessage());
                    }
                    break;

            }
        }
    }


    // 压缩并上传图片，异步执行
    @SuppressLint("StaticFieldLeak")
    public class UploadAsyncTask extends AsyncTask<String, Void, UploadResult> {
        /**
         * Both the view that shows the uploaded image and the key, compared by reference in
         * onPostExecute, that picks which path field to set.
         */
        private ImageView imageView;

        public UploadAsyncTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, keeping the dialog up for the whole
            // upload.
            progressDialog.show();
        }

        @Override
        protected UploadResult doInBackground(String... strings) {
            // A local variable holding the file path argument, separate from the activity's
            // imagePath field.
            String imagePath = strings[0];
            try {
                List<File> files = Luban.with(MemberInformationActivity.this).load(imagePath).get();
                return YoniClient.getInstance().upload(null, files.get(0).getAbsolutePath(), "image/*");
            } catch (Exception e) {
                // Any failure in compression or upload becomes a result with code ERROR, so
                // onPostExecute handles every outcome in one place.
                UploadResult result = new UploadResult();
                result.setCode(UploadResult.ERROR);
                Logger.e(e, e.getMessage());
                return result;
            }
        }

        @Override
        protected void onPostExecute(UploadResult result) {
            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            progressDialog.dismiss();
            Logger.json(JSON.toJSONString(result));
            // Code 0 means success; any other code shows the result's message as a toast and
            // leaves the path fields unchanged.
            if (result.getCode() == 0) {//上传成功
                try {
                    // The uploaded file's URL is displayed and then copied into the path field
                    // whose view matches. For example, a task built with mYhkzVipIv sets path3.
                    imagePath = result.getFile().getUrl();
                    ImageUtils.loadImage(MemberInformationActivity.this, imagePath, imageView);
                    if (imageView == mSfzzVipIv)
                        path1 = imagePath;
                    else if (imageView == mSfzfVipIv)
                        path2 = imagePath;
                    else if (imageView == mYhkzVipIv)
                        path3 = imagePath;
                    else if (imageView == mYhkfVipIv)
                        path4 = imagePath;

                } catch (Exception e) {
                    // A result without file data is only logged, so the slot keeps its earlier
                    // path.
                    Logger.e(e, e.getMessage());
                }
            } else {
                // The toast text comes from the upload result, including the ERROR result built in
                // doInBackground.
                ToastUtils.getInstance().showToast(result.getMessage());
            }
        }
    }

    @Override
    public int bindLayout() {
        // Layout that holds every view ID bound in initView.
        return R.layout.activity_member_information;
    }

    @Override
    public String setTitle() {
        // Screen title, meaning "member information".
        return "会员信息";
    }
}
