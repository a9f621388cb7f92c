package com.xy.common.xysdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialogFactory {
	public static Dialog createLoadingDialog(Context context, String msg) {

		LinearLayout lnContainer = new LinearLayout(context);
		lnContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lnContainer.setGravity(Gravity.CENTER);
		lnContainer.setOrientation(LinearLayout.VERTICAL);
		// Minimum size is 60 dp wide and 30 dp high, taken from the cached sizes.
		lnContainer.setMinimumWidth(DimenCache.getWidth60(context));
		lnContainer.setMinimumHeight(DimenCache.getMargin30(context));

		ImageView imgv_loading = new ImageView(context);
		LinearLayout.LayoutParams sp_lp = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 60), DensityUtil.dpToPx(context, 30));
		sp_lp.setMargins(DimenCache.getMargin30(context), DimenCache.getMargin20(context),
				DimenCache.getMargin30(context), DimenCache.getMargin20(context));
		imgv_loading.setLayoutParams(sp_lp);
		imgv_loading.setImageResource(ResourceHelper.getResourceIdByContext(context, "drawable", "xyyou_com_xy_xysdk_iv_bg"));

		TextView tv = new TextView(context);
		LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tv_lp.setMargins(0, DimenCache.getMargin15(context), 0, DimenCache.getMargin20(context));
		tv_lp.gravity = Gravity.CENTER;
		tv.setLayoutParams(tv_lp);
		tv.setTextColor(Color.parseColor("#616161"));
		tv.setTextSize(15);
		// Default text, replaced below when msg is non-empty.
		tv.setText("正在加载中。。。");
		tv.setGravity(Gravity.CENTER);

		// Only the image is added to the container. The TextView is configured but never attached,
		// so neither the default text nor msg is displayed.
		lnContainer.addView(imgv_loading);
		// The image turns a full circle about its own centre every 1500 ms at constant speed,
		// repeating without end.
		RotateAnimation roate =  new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		roate.setRepeatCount(Animation.INFINITE);
		roate.setDuration(1500);
		roate.setInterpolator(new LinearInterpolator());
		imgv_loading.startAnimation(roate);

		if(!StringUtils.isEmpty(msg)){
			tv.setText(msg);
		}

		// The dialog is built with a fullscreen translucent theme and can be dismissed with back.
		// It is returned unshown, so the caller must call show().
		Dialog loadingDialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(lnContainer);

		return loadingDialog;

	}
}
