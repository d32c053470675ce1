/*
 * Renders one row of a gift list: an optional section title, the gift name with an icon, a
 * description, and either an action button with a remaining-percentage bar and claim count, or a
 * join-group button. buildLayout creates the views, fillValues prepares the two action-button
 * backgrounds, and bind chooses one of three display modes from the gift's qqGroup and cardPass,
 * keeping the gift for onClick. A tap either passes the gift to GiftCallback.onClaim, copies its
 * code and shows how to use it, or opens its group through CoreUtils. The section title appears on
 * the first row and wherever the class "22" grouping differs from the previous row's.
 */
package com.c3733.sdk.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreUtils;
import com.c3733.sdk.core.callback.GiftCallback;
import com.c3733.sdk.core.util.ClipboardUtil;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.IconLoader;
import com.c3733.sdk.core.base.BaseLayout;
import com.c3733.sdk.core.model.CardInfo;

/**
 * 礼包内容
 */

@SuppressLint("ResourceAsColor")
public final class GiftItemView extends BaseLayout {

	private TextView titleText;
	private RelativeLayout container;
	private TextView actionButton;
	private TextView groupButton;
	private TextView nameText;
	private TextView descText;
	private ProgressBar progressBar;
	private TextView remainText;
	private TextView countText;

	/**
	 * Created in fillValues and applied in bind, so fillValues must run before bind; until then
	 * both are null.
	 */
	private Drawable enabledBackground;
	private Drawable disabledBackground;

	/**
	 * The most recently bound gift. It stays null until bind gets a non-null info, and clicks are
	 * ignored while it is null.
	 */
	private CardInfo gift;
	private GiftCallback callback;

	public GiftItemView(Context context, GiftCallback callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void buildLayout(Context context) {
		setOrientation(VERTICAL);

		titleText = CoreUtils.createScaledTextView(context, "普通礼包", Color.WHITE, scale(32));
		titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		titleText.setPadding(scale(20), 0, scale(30), 0);
		// Orange accent shared by the title background, group button, percentage text and progress
		// bar.
		int color = 0xFFFF6905;
		titleText.setBackgroundDrawable(CoreUtils.createRoundDrawable(color, 0,0, scale(30), scale(30)));
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, scale(60));
		addView(titleText, titleParams);

		container = new RelativeLayout(context);
		container.setPadding(scale(30), scale(30), scale(30), scale(30));
		LinearLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(container, contentParams);

		actionButton = CoreUtils.createScaledTextView(context, "领取", 0xFFE8ECF3, scale(28));
		actionButton.setTextColor(0xFFFF6905);
		// groupButton uses the same right-aligned, vertically centred slot. It is added later, so
		// when visible it is drawn on top of actionButton.
		RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(scale(100), scale(50));
		actionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(actionButton, actionParams);

		groupButton = CoreUtils.createScaledTextView(context, "加群", Color.WHITE, scale(28));
		groupButton.setBackgroundDrawable(CoreUtils.createRoundDrawable(color, scale(5)));
		groupButton.setVisibility(GONE);
		RelativeLayout.LayoutParams groupParams = new RelativeLayout.LayoutParams(scale(100), scale(50));
		groupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		groupParams.addRule(RelativeLayout.CENTER_VERTICAL);
		container.addView(groupButton, groupParams);

		nameText = CoreUtils.createScaledTextView(context, "新手礼包", Color.BLACK, Gravity.CENTER_VERTICAL, true, scale(34));
		nameText.setSingleLine();
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		nameText.setCompoundDrawablePadding(scale(18));
		Drawable drawable = IconLoader.getDrawable("ic_gift");
		drawable.setBounds(0, 0, scale(46), scale(46));
		nameText.setCompoundDrawables(drawable, null, null, null);
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The 144-unit right margin keeps the name clear of the 100-unit-wide button slot on the
		// right; the description and progress rows use the same margin.
		nameParams.rightMargin = scale(144);
		container.addView(nameText, nameParams);

		descText = CoreUtils.createScaledTextView(context, "tvDescribe", 0xFF767575, Gravity.LEFT, false, scale(24));
		descText.setMaxLines(2);
		descText.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		descParams.addRule(RelativeLayout.BELOW, nameText.getId());
		descParams.topMargin = scale(30);
		descParams.rightMargin = scale(144);
		container.addView(descText, descParams);

		RelativeLayout progressLayout = new RelativeLayout(context);
		// Gives the row a view id taken from its hash code.
		progressLayout.setId(progressLayout.hashCode());
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		progressLayoutParams.rightMargin = scale(144);
		progressLayoutParams.topMargin = scale(20);
		progressLayoutParams.addRule(RelativeLayout.BELOW, descText.getId());
		container.addView(progressLayout, progressLayoutParams);

		remainText = CoreUtils.createScaledTextView(context, "剩余:100%", color, scale(24));
		remainText.setIncludeFontPadding(false);
		RelativeLayout.LayoutParams remainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		remainParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		progressLayout.addView(remainText, remainParams);

		progressBar = CoreUtils.createProgressBar(context, 0xffe5e5e5, color, scale(4));
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(8));
		// LEFT_OF makes the bar end just before the percentage label, so the bar takes whatever
		// width the label leaves.
		progressParams.addRule(RelativeLayout.LEFT_OF, remainText.getId());
		progressParams.topMargin = scale(9);
		progressParams.rightMargin = scale(20);
		progressLayout.addView(progressBar, progressParams);

