/*
 * Binds article list rows for a RecyclerView through BaseQuickAdapter: each row inflates
 * item_rv_article, and convert casts the raw item to Article.MessageJsonBean and passes it to
 * bindArticle. bindArticle resizes the row image into a full-width banner, loads the title image
 * through Glide with a placeholder fallback, and sets the title text. The Context kept by the
 * constructor is needed by both Glide and the margin calculation.
 */
package com.peltelix.drugmanager.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.peltelix.drugmanager.R;
import com.peltelix.drugmanager.util.CommonUtil;
import com.peltelix.drugmanager.util.DensityUtil;
import com.peltelix.drugmanager.entity.Article;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter {
    private Context context;

    public ArticleAdapter(Context context, @Nullable List<Article.MessageJsonBean> data) {
        super(R.layout.item_rv_article, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindArticle(helper, (Article.MessageJsonBean) item);
    }

    protected void bindArticle(BaseViewHolder helper, Article.MessageJsonBean item) {
        //处理imageview真宽高设置
        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic_item_mainarticle);
        // Width is the screen width and height is that width divided by 2.5, truncated to int; a
        // 1080 px wide screen gives a 1080 x 432 image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(), (int) (DensityUtil.getScreenWidth() / 2.5));
        params.setMargins(0, DensityUtil.dip2px(context, 8), 0, 0);
        // Fresh params are set on every bind, so recycled rows always get the same size and top
        // margin.
        imageView.setLayoutParams(params);

        // When CommonUtil.isEmpty reports no title image, the placeholder drawable is loaded
        // directly instead of a URL.
        if (CommonUtil.isEmpty(item.getTitleImage())) {
            Glide.with(context).load(R.drawable.ic_placeholder_article).into((ImageView) helper.getView(R.id.iv_pic_item_mainarticle));
        } else {
            // With a URL, the same placeholder shows while loading and replaces the image if
            // loading fails.
            Glide.with(context)
                    .load(item.getTitleImage())
                    .asBitmap()
                    .error(R.drawable.ic_placeholder_article)
                    .placeholder(R.drawable.ic_placeholder_article)
                    .into((ImageView) helper.getView(R.id.iv_pic_item_mainarticle));
        }

        helper.setText(R.id.tv_title_item_mainarticle, item.getTitle());
    }
}
