/*
 * Builds one news row and fills it from a NewsItem. BaseRelativeLayout's constructor calls
 * buildLayout and then bindListeners before this class's constructor body runs. So the views exist
 * once construction ends, but clickListener is assigned only afterwards. bindItem may be called
 * repeatedly on the same row; it stores the item as the view's tag, which onClick later reads to
 * pass the item's link and class name on.
 */
package com.c3733.sdk.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.widget.BaseRelativeLayout;
import com.c3733.sdk.core.model.NewsItem;
import com.c3733.sdk.core.net.image.ImageLoader;
import com.c3733.sdk.core.ui.floatview.view.OnNewsClickListener;
import com.c3733.sdk.core.util.TagSpan;

/**
 * Row with a colored class-name badge before the title, a time line, and a thumbnail on the right.
 * A tap passes the bound item's link and class name.
 */
public final class NewsItemView extends BaseRelativeLayout {
    /**
     * May be null; then taps do nothing.
     */
    private OnNewsClickListener clickListener;

    private ImageView thumbView;
    private TextView titleView;
    private TextView timeView;

    public NewsItemView(Context context, OnNewsClickListener clickListener) {
        super(context);
        // Set after super returns. onClick reads it only at tap time, so the late assignment is
        // enough.
        this.clickListener = clickListener;
    }

    @Override
    protected void buildLayout(Context context) {
        setPadding(px(15), px(20), px(15), px(20));
        setBackgroundDrawable(CoreUtils.createStateDrawable(Color.WHITE, 0xfff5f5f5));
        RelativeLayout.LayoutParams params;
        // 缩略图
        thumbView = new ImageView(context);
        // The id exists so the LEFT_OF rule below can point at the thumbnail.
        thumbView.setId(thumbView.hashCode());
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 200 by 120 design units, pinned to the right edge and centred vertically.
        params = new RelativeLayout.LayoutParams(px(200), px(120));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(thumbView, params);

        RelativeLayout textLayout = new RelativeLayout(context);
        // Height matches the thumbnail's 120, so the bottom-aligned time lines up with its lower
        // edge.
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, px(120));
        // The text block fills the width left of the thumbnail, with a 15-unit gap.
        params.addRule(RelativeLayout.LEFT_OF, thumbView.getId());
        params.rightMargin = px(15);
        addView(textLayout, params);
        // 标题
        titleView = CoreUtils.createTextView(context, "", 0xff666666, px(30));
        // Long titles stop at two lines and end with an ellipsis.
        titleView.setMaxLines(2);
        titleView.setGravity(Gravity.LEFT);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        timeView = CoreUtils.createTextView(context, "", Color.GRAY, px(20));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addView(timeView, params);
    }

    /**
     * 绑定信息
     */
    public void bindItem(NewsItem item, ImageLoader imageLoader) {
        // A null item changes nothing, so the row keeps whatever it showed before.
        if (item != null) {
            // The tag holds the item so onClick can read it back from the view.
            setTag(item);
            // 缩略图
            if (CoreUtils.isEmpty(item.titlePic) || imageLoader == null) {
                // GONE frees the thumbnail's space. The image loader is asked only when there is
                // both a picture and a loader.
                thumbView.setVisibility(View.GONE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
                imageLoader.loadImage(thumbView, item.titlePic);
            }
            // 标签
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The span replaces these characters and TagSpan draws className itself, so the
            // characters' own width does not matter.
            SpannableString tag = new SpannableString(item.className);
            // 默认标签颜色
            if (CoreUtils.isEmpty(item.tagColor)) {
                // The default is written into the item itself, so it is kept on later binds. A
                // tagColor that Color.parseColor cannot read throws here.
                item.tagColor = "#ff6905";
            }
            TagSpan span = new TagSpan(getContext(),
                    new ColorDrawable(Color.parseColor(item.tagColor)), item.className);
            // Badge text is white on the tag color, at the same 20-unit size as the time line.
            span.setTextSize(px(20));
            span.setTextColor(Color.WHITE);
            // The span covers the whole class name so it draws as a single badge.
            tag.setSpan(span, 0, tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The title text becomes the badge, then a space, then the title.
            sb.append(tag);
            // 标题
            sb.append(" ");
            sb.append(item.title);
            // The time line below treats newsTime as seconds. The 1000L makes the product a long,
            // so large values cannot overflow int.
            titleView.setText(sb);
            // 时间
            timeView.setText(CoreUtils.formatDate(item.newsTime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    protected void loadDrawables(Context context) {

    }

    @Override
    protected void bindListeners() {
        // Runs last in the constructor, after the views exist; the row itself is the click target.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // v is this view, since only this view registers the listener.
        NewsItem item = (NewsItem) v.getTag();
        if (item != null && clickListener != null) {
            // Passes the link and class name, not the item itself.
            clickListener.onNewsClick(item.titleUrl, item.className);
        }
    }
}
