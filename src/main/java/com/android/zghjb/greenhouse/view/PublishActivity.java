/*
 * Lets a user compose and submit an article: choose a column, type a title and body, and attach
 * photos (up to nine) or a video. Photos come from the camera or the gallery. Luban compresses
 * them into the external cache, and they fill slots of a three-column grid backed by mData, where
 * an empty PhotoBean acts as the add tile. A video picked from storage is size-checked and shown
 * as a thumbnail, and its path is kept in mVideoPath. On submit, uploadData validates the form and
 * uploads the video, or else each photo, through SaveArticlePresent; once the needed URLs are in,
 * saveArticle sends the article and closes the screen.
 */
package com.android.zghjb.greenhouse.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.zghjb.R;
import com.android.zghjb.base.BaseActivity;
import com.android.zghjb.greenhouse.adapter.PhotoAdapter;
import com.android.zghjb.greenhouse.bean.ImageBean;
import com.android.zghjb.greenhouse.bean.PhotoBean;
import com.android.zghjb.greenhouse.bean.SaveAppArticleBean;
import com.android.zghjb.greenhouse.bean.UploadFileBean;
import com.android.zghjb.greenhouse.present.SaveArticlePresent;
import com.android.zghjb.home.bean.ColumnBean;
import com.android.zghjb.home.bean.ColumnsBean;
import com.android.zghjb.home.bean.FirstLevelColumn;
import com.android.zghjb.home.present.AllColumnPresentImp;
import com.android.zghjb.home.present.GetColumnsPresentImp;
import vellavio.android.com.live.utils.DialogHelper;
import com.android.zghjb.utils.Loger;
import vellavio.android.com.live.utils.MessageEvent;
import com.android.zghjb.utils.UriTool;
import com.android.zghjb.viewutils.ProgressUtils;
import com.android.zghjb.viewutils.ToastUtils;
import vellavio.android.com.live.present.RequestCallback;
import vellavio.android.com.live.present.ShowStatusCallBack;
import com.android.zghjb.welcome.callback.UploadFileRequestCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vellavio.android.com.depends.utils.GetFileSize;
import vellavio.android.com.depends.utils.VideoUtils;
import vellavio.android.com.depends.widget.flipshare.FlipShareView;
import vellavio.android.com.depends.widget.flipshare.ShareItem;

