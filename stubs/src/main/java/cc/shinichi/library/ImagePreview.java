// Stand-in for BigImageViewPager's (cc.shinichi.library) ImagePreview, a full-screen image viewer;
// no registry here serves that library. Shows the image at the index in a full-screen dialog; a tap closes it.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {
    private Context mContext;
    private List<ImageInfo> mImageInfoList;
    private int mIndex;

    public static ImagePreview getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final ImagePreview INSTANCE = new ImagePreview();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setImageInfoList(List<ImageInfo> imageInfoList) {
        mImageInfoList = imageInfoList;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /** This viewer has no download button. */
    public void setShowDownButton(boolean showDownButton) {
    }

    public void start() {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(mContext);
        ImageInfo info = mImageInfoList.get(mIndex);
        Glide.with(mContext).load(info.getOriginUrl()).thumbnail(Glide.with(mContext).load(info.getThumbnailUrl())).into(image);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }
}