		// The texts here are placeholders; bind replaces them with the gift's real values.
		countText = CoreUtils.createScaledTextView(context, "已有1245人领取", 0xFF9a9a9a, Gravity.LEFT, 10);
		countText.setSingleLine();
		RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		progressLayout.addView(countText, countParams);

		View divider = new View(context);
		divider.setBackgroundColor(0xFFe5e5e5);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(1));
		addView(divider, dividerParams);
	}

	@Override
	protected void fillValues(Context context) {
		enabledBackground = CoreUtils.createSelectorDrawable(0xffff6905, 0xffff6905, scale(5));
		disabledBackground = CoreUtils.createStrokeDrawable(Color.WHITE, scale(5), scale(2), 0xffbfbfbf);
	}

	@Override
	protected void bindListeners() {
		actionButton.setOnClickListener(this);
		groupButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == actionButton) {
			if (gift != null && callback != null) {
				// An empty cardPass means the code has not been claimed yet, so the claim goes to
				// the callback. Otherwise the existing code is copied and its usage notes are
				// shown.
				if (CoreUtils.isEmpty(gift.cardPass)) {
					callback.onClaim(gift);

				} else {
					ClipboardUtil.copy(getContext(), gift.cardPass);
					DialogUtil.showMessage(getContext(), "礼包码已复制", "使用说明：" + gift.cardUsage);
				}
			}
		} else if (view == groupButton) {
			// Does nothing when the gift has no group number.
			if (gift != null && !CoreUtils.isEmpty(gift.qqGroup)) {
				CoreUtils.joinQQGroup(getContext(), gift.qqGroup);
			}
		}
	}

	/**
	 * previous is the gift in the row above and is null for the first row; a null info leaves the
	 * row unchanged.
	 */
	public final void bind(CardInfo info, CardInfo previous) {
		if (info != null) {
			if (previous == null) {
				setPadding(0, scale(20), 0, 0);
				titleText.setVisibility(View.VISIBLE);
			} else {
				setPadding(0, 0, 0, 0);
				// The title shows only when the class "22" test differs between the two rows. For
				// example, previous "22" and info "5" give true versus false, so this row shows
				// the title with the non-recharge label.
				boolean prevType = "22".equals(previous.classId);
				boolean curType = "22".equals(info.classId);
				if (prevType != curType)
					titleText.setVisibility(View.VISIBLE);
				else
					titleText.setVisibility(View.GONE);
			}

			boolean rechargeGift = "22".equals(info.classId);
			titleText.setText(rechargeGift ? "充值礼包" : "普通礼包");

			gift = info;

			nameText.setText(gift.cardBody);
			// The same remain value drives both the percentage text and the bar's progress.
			remainText.setText("剩余:" + gift.remain + "%");
			progressBar.setProgress(gift.remain);

			// Every branch sets the visibility of the button, bar, percentage and count line, so a
			// reused row keeps nothing from its last gift.
			if (CoreUtils.isEmpty(gift.qqGroup)) {

				groupButton.setVisibility(GONE);
				countText.setVisibility(VISIBLE);

				if (CoreUtils.isEmpty(info.cardPass)) {

					// Zero or negative remain disables the button and switches it to the grey
					// stroked background.
					if (gift.remain <= 0) {
						// 已领完
						actionButton.setBackgroundDrawable(disabledBackground);
						actionButton.setTextColor(Color.GRAY);
						actionButton.setEnabled(false);
						actionButton.setText("已领完");

					} else {
						// 可领取
						ColorStateList states = new ColorStateList(
								new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} },
								new int[] { Color.WHITE, 0xffff6905 });

						actionButton.setTextColor(states);
						actionButton.setBackgroundDrawable(enabledBackground);
						actionButton.setEnabled(true);
						actionButton.setText("领取");
					}

					descText.setText(gift.cardText);
					countText.setText("已有" + gift.claimed + "人领取");

					// countText sits at the top-left of the progress row with no layout rule, so
					// the 40-unit top padding pushes its text below the bar and percentage.
					countText.setPadding(0, scale(40), 0, 0);
					progressBar.setVisibility(VISIBLE);
					remainText.setVisibility(VISIBLE);

				} else {

					ColorStateList states = new ColorStateList(
							new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} },
							new int[] { Color.WHITE, 0xffff6905 });
					actionButton.setTextColor(states);
					actionButton.setBackgroundDrawable(enabledBackground);
					actionButton.setEnabled(true);
					actionButton.setText("复制");

					// Html.fromHtml renders the code in the orange accent colour inside the
					// description.
					descText.setText(Html.fromHtml("礼包码：<font color=#ff6905>" + gift.cardPass + "</font>"));
					countText.setText(gift.cardText);

					countText.setPadding(0, 0, 0, 0);
					progressBar.setVisibility(GONE);
					remainText.setVisibility(GONE);
				}

			} else {

				// actionButton is left as it was; the group button drawn over it covers that slot.
				groupButton.setVisibility(VISIBLE);

				descText.setText(Html.fromHtml("QQ群号：<font color=#ff6905>" + gift.qqGroup + "</font>"));

				countText.setPadding(0, 0, 0, 0);
				countText.setVisibility(GONE);
				progressBar.setVisibility(GONE);
				remainText.setVisibility(GONE);
			}
		}
	}
}
