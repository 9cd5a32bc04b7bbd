/*
 * Fills each page of a banner carousel with an article's title and its pic1 image, shown with
 * rounded corners on both the container and the image. The banner library inflates the item layout
 * from getLayoutId and then calls bindData for each page.
 */
package com.android.zghjb.home.adapter

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.zghjb.R
import com.android.zghjb.home.bean.Article
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import com.zhpan.bannerview.provider.ViewStyleSetter

class TopViewBannerAdapter : BaseBannerAdapter<Article>() {

    override fun getLayoutId(viewType: Int): Int {
       return R.layout.item_home_top_banner
    }

    override fun bindData(
        holder: BaseViewHolder<Article>,
        data: Article?,
        position: Int,
        pageSize: Int
    ) {
        val layoutContent: FrameLayout = holder.findViewById(R.id.layout_content)
        val textTitle: TextView = holder.findViewById(R.id.text_title)
        // A null article throws here, before any view is styled or any image is loaded.
        textTitle.text = data!!.title
        val imageView: ImageView = holder.findViewById(R.id.banner_image)
        setRoundCorner(30, layoutContent)
        setRoundCorner(30, imageView)
        // Glide shows the placeholder until the image arrives, caches it on disk, and swaps it in
        // without animation.
        Glide.with(holder.itemView.context).load(data.pic1)
            .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.new_list_nomal_item_image_big).into(
                imageView
            )
    }

    private fun setRoundCorner(cornerSize: Int, view: View?) {
        // Below Lollipop no rounding is applied, so the views keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewStyleSetter.applyRoundCorner(view, cornerSize)
        }
    }
}