public class PublishActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, and any code
     * without a case falls to the default branch and is ignored.
     */
    private static final int REQUEST_CODE_TAKE_PICTURE = 100;
    private static final int REQUEST_CODE_ALBUM = 200;
    private static final int REQUEST_CODE_TAKE_VEDIO = 300;
    private static final int REQUEST_CODE_SELECT_VEDIO = 400;
    /**
     * Pick-mode tags for checkFilePermissions: TAG_IMAGE opens the image picker, TAG_VIDEO the
     * video chooser.
     */
    public static final int TAG_IMAGE = 0;
    public static final int TAG_VIDEO = 1;
    @BindView(R.id.text_commit)
    TextView mTextCommit;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.edit_title)
    EditText mEditTitle;
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.text_select)
    TextView mTextSelect;
    @BindView(R.id.text_take_pic)
    TextView mTextTakePic;
    @BindView(R.id.text_take_video)
    TextView mTextTakeVideo;
    @BindView(R.id.layout_select_column)
    View mLayoutSelectColumn;
    @BindView(R.id.linear_pic)
    View mLinearPic;
    @BindView(R.id.linear_video)
    View mLinearVideo;
    @BindView(R.id.image_upload_video)
    ImageView mImageUploadVideo;
    @BindView(R.id.layout_close)
    View mLayoutVideoImageClose;
    private PhotoAdapter mAdapter;
    /**
     * Grid slots shown by mAdapter; a PhotoBean with an empty image path is the add tile, and at
     * most nine slots (indices 0 to 8) are ever filled.
     */
    private ArrayList<PhotoBean> mData = new ArrayList<>();
    /**
     * Rebuilt from mImageUrl on every saveArticle call and sent as the article's image list.
     */
    private ArrayList<ImageBean> mImageArray = new ArrayList<>();
    /**
     * Uploaded image URLs for the current submit, one entry per filled slot in grid order;
     * uploadData swaps in a new list on every submit.
     */
    private ArrayList<String> mImageUrl = new ArrayList<>();
    /**
     * Camera target file, created in takePicture and read back in onActivityResult when the camera
     * returns.
     */
    private File outputImage;
    private Uri photoUri;
    /**
     * Local path of the chosen video; the empty string means no video, and any non-empty value
     * makes uploadData send the video instead of the photos.
     */
    private String mVideoPath = "";
    /**
     * Grid index the user last tapped; setListData writes the compressed photo into this slot when
     * compression finishes.
     */
    private int mCurrentPosition;
    /**
     * Both dialogs are built on first use and reused afterwards.
     */
    private Dialog mImageDialog;
    private Dialog mVideoDialog;
    private SaveArticlePresent mPresent;
    /**
     * Column whose sub-columns are offered; read from the "intent_cid" extra in initData and 0
     * when the extra is absent.
     */
    private int mColumnID;
    private AllColumnPresentImp mAllColumnPresentImp;

    @Override
    protected void initNet() {
        // mPresent must exist before any upload or save, since startUploadVideo,
        // startUploadImageFile and saveArticle all call it.
        super.initNet();
        mPresent = new SaveArticlePresent();
        // Uses mColumnID, which initData fills from the intent; if that has not run yet, column 0
        // is requested.
        getNetColumnData(mColumnID);
    }

    /**
     * 获取栏目数据
     */
    protected void getNetColumnData(int columnID) {
        GetColumnsPresentImp present = new GetColumnsPresentImp();
        present.getColumns(columnID, new RequestCallback<FirstLevelColumn>() {
            @Override
            public void onSuccess(FirstLevelColumn info) {
                // The sub-columns become the choices in the column picker; the parent is the
                // fallback when there are none.
                mColumnsData = info.getColumns();
                mParentColumn = info.getColumn();
                // With no sub-columns, the parent column is selected automatically and the picker
                // is hidden, so the user can submit without choosing.
                if (mColumnsData == null || mColumnsData.size() == 0) {
                    if (mParentColumn != null) {
                        mLayoutSelectColumn.setVisibility(View.GONE);
                        mCurrentColumnId = mParentColumn.getColumnID();
                        mCurrentColumnName = mParentColumn.getColumnName();
                    }
                }
            }

            // On failure both column fields stay null, so tapping the picker only shows the
            // empty-data toast.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mLayoutVideoImageClose.setVisibility(View.GONE);
        // Removing the video clears mVideoPath, so the next submit falls back to photos or text
        // only, and the thumbnail goes back to the add icon.
        mLayoutVideoImageClose.setOnClickListener(v -> {
            mLayoutVideoImageClose.setVisibility(View.GONE);
            mVideoPath = "";
            Glide.with(PublishActivity.this).load(R.drawable.icon_add).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageUploadVideo);
        });
        mTextSelect.setOnClickListener(v -> {
            // Both fields are null until getNetColumnData succeeds.
            if (mColumnsData == null && mParentColumn == null) {
                ToastUtils.showShort(PublishActivity.this, "栏目数据为空，请稍后再试！！");
                return;
            }
            ArrayList<ShareItem> shareItems = new ArrayList<>();
            // The menu lists every sub-column in order, so a tapped menu position is also an index
            // into mColumnsData; with no sub-columns it holds only the parent.
            if (mColumnsData != null && mColumnsData.size() > 0) {
                for (int index = 0; index < mColumnsData.size(); index++) {
                    shareItems.add(new ShareItem(mColumnsData.get(index).getColumnName(), Color.WHITE, Color.BLACK));
                }
            } else {
                shareItems.add(new ShareItem(mParentColumn.getColumnName(), Color.WHITE, Color.BLACK));
            }
            new FlipShareView.Builder(PublishActivity.this, mTextSelect)
                    .addItems(shareItems)
                    .setAnimType(-1)
                    .create()
                    .setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Mirrors how the menu was built: with sub-columns the position picks
                            // one, otherwise the single entry is the parent.
                            if (mColumnsData != null && mColumnsData.size() > 0) {
                                mCurrentColumnId = mColumnsData.get(position).getColumnID();
                                mCurrentColumnName = mColumnsData.get(position).getColumnName();
                            } else {
                                mCurrentColumnId = mParentColumn.getColumnID();
                                mCurrentColumnName = mParentColumn.getColumnName();
                            }
                            mTextSelect.setText(mCurrentColumnName);
                        }

                        @Override
                        public void dismiss() {

                        }
                    });
        });
        mTextCommit.setOnClickListener(v -> {
            uploadData();
        });
        // Delete callback: removes the photo at position, keeping an add tile in the grid
        // afterwards.
        mAdapter = new PhotoAdapter(R.layout.item_photo, position -> {
            // With nine filled slots there is no add tile, so one is appended first. Example: nine
            // photos, delete index 3, list grows to 10 then shrinks to 9, leaving eight photos and
            // an add tile.
            if (getDataSize() == 9) {
                mData.add(new PhotoBean());
            }
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
            // A size of 1 means only the add tile is left, so video capture is allowed again; any
            // remaining photo disables the video button and whitens its text.
            if (mData.size() != 1) {
                mTextTakeVideo.setEnabled(false);
                mTextTakeVideo.setTextColor(getResources().getColor(R.color.white));
            } else {
                mTextTakeVideo.setEnabled(true);
                mTextTakeVideo.setTextColor(getResources().getColor(R.color.black));
            }
        });
        mRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL,
                false));
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setFocusable(false);
        mRecycler.setAdapter(mAdapter);
        // The grid starts with a single empty slot, the add tile.
        mData.add(new PhotoBean());
        mAdapter.setNewData(mData);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // setListData reads this later, when compression ends, to decide which slot the photo
            // lands in.
            this.mCurrentPosition = position;
            // The dialog is built once, so its click handler keeps the position from the first
            // tap; takePicture ignores that argument, and the slot actually filled is whatever
            // mCurrentPosition holds when the photo arrives.
            if (mImageDialog == null) {
                // The third setLayout argument is the config's ForceGrayAndroid value, or 0 when
                // no config is loaded.
                mImageDialog = new DialogHelper().init(PublishActivity.this, R.style
                        .DialogTheme).setLayout(R.layout.dialog_set_headimage, -1, getConfigInfo() == null ? 0 : getConfigInfo().getConfig().getHome().getForceGrayAndroid()).setGravity(Gravity
                        .BOTTOM).setViewClick((dialogLayout, id) -> {
                    switch (id) {
                        case R.id.layout_camera:
                        case R.id.image_camera:
                            checkCameraPermission(position);
                            mImageDialog.dismiss();
                            break;
                        case R.id.layout_file:
                        case R.id.image_file:
                            checkFilePermissions(TAG_IMAGE);
                            mImageDialog.dismiss();
                            break;
                    }
                });
            }
            mImageDialog.show();
        });

        mImageUploadVideo.setOnClickListener(v -> {
            if (mVideoDialog == null) {
                mVideoDialog = new DialogHelper().init(PublishActivity.this, R.style
                        .DialogTheme).setLayout(R.layout.dialog_set_video, -1, getConfigInfo() == null ? 0 : getConfigInfo().getConfig().getHome().getForceGrayAndroid()).setView(view -> {
                    view.findViewById(R.id.layout_video).setVisibility(View.GONE);
                }).setGravity(Gravity
                        .BOTTOM).setViewClick((dialogLayout, id) -> {
                    switch (id) {
                        case R.id.layout_video:
                        case R.id.image_video:
                            mVideoDialog.dismiss();
                            break;
                        case R.id.layout_file:
                        case R.id.image_file:
                            checkFilePermissions(TAG_VIDEO);
                            mVideoDialog.dismiss();
                            break;
                    }
                });
            }
            mVideoDialog.show();
        });

        // The two buttons switch between the photo grid panel and the video panel; neither clears
        // what the other panel already holds.
        mTextTakePic.setOnClickListener(v -> {
            mLinearVideo.setVisibility(View.GONE);
            mLinearPic.setVisibility(View.VISIBLE);
        });

        mTextTakeVideo.setOnClickListener(v -> {
            mLinearVideo.setVisibility(View.VISIBLE);
            mLinearPic.setVisibility(View.GONE);
        });
    }

    @Override
    protected void initData(Intent intent) {
        super.initData(intent);
        // Default 0 when the launching intent has no "intent_cid" extra.
        mColumnID = intent.getIntExtra("intent_cid", 0);
    }

    /**
     * 判断相机权限
     */
    private void checkCameraPermission(int position) {
        RxPermissions permissions = new RxPermissions(this);
        // Results are observed on the main thread because the granted branch starts an activity
        // and the denied branch shows a toast.
        permissions.request(Manifest.permission.CAMERA).observeOn(AndroidSchedulers.mainThread()).subscribe(granted -> {
            if (granted) {
                takePicture(position);
            } else {
                Toast.makeText(PublishActivity.this, "拒绝相机权限！！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 使用系统相机拍照
     */
    private void takePicture(int position) {
        // A millisecond timestamp name keeps each capture in its own file; any file already at
        // that path is deleted and recreated empty for the camera to write into.
        String fileName = "IMG_" + System.currentTimeMillis();
        outputImage = new File(getExternalCacheDir(), fileName + ".jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.zgzyyb.android.cameraProvider", outputImage);
        } else {
            photoUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to outputImage instead of returning
        // it in the result intent, which is why onActivityResult reads the file and not data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, leaving the grid and video state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // The photo goes through the camera branch of compressImage, which loads the
                    // file URI directly.
                    compressImage(Uri.fromFile(outputImage), true);
                    break;
                case REQUEST_CODE_ALBUM:
                    compressImage(data.getData(), false);
                    break;
                case REQUEST_CODE_SELECT_VEDIO:
                    String filePathByUri = UriTool.getFilePathByUri(this, data.getData());
                    // Cloud and document providers may give no local file, which the retriever
                    // and the upload both need.
                    if (TextUtils.isEmpty(filePathByUri)) {
                        ToastUtils.showShort(PublishActivity.this, "无法读取该视频,请重新选择！！");
                        return;
                    }
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // The retriever needs a real file path, which the empty check above ensures.
                    mediaMetadataRetriever.setDataSource(filePathByUri);
                    String widthString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String rotationString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    long duration = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Loger.e("123", "------------playTime[0]-------" + widthString);
                    Loger.e("123", "------------playTime[1]-------" + heightString);
                    Loger.e("123", "------------playTime[2]-------" + rotationString);
                    long size = 0;
                    try {
                        size = GetFileSize.getFileSizes(new File(filePathByUri));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The limit is 50 * 1024 * 1024 = 52,428,800 bytes. If the size lookup throws,
                    // size stays 0 and the file passes this check.
                    if (size > 50 * 1024 * 1024) {
                        ToastUtils.showShort(PublishActivity.this, "视频大于50M,请重新选择！！");
                        return;
                    }
                    Loger.e("123", "----视频地址----" + filePathByUri);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bitmap = null;
                    // A video with no rotation metadata gives null, which means unrotated.
                    int rotationInt = TextUtils.isEmpty(rotationString) ? 0 : Integer.parseInt(rotationString);
                    // At 90 or 270 degrees the video is shown in portrait, so the thumbnail is
                    // requested as 720 x 1280 instead of 1280 x 720.
                    if (rotationInt == 90 || rotationInt == 270) {
                        //宽高需要颠倒
                        bitmap = VideoUtils.getInstance().getVideoThumbnail(filePathByUri, 720, 1280, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    } else {
                        bitmap = VideoUtils.getInstance().getVideoThumbnail(filePathByUri, 1280, 720, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    }
                    // PNG is lossless, so Android ignores the quality value of 50 here; the
                    // encoded bytes are then loaded into the video tile by Glide.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    byte[] bytes = baos.toByteArray();
                    Glide.with(PublishActivity.this).load(bytes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.new_list_nomal_item_image_big).into(mImageUploadVideo);
                    mLayoutVideoImageClose.setVisibility(View.VISIBLE);
                    // Setting the path last means a video that fails a check above leaves any
                    // earlier choice untouched.
                    mVideoPath = filePathByUri;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 压缩图片
     */
    private void compressImage(Uri imageUri, boolean isCameraPhoto) {
        // All three branches use the same Luban settings: ignoreBy(100) sets the size threshold in
        // KB below which Luban skips compression, output goes to the external cache, and the
        // filter keeps empty paths and GIFs from being compressed.
        if (isCameraPhoto) {
            Luban.with(this)
                    .load(imageUri)
                    .ignoreBy(100)
                    .setTargetDir(getExternalCacheDir().getPath())
                    .filter(path -> {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    Loger.e("123", "------------压缩成功---" + file.getAbsolutePath());
                    // Each successful branch hands the output file to setListData; on error the
                    // failure is only logged, and the tapped slot stays empty.
                    setListData(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {
                    Loger.e("123", "------------压缩失败----" + e.getMessage());
                }
            }).launch();
        } else {
            // Gallery results are content URIs; this branch tries to resolve a real file path
            // first.
            Uri uri = UriTool.parsePath(this, imageUri);
            String path = UriTool.getFilePathByUri(this, uri);
            // With no resolvable path, Luban is given the URI itself; otherwise it loads the file
            // path.
            if (TextUtils.isEmpty(path)) {
                Luban.with(this)
                        .load(imageUri)
                        .ignoreBy(100)
                        .setTargetDir(getExternalCacheDir().getPath())
                        .filter(sourcePath -> {
                            return !(TextUtils.isEmpty(sourcePath) || sourcePath.toLowerCase().endsWith(".gif"));
                        }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        Loger.e("123", "------------压缩成功---" + file.getAbsolutePath());
                        setListData(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Loger.e("123", "------------压缩失败----" + e.getMessage());
                    }
                }).launch();
            } else {
                Luban.with(this)
                        .load(path)
                        .ignoreBy(100)
                        .setTargetDir(getExternalCacheDir().getPath())
                        .filter(sourcePath -> {
                            return !(TextUtils.isEmpty(sourcePath) || sourcePath.toLowerCase().endsWith(".gif"));
                        }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Loger.e("123", "------------开始压缩");
                    }

                    @Override
                    public void onSuccess(File file) {
                        Loger.e("123", "------------压缩成功---" + file.getAbsolutePath());
                        setListData(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Loger.e("123", "------------压缩失败----" + e.getMessage());
                    }
                }).launch();
            }

        }
    }

    private void uploadVideoImage(String filePath) {
    }

    /**
     * 选择文件的权限
     */
    private void checkFilePermissions(int tag) {
        RxPermissions permissions = new RxPermissions(this);
        // One storage permission covers both pickers; the tag chosen by the caller decides which
        // one opens.
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).observeOn
                (AndroidSchedulers.mainThread()).subscribe(granted -> {
            if (!granted) {
                Toast.makeText(PublishActivity.this, "拒绝读取文件", Toast.LENGTH_SHORT).show();
            } else {
                if (tag == TAG_IMAGE) {
                    Toast.makeText(PublishActivity.this, "允许读取文件", Toast.LENGTH_SHORT).show();
                    // ACTION_PICK on the images collection returns a media content URI, which
                    // compressImage resolves.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQUEST_CODE_ALBUM);
                } else if (tag == TAG_VIDEO) {
                    // ACTION_GET_CONTENT lets any provider supply the video, which is why
                    // onActivityResult must handle a URI with no local file.
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_VEDIO);
                }
            }
        });
    }


    private void setListData(String filePath) {
        // Only indices 0 to 8 exist, and a position past the list end has no slot to fill.
        if (mCurrentPosition > 8) {
            return;
        }
        if (mCurrentPosition > mData.size() - 1) {
            return;
        }
        // Filling an existing photo slot replaces its image, and filling the add tile turns it
        // into a photo.
        mData.get(mCurrentPosition).setImageurl(filePath);
        // After filling index 8 the grid is full, so no add tile is appended. Otherwise one is
        // added only when no empty slot remains and fewer than nine are filled. Example: [photo,
        // add] with index 1 filled gives [photo, photo], so a new add tile makes it [photo, photo,
        // add].
        if (mCurrentPosition != 8) {
            if (!(isHasAddIcon() || getDataSize() == 9)) {
                mData.add(new PhotoBean());
            }
        }
        mAdapter.notifyDataSetChanged();
        // Same video-button rule as the delete callback: only a lone add tile re-enables video.
        if (mData.size() != 1) {
            mTextTakeVideo.setEnabled(false);
            mTextTakeVideo.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTextTakeVideo.setEnabled(true);
            mTextTakeVideo.setTextColor(getResources().getColor(R.color.black));
        }

    }

    private void uploadData() {
        // Without account info the submit is dropped silently.
        if (getAccountInfo() == null) {
            return;
        }
        // Column ID 0 or an empty name means no column has been chosen or auto-selected yet.
        if (mCurrentColumnId == 0 || TextUtils.isEmpty(mCurrentColumnName)) {
            ToastUtils.showShort(PublishActivity.this, "请选择频道!!");
            return;
        }
        // Emptiness is checked on the raw text, while saveArticle sends the trimmed text.
        if (TextUtils.isEmpty(mEditTitle.getText().toString())) {
            ToastUtils.showShort(PublishActivity.this, "请输入标题!!");
            return;
        }
        if (TextUtils.isEmpty(mEditContent.getText().toString())) {
            ToastUtils.showShort(PublishActivity.this, "请输入内容!!");
            return;
        }
        // With no images, the article is saved directly. mImageUrl is then empty, so no image
        // entries are sent. Each submit gets a fresh list: uploads of an earlier submit fill
        // their own list and save nothing.
        mImageUrl = new ArrayList<>();
        // A chosen video takes priority: photos in the grid are not uploaded on that path.
        if (!TextUtils.isEmpty(mVideoPath)) {
            startUploadVideo(mVideoPath);
        } else if (getDataSize() == 0) {
            saveArticle(null);
        } else {
            startUploadImageFile();
        }
    }

    private void startUploadVideo(String videoFilePath) {
        // The upload sid comes from a string resource parsed as an int, so that resource must hold
        // a number.
        int sid = Integer.parseInt(getString(R.string.post_sid));
        ProgressUtils.showProgressDialog(PublishActivity.this, "正在上传视频,请稍等!!");
        if (!TextUtils.isEmpty(videoFilePath)) {
            // Passes -1 where image uploads pass their slot index, and 1 where image uploads pass
            // 0.
            mPresent.uploadFile(sid, videoFilePath, -1, 1, new UploadFileRequestCallback<UploadFileBean>() {
                @Override
                public void onSuccess(int flag, UploadFileBean info) {
                    Loger.e("123", "上传视频-----------成功----" + info.getUrl());
                    // saveArticle runs while mImageUrl is still the empty list from uploadData, so
                    // the article carries the video URL and no images. The progress dialog stays
                    // up until saveArticle's callbacks dismiss it.
                    saveArticle(info.getUrl());
                }

                @Override
                public void onFail(int flag, String msg) {
                    Loger.e("123", "上传视频---------失败----" + msg);
                    ProgressUtils.dismissProgressDialog();
                    ToastUtils.showShort(PublishActivity.this, "上传视频失败!!");
                }
            });
        }
    }

    /**
     * Uploads each filled slot with its index as the flag. The callback writes its URL into the
     * same position of this submit's mImageUrl, so URL order follows grid order regardless of
     * which upload finishes first. This relies on filled slots occupying the first getDataSize()
     * indices.
     */
    private void startUploadImageFile() {
        int sid = Integer.parseInt(getString(R.string.post_sid));
        ProgressUtils.showProgressDialog(PublishActivity.this, "正在上传,请稍等!!");
        // The local copy lets each callback check whether its submit is still the current one,
        // since a later submit replaces mImageUrl.
        ArrayList<String> urls = mImageUrl;
        for (int index = 0; index < getDataSize(); index++) {
            String imageurl = mData.get(index).getImageurl();
            // One placeholder per filled slot is added before its upload starts, so set(flag, ...)
            // in the callback always has an index to write to.
            mImageUrl.add("");
            if (!TextUtils.isEmpty(imageurl)) {
                mPresent.uploadFile(sid, mData.get(index).getImageurl(), index, 0, new UploadFileRequestCallback<UploadFileBean>() {
                    @Override
                    public void onSuccess(int flag, UploadFileBean info) {
                        Loger.e("123", "上传图片-----" + flag + "------成功----" + info.getUrl());
                        urls.set(flag, info.getUrl());
                        // An upload from an earlier submit fails the identity check and saves
                        // nothing. Completion is reached when the count of non-empty URLs equals
                        // the filled slots. Example: three photos finishing in order 2, 0, 1 give
                        // counts 1, 2, 3, and saving happens on the third.
                        if (urls == mImageUrl && getDataSize(urls) == getDataSize()) {
                            saveArticle(null);
                        }
                    }

                    @Override
                    public void onFail(int flag, String msg) {
                        Loger.e("123", "上传图片-----" + flag + "------失败----" + msg);
                        ProgressUtils.dismissProgressDialog();
                        ToastUtils.showShort(PublishActivity.this, "上传稿件失败!!");
                    }
                });
            }
        }
    }

    private void saveArticle(String videoUrl) {
        // Clearing first keeps images from an earlier failed save from being sent twice.
        mImageArray.clear();
        if (mImageUrl.size() > 0) {
            for (int index = 0; index < mImageUrl.size(); index++) {
                String content = mImageUrl.get(index);
                ImageBean bean = new ImageBean();
                bean.setPicPath(content);
                bean.setDescription("");
                mImageArray.add(bean);
            }
        }
        // Title and content are sent trimmed.
        mPresent.saveAppArticlePrent(mCurrentColumnId, mEditTitle.getText().toString().trim(),
                mUid, mUserdesign, "", mEditContent.getText().toString().trim(), "", 0,
                mImageArray,
                videoUrl, new ShowStatusCallBack<SaveAppArticleBean>() {
                    @Override
                    public void showDialog(String hintString) {
                        ProgressUtils.showProgressDialog(PublishActivity.this, hintString);
                    }

                    @Override
                    public void disMissDialog() {
                        ProgressUtils.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(SaveAppArticleBean info) {
                        Loger.e("123", "上传稿件成功-------------" + info.getArticleID());
                        ToastUtils.showShort(PublishActivity.this, "上传稿件成功!!");
                        EventBus.getDefault().post(new MessageEvent.NotifyWebViewJsRefreshNotify());
                        // On success a refresh event is posted on the default EventBus before the
                        // screen closes.
                        PublishActivity.this.finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        Loger.e("123", "上传稿件失败-------------" + msg);
                        ToastUtils.showShort(PublishActivity.this, "上传稿件失败!!");
                    }
                });
    }


    /**
     * Counts slots holding an image path, which excludes the add tile; uploadData treats 0 as
     * text-only.
     */
    private int getDataSize() {
        int count = 0;
        for (int index = 0; index < mData.size(); index++) {
            if (!TextUtils.isEmpty(mData.get(index).getImageurl())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts URLs already returned, skipping the "" placeholders that startUploadImageFile adds
     * per slot.
     */
    private int getDataSize(ArrayList<String> data) {
        int count = 0;
        for (int index = 0; index < data.size(); index++) {
            if (!TextUtils.isEmpty(data.get(index))) {
                count++;
            }
        }
        return count;
    }

    /**
     * True when any slot is empty, which in practice is the add tile.
     */
    private boolean isHasAddIcon() {
        int count = 0;
        for (int index = 0; index < mData.size(); index++) {
            if (TextUtils.isEmpty(mData.get(index).getImageurl())) {
                count++;
            }
        }
        return count != 0;
    }

    /**
     * Column state: the picker's choices, the fallback parent, and the current selection.
     * uploadData treats an ID of 0 as no column chosen.
     */
    List<ColumnsBean> mColumnsData;
    ColumnBean mParentColumn;
    String mCurrentColumnName;
    int mCurrentColumnId;

    @Override
    protected int getLayout() {
        return R.layout.activity_publish;
    }

    @Override
    protected String initTitle() {
        return "发布";
    }

    @Override
    protected boolean showBackIcon() {
        return true;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
