/*
 * Builds rounded-rectangle GradientDrawable backgrounds from color strings and dp radii, resizes
 * views through their layout params, loads asset images, and sets text colors and sizes according
 * to view type. bindPasswordStrengthListener combines these helpers. It draws three indicator
 * views as outlined boxes. On every text change it fills one, two or three of them and sets a low,
 * middle or high label, depending on which character classes the password uses, and it strips
 * spaces as they are typed. Colors come from XYTheme's static fields, and all radii and sizes go
 * through DensityUtil.dpToPx.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYTheme;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no state; every method is static and works only on the context and views passed in.
 */
public class ViewDecorUtils {

    /**
     * @todo  创建带描边的圆角背景
     */
    public static GradientDrawable createStrokedDrawable(Context context, int strokeWidth, String strokeColor, String color, float margin) {

        // Draws an outlined shape with the same dp radius on every corner; the fill is set only
        // when color is non-empty, and the stroke only when strokeWidth is positive.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //描边弧度
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        if (!TextUtils.isEmpty(color)) {
            // 面板颜色
            gradientDrawable.setColor(Color.parseColor(color));
        }
        // GradientDrawable reads eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left; margin 3 gives all eight the pixel value of 3dp.
        gradientDrawable.setCornerRadii(new float[]{
                DensityUtil.dpToPx(context, margin),        // 左上
                DensityUtil.dpToPx(context, margin),        // 左上
                DensityUtil.dpToPx(context, margin),       // 右上
                DensityUtil.dpToPx(context, margin),       // 右上
                DensityUtil.dpToPx(context, margin),       // 右下)
                DensityUtil.dpToPx(context, margin),       // 右下)
                DensityUtil.dpToPx(context, margin),        // 左下
                DensityUtil.dpToPx(context, margin)         // 左下
        });

        // strokeWidth goes to setStroke as pixels, unlike the dp radii; strokeColor is parsed only
        // here, so callers may pass an empty string when the width is 0.
        if (strokeWidth > 0) {
            // 其宽度、外环颜色
            gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        return gradientDrawable;
    }


    /**
     * @todo  创建圆角背景并设置控件大小
     */
    public static GradientDrawable createSizedDrawable(Context context, View targetView, int width, int height, int strokeWidth, String strokeColor, String color, float topLeft, float topRight, float bottomLeft, float bottomRight) {

        // Draws the same shape as createCornerDrawable and can also resize targetView; the
        // drawable is returned, not applied to the view.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //描边弧度
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        if (!TextUtils.isEmpty(color)) {
            // 面板颜色
            gradientDrawable.setColor(Color.parseColor(color));
        }
        // Arguments arrive as top-left, top-right, bottom-left, bottom-right, but the array
        // follows GradientDrawable's clockwise order, so bottom-right is placed before
        // bottom-left.
        gradientDrawable.setCornerRadii(new float[]{
                DensityUtil.dpToPx(context, topLeft),        // 左上
                DensityUtil.dpToPx(context, topLeft),        // 左上
                DensityUtil.dpToPx(context, topRight),       // 右上
                DensityUtil.dpToPx(context, topRight),       // 右上
                DensityUtil.dpToPx(context, bottomRight),       // 右下)
                DensityUtil.dpToPx(context, bottomRight),       // 右下)
                DensityUtil.dpToPx(context, bottomLeft),        // 左下
                DensityUtil.dpToPx(context, bottomLeft)         // 左下
        });

        if (strokeWidth > 0) {
            // 其宽度、外环颜色
            gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }

        // 设置大小
        if (width != 0 && height != 0) {
            // Resizing happens only when width and height are both nonzero; targetView must
            // already have layout params, and the dp sizes are converted to pixels before
            // setLayoutParams applies them.
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(context, width);
            layoutParams.height = DensityUtil.dpToPx(context, height);
            targetView.setLayoutParams(layoutParams);
        }

        return gradientDrawable;
    }


    /**
     * The background asset is applied only inside the size branch, so a zero width or height
     * leaves both the size and the background unchanged.
     */
    public static void setSizeAndBackground(Context context, View v, int width, int height, String bgResId) {
        // 设置大小
        if (width != 0 && height != 0) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(context, width);
            layoutParams.height = DensityUtil.dpToPx(context, height);
            v.setLayoutParams(layoutParams);

            // 背景图片
            if (!TextUtils.isEmpty(bgResId)) {
                try {
                    // Asset loading errors are caught and printed, leaving the previous background
                    // in place.
                    v.setBackground(SdkConfig.loadAssetDrawable(context, bgResId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @todo  设置asset 背景图片
     */
    public static void setBackgroundAsset(Context context, View targetView, String bgImgResId) {
        // Always sets the view background, never an image drawable.
        setBackgroundImage(context, targetView, bgImgResId, true);
    }

    public static void setBackgroundImage(Context context, View targetView, String bgImgResId, boolean isBackground) {
        // 背景图片
        if (!TextUtils.isEmpty(bgImgResId)) {
            try {
                // With isBackground false, only an ImageView gets the drawable as its image; any
                // other view type is left unchanged.
                if (isBackground) {
                    targetView.setBackground(SdkConfig.loadAssetDrawable(context, bgImgResId));
                } else if (targetView instanceof ImageView) {
                    ((ImageView) targetView).setImageDrawable(SdkConfig.loadAssetDrawable(context, bgImgResId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty path or an IOException; a stream that BitmapFactory cannot decode
     * also gives null.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        if (!TextUtils.isEmpty(assetPath)) {
            AssetManager am = context.getAssets();
            InputStream is;
            try {
                is = am.open(assetPath);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * @todo  创建无描边的圆角背景并设置控件大小
     */
    public static GradientDrawable createFilledDrawable(Context context, View targetView, int width, int height, String color, float topLeft, float topRight, float bottomLeft, float bottomRight) {
        // Passes stroke width 0 with an empty stroke color; the color is never parsed because the
        // stroke branch needs a positive width.
        return createSizedDrawable(context, targetView, width, height, 0, "", color, topLeft, topRight, bottomLeft, bottomRight);
    }


    /**
     * @todo  创建统一圆角的背景并设置控件大小
     */
    public static GradientDrawable createSquareDrawable(Context context, View targetView, int width, int height, String color, float margin) {
        // Uses one radius for all four corners and no stroke.
        return createSizedDrawable(context, targetView, width, height, 0, "", color, margin, margin, margin, margin);
    }
    /**
     * @todo  创建各角弧度不同的背景
     */
    public static GradientDrawable createCornerDrawable(Context context, int strokeWidth, String strokeColor, String color, float topLeft, float topRight, float bottomLeft, float bottomRight) {

        // Like createStrokedDrawable, but with a separate dp radius per corner; no view is
        // resized.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //描边弧度
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        if (!TextUtils.isEmpty(color)) {
            // 面板颜色
            gradientDrawable.setColor(Color.parseColor(color));
        }
        gradientDrawable.setCornerRadii(new float[]{
                DensityUtil.dpToPx(context, topLeft),        // 左上
                DensityUtil.dpToPx(context, topLeft),        // 左上
                DensityUtil.dpToPx(context, topRight),       // 右上
                DensityUtil.dpToPx(context, topRight),       // 右上
                DensityUtil.dpToPx(context, bottomRight),       // 右下)
                DensityUtil.dpToPx(context, bottomRight),       // 右下)
                DensityUtil.dpToPx(context, bottomLeft),        // 左下
                DensityUtil.dpToPx(context, bottomLeft)         // 左下
        });

        if (strokeWidth > 0) {
            // 其宽度、外环颜色
            gradientDrawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        return gradientDrawable;
    }

    /**
     * @todo  创建无描边的圆角背景
     */
    public static GradientDrawable createRoundedDrawable(Context context, String color, float margin) {

        // Fill-only version: no stroke is set at all, and an empty color leaves the drawable
        // without a fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //描边弧度
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        if (!TextUtils.isEmpty(color)) {
            // 面板颜色
            gradientDrawable.setColor(Color.parseColor(color));
        }
        gradientDrawable.setCornerRadii(new float[]{
                DensityUtil.dpToPx(context, margin),        // 左上
                DensityUtil.dpToPx(context, margin),        // 左上
                DensityUtil.dpToPx(context, margin),       // 右上
                DensityUtil.dpToPx(context, margin),       // 右上
                DensityUtil.dpToPx(context, margin),       // 右下)
                DensityUtil.dpToPx(context, margin),       // 右下)
                DensityUtil.dpToPx(context, margin),        // 左下
                DensityUtil.dpToPx(context, margin)         // 左下
        });

        return gradientDrawable;
    }

    /**
     * colors[0] is required and must be a string Color.parseColor accepts; colors[1] is read only
     * for EditText, as the hint color.
     */
    public static void applyTextColors(View targetView, int textSize, String... colors) {
        // EditText extends TextView, so it must be tested before the TextView branch or its hint
        // color would never be set; setTextSize with one argument uses sp units.
        if (targetView instanceof Button) {
            ((Button) targetView).setTextColor(Color.parseColor(colors[0]));
            ((Button) targetView).setTextSize(textSize);
        } else if (targetView instanceof EditText) {
            ((EditText) targetView).setTextColor(Color.parseColor(colors[0]));
            // A missing second color (index out of range) or an unparseable one is caught, so the
            // hint keeps its color while the text color and size still apply.
            try {
                if (!TextUtils.isEmpty(colors[1]))
                    ((EditText) targetView).setHintTextColor(Color.parseColor(colors[1]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((EditText) targetView).setTextSize(textSize);
        } else if (targetView instanceof TextView) {
            ((TextView) targetView).setTextColor(Color.parseColor(colors[0]));
            ((TextView) targetView).setTextSize(textSize);
        } else {
            // 其他控件设置背景颜色
            targetView.setBackgroundColor(Color.parseColor(colors[0]));
        }
    }


// ------------------------ Public ------------------------

    /**
     * @todo 密码强度提示 低/中/高
     */
    public static void bindPasswordStrength(Context context, EditText et, View ivOne, View ivTwo, View ivThree, TextView tvLevel) {

        // Same behavior as bindPasswordStrengthListener, without extra callbacks.
        bindPasswordStrengthListener(context, et, ivOne, ivTwo, ivThree, tvLevel, null);
    }

    /**
     * @todo TextChangeListener
     */
    public static void bindPasswordStrengthListener(Context context, EditText et, View ivOne, View ivTwo, View ivThree, TextView tvLevel, ViewDecorUtils.TextChangeListener changeListener) {

        // All three indicators start as empty outlined boxes with a 1px stroke and a 3dp radius.
        ivOne.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
        ivTwo.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
        ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The optional listener receives the same three events: before, during and after a
                // change.
                if (changeListener != null) {
                    changeListener.beforeChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Leading and trailing whitespace is ignored when rating; onTextChanged has
                // already removed inner spaces.
                String pwd = et.getText().toString().trim();
                // Fewer than 6 characters resets all three boxes and clears the label.
                if (pwd.length() < 6) {
                    LogUtil2.logError("===== +1");
                    ivOne.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    ivTwo.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("");
                } else if (pwd.matches("^[0-9]{6,20}")) {
                    // Branches are tried in order, and String.matches needs the whole string to
                    // match, so each rule also caps the length at 20. Digits only, letters only or
                    // symbols only give one filled box and the low label, e.g. "123456".
                    LogUtil2.logError("===== +2");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("低");
                } else if (pwd.matches("^[a-zA-Z]{6,20}")) {
                    LogUtil2.logError("===== +3");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("低");
                } else if (pwd.matches("^[! \" # $ % & ' ( ) * + , - . / : ; < = > ? @ \\[ ‘\\\\' \\] ^ _` { | } ~]{6,20}")) {
                    LogUtil2.logError("===== +4");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("低");
                } else if (pwd.matches("^[A-Za-z0-9]{6,20}")) {
                    // Two character classes give two filled boxes and the middle label: "abc123"
                    // stops here even though the three-class pattern below would also match it.
                    LogUtil2.logError("===== +5");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createRoundedDrawable(context, XYTheme.middleLevelColor, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("中");
                } else if (pwd.matches("^[A-Za-z：! \" # $ % & ' ( ) * + , - . / : ; < = > ? @ \\[ ‘\\\\' \\] ^ _` { | } ~]{6,20}")) {
                    LogUtil2.logError("===== +6");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createRoundedDrawable(context, XYTheme.middleLevelColor, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("中");
                } else if (pwd.matches("^[0-9：：!\" # $ % & ' ( ) * + , - . / : ; < = > ? @ \\[ ‘\\\\'\\] ^ _` { | } ~]{6,20}")) {
                    LogUtil2.logError("===== +7");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createRoundedDrawable(context, XYTheme.middleLevelColor, 3));
                    ivThree.setBackground(createStrokedDrawable(context, 1, XYTheme.supportColor, XYTheme.transparent, 3));
                    tvLevel.setText("中");
                } else if (pwd.matches("^[A-Za-z0-9：!\" # $ % & ' ( ) * + , - . / : ; < = > ? @ \\[ ‘\\\\' \\] ^ _` { | } ~]{6,20}")) {
                    // Only text that matched none of the one- or two-class patterns gets three
                    // boxes and the high label, e.g. "abc12!".
                    LogUtil2.logError("===== +8");
                    ivOne.setBackground(createRoundedDrawable(context, XYTheme.lowLevelColor, 3));
                    ivTwo.setBackground(createRoundedDrawable(context, XYTheme.middleLevelColor, 3));
                    ivThree.setBackground(createRoundedDrawable(context, XYTheme.highLevelColor, 3));
                    tvLevel.setText("高");
                } else if (pwd.length() > 5) {
                    // Reached only with at least 6 characters, so text longer than 20 or
                    // containing a character outside the listed sets shows the toast and keeps the
                    // previous indicator state.
                    ToastUtils.show(context, "输入不符合规范", 1);
                }

                // afterChange runs after the indicators are updated, whichever branch was taken.
                if (changeListener != null) {
                    changeListener.afterChange();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Spaces are removed by splitting on " " and rejoining: "ab c" becomes "abc".
                if (s.toString().contains(" ")) {
                    String[] strs = s.toString().split(" ");
                    str = "";
                    for (int i = 0; i < strs.length; i++) {
                        str += strs[i];
                    }
                    // setText runs this watcher again on the space-free text, and the repeat ends
                    // because no space remains; the listener can therefore see a nested round of
                    // callbacks.
                    et.setText(str);
                    // Puts the cursor at the position where the change began.
                    et.setSelection(start);
                }
                if (changeListener != null) {
                    changeListener.onTextChange();
                }
            }
        });
    }

    /**
     * Hooks that mirror TextWatcher's three events, called by bindPasswordStrengthListener; an
     * implementation must define all three even if it uses only one.
     */
    public interface TextChangeListener {
        void beforeChange();

        void onTextChange();

        void afterChange();
    }
}
