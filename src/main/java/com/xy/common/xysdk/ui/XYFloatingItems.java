/*
 * Manages the SDK's floating ball through FloatingItemManager: buildFloatingItem creates it from
 * views supplied by FloatBallManager and wires listeners for side changes, drags and releases,
 * while the static FloatingConfig and StringUtils flags carry the shared state. Its position,
 * isRight flag and a dock code live in the "floating_item" preferences; getLastLocation restores
 * them before placement, and setLastLocation writes them after each reported move. When the shake
 * flag is on, dragging shows a drop zone at the top of the game activity, and releasing inside it
 * destroys the ball and can open XYMobileShakeActivity. refreshFloatingItem always destroys before
 * building, so at most one item exists through this class.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.SharedPrefHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.ys.floatingitem.FloatingConfig;
import com.ys.floatingitem.FloatingItem;
import com.ys.floatingitem.FloatingItemManager;
import com.ys.floatingitem.LocationChangeListener;
import com.ys.floatingitem.MoveListener;
import com.ys.floatingitem.SideChangeListener;

/**
 * 悬浮窗
 */
public class XYFloatingItems {


	/**
	 * hideView and hideIcon are built by showHideView and used by checkHideZone and removeHideView.
	 * They stay null until the first drag with the shake flag on, and computeHideViewBounds skips
	 * its work while hideView is null.
	 */
	private static View hideView;
	private static ImageView hideIcon;
	/**
	 * Last side reported by onSideChanged, read in buildFloatingItem to decide whether a VIP
	 * restore is raised 30dp; it starts false, so a build before any side event counts as left.
	 */
	private static boolean isRightSide;
	/**
	 * Pixel bounds of the hide drop zone, set by computeHideViewBounds. If 240dp is 720px on a
	 * 1080px-wide screen, then left=180, right=900, and top is 130dp.
	 */
	static int hideViewLeft,hideViewRight,hideViewTop;

	/**
	 * One preferences file holds x, y, "floating_isRight" and the dock code "floating_BuyXY" (1
	 * top, 2 bottom, 3 right, 4 left).
	 */
	public final static String SP_NAME_FLOATING = "floating_item";
	public final static String SP_KEY_FLOATING_X = "floating_x";
	public final static String SP_KEY_FLOATING_Y = "floating_y";


	/**
	 * Goes through refreshFloatingItem, so calling it again replaces the current item instead of
	 * adding a second one.
	 */
	public static void create(Activity activity){
		refreshFloatingItem(activity);
	}


	/**
	 * A right-side report, or any report in landscape, is stored as is; in portrait a left report
	 * still counts as right when the menu is open and the item's x is at least screen width minus
	 * 275dp, e.g. 1080px wide at 3x density gives 1080 - 825 = 255, so an open menu at x=300 stays
	 * right; the red dot then follows the result.
	 */
	private static void updatePortraitSide(Context context, boolean side) {
		if (side || SdkDialogs.isLandscape(StringUtils.gameActivity)) {
			FloatingConfig.isRight = side;
		} else {

			// 275dp is the open-menu width that buildFloatingItem gives the item.
			int floatXY = FloatingConfig.getScreenWidth(context) - DensityUtil.dpToPx(context, 275);
			if (get() != null && get().getX() >= floatXY && FloatingConfig.isMenuOpen) {
				FloatingConfig.isRight = true;
			} else {
				FloatingConfig.isRight = false;
			}
		}
		FloatBallManager.getInstance().setCodeRedDotPosition(FloatingConfig.isRight);
	}


	/**
	 * Like updatePortraitSide, but a left report also counts as right with an open menu whose
	 * menuX is past mid-screen.
	 */
	private static void updateLandscapeSide(Context context, boolean side) {
		if (side) {
			FloatingConfig.isRight = side;
		} else {

			int floatXY = FloatingConfig.getScreenWidth(context) - DensityUtil.dpToPx(context, 275);
			int screenWidth = FloatingConfig.getScreenWidth(context);
			boolean isFloatRight;
			if (get() != null && get().getX() >= floatXY && FloatingConfig.isMenuOpen) {
				isFloatRight = true;
			} else if (FloatingConfig.menuX > screenWidth / 2 && FloatingConfig.isMenuOpen){
				isFloatRight = true;

			} else {
				isFloatRight = false;
			}

			if(isFloatRight){
				FloatingConfig.isRight = true;
			} else{
				FloatingConfig.isRight = false;
			}
		}
		FloatBallManager.getInstance().setCodeRedDotPosition(FloatingConfig.isRight);
	}

	/**
	 * Tears down only when an item exists, so calling it twice or before any build does nothing.
	 */
	public static void destroy(){
		if(get() != null){
			FloatingItemManager.destroy();
		}
	}


	/**
	 * Hides without destroying, so display can bring back the same item; with no item it does
	 * nothing.
	 */
	public static void disappear(){
		if(get() != null){
			get().hide();
		}
	}


	public static void display(){
		if(get() != null){
			get().show();
		}
	}

	public static FloatingItem get(){
		return FloatingItemManager.get();
	}


	public static void computeHideViewBounds(Context context) {
		if (hideView == null) {
			return;
		}
		int screenWidth = FloatingConfig.getScreenWidth(context);
		int screenHeight = FloatingConfig.getScreenHeight(context);
		// Centres the 240dp zone horizontally, matching the Gravity.CENTER layout in showHideView.
		hideViewLeft = (screenWidth - DensityUtil.dpToPx(context, 240)) / 2;
		hideViewRight = hideViewLeft + DensityUtil.dpToPx(context, 240);
		hideViewTop = DensityUtil.dpToPx(context, 130);
	}

	/**
	 * 获取上一次位置
	 */
	public static int[] getLastLocation(Context context){
		// A null context returns {-1, -1}, which buildFloatingItem treats as no saved position,
		// and leaves isRight and the dock flags untouched.
		if(context == null){
			return new int[]{-1, -1};
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_FLOATING, Context.MODE_PRIVATE);
		int x = sharedPreferences.getInt(SP_KEY_FLOATING_X, -1);
		int y = sharedPreferences.getInt(SP_KEY_FLOATING_Y, -1);
		// Besides returning the position, this restores isRight and sets one dock flag; flags are
		// only set true here, never cleared, code 4 (left) is the default when nothing is stored,
		// and an unknown code sets none.
		FloatingConfig.isRight = sharedPreferences.getBoolean("floating_isRight",false);
		int dockCode = sharedPreferences.getInt("floating_BuyXY",4);
		switch (dockCode){
			case 1:
				FloatingConfig.dockTop = true;
				break;
			case 2:
				FloatingConfig.dockBottom = true;
				break;
			case 3:
				FloatingConfig.dockRight = true;
				break;
			case 4:
				FloatingConfig.dockLeft = true;
				break;
		}

		return new int[]{x, y};
	}

	/**
	 * 保存当前浮球位置，需要时按停靠方向修正一次
	 */
	public static void saveFloatLocation(Activity activity) {
		// Needs a built item, since get() is used without a check.
		int x = get().getX();
		int y = get().getY();

		// With the menu open on the left or docked left, the saved y comes from menuY rather than
		// the item.
		if (FloatingConfig.isMenuOpen && (!FloatingConfig.isRight || FloatingConfig.dockLeft)) {
			y = FloatingConfig.menuY;
		}

		// Applied once, then needAdjust is cleared; e.g. docked bottom at y=1500 saves 1425,
		// docked right at x=1000 saves 925, and docked top forces y=0 after any bottom shift.
		if (FloatingConfig.needAdjust) {
			if (FloatingConfig.dockBottom) {
				y -= 75;
			} else if (FloatingConfig.dockLeft) {
				x = 20;
			}

			if (FloatingConfig.dockTop) {
				y = 0;
			}

			if (FloatingConfig.dockRight) {
				x -= 75;
			}
			FloatingConfig.needAdjust = false;
		}

		setLastLocation(activity, x, y);
	}

	/**
	 * 在移动时判断隐藏悬浮窗的显示
	 * 隐藏是否需要摇一摇的判断.
	 */
	public static void checkHideZone(int x, int y) {
		// Called from onMove only while the menu is closed, and does nothing unless the shake flag
		// is on.
		LogUtil2.logError("isHideFloat isHadShake:" + StringUtils.isHadShake + "||StringUtils.isShowHideVie:" + StringUtils.isShowHideView);
		if (!StringUtils.isHadShake) {
			return;
		}
		// The first move builds the zone; isShowHideView then stays true until removeHideView
		// hides it.
		if (!StringUtils.isShowHideView) {
			showHideView(StringUtils.gameActivity);
		}
		// A point inside the zone (between left and right, above top) only recolors the zone and
		// sets a flag, and a point outside clears both. The actual hide happens on release, in
		// removeHideView.
		if (x >= hideViewLeft && x <= hideViewRight && y <= hideViewTop) {
			// With the menu open, entering the zone neither recolours it nor sets the hide flag.
			if (!FloatingConfig.isMenuOpen) {
				//1.修改颜色
				hideView.setBackground(ViewDecorUtils.createRoundedDrawable(StringUtils.gameActivity, XYTheme.mainColor, XYTheme.UIRadius));
				hideIcon.setImageResource(ResourceHelper.getResourceIdByContext(StringUtils.gameActivity, "drawable", "xyyou3_open"));
				//2.具体隐藏拉起,挪到UP时处理位置.
				StringUtils.isMobileShakeActivity = true;
			}
		} else {
			// Dragged back out of the zone: its colour and the pending hide are undone.
			hideView.setBackground(ViewDecorUtils.createRoundedDrawable(StringUtils.gameActivity, XYTheme.floatBacKColor, XYTheme.UIRadius));
			hideIcon.setImageResource(ResourceHelper.getResourceIdByContext(StringUtils.gameActivity, "drawable", "xyyou_ic_hide"));
			StringUtils.isMobileShakeActivity = false;
		}
	}





	/**
	 * Destroying first keeps a single item; a click on the ball opens the user center.
	 */
	public static void refreshFloatingItem(final Activity activity){
		LogUtil2.logDebug("onClick refreshFloatingItem");
		XYFloatingItems.destroy();
		XYFloatingItems.buildFloatingItem(activity,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LogUtil2.logDebug("onClick"+FloatingConfig.isLandscape);
						openUserCenter(activity, this);
					}

				});
	}

	/**
	 * 移动结束时去掉隐藏按钮。
	 */
	public static void removeHideView() {
		// Runs on release from onLocationChanged, after the position has been saved.
		if (!StringUtils.isHadShake) {
			return;
		}
		if (hideView != null && hideView.getVisibility() == View.VISIBLE) {
			hideView.setVisibility(View.GONE);
			StringUtils.isShowHideView = false;
		}
		LogUtil2.logDebug("setLocationChangeListener:" + StringUtils.isMobileShakeActivity);
		// Released inside the zone: the item is destroyed, the dock resets to left at the default
		// spot and the permanent-hide preference is set.
		if (StringUtils.isMobileShakeActivity) {
			StringUtils.isHideFloat = true;
			//1.隐藏悬浮窗
			XYFloatingItems.destroy();
			XYFloatingItems.resetFloatingState();
			//2.跳转到摇一摇页面
			SharedPrefHelper.setParam(StringUtils.gameActivity, "isForeverHideFloat", true);
			// The shake page opens only while the "isMobileShakeActivity" preference is true
			// (default true), and the in-memory flag is cleared only in that case.
			if ((Boolean) SharedPrefHelper.getParam(StringUtils.gameActivity, "isMobileShakeActivity", true)) {
				StringUtils.gameActivity.startActivity(new Intent(StringUtils.gameActivity, XYMobileShakeActivity.class));
				StringUtils.isMobileShakeActivity = false;
			}
		}
	}


	/**
	 * A null context skips saving entirely.
	 */
	public static void setLastLocation(Context context, int x, int y){
		if(context == null){
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME_FLOATING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(SP_KEY_FLOATING_X, x);
		editor.putInt(SP_KEY_FLOATING_Y, y);
		editor.putBoolean("floating_isRight", FloatingConfig.isRight);
		// Top and right are written after bottom and left, so they win when several flags are set.
		// This mirrors the order in saveFloatLocation. With no flag set, the stored code is left
		// unchanged.
		if(FloatingConfig.dockBottom){
			editor.putInt("floating_BuyXY", 2);
		} else if (FloatingConfig.dockLeft) {
			editor.putInt("floating_BuyXY", 4);
		}
		if(FloatingConfig.dockTop){
			editor.putInt("floating_BuyXY", 1);
		}
		if(FloatingConfig.dockRight){
			editor.putInt("floating_BuyXY", 3);
		}
		editor.apply();
	}

	public static void showHideView(Context context) {
		LogUtil2.logError(" showHideView");
		// Each call inflates and adds a new view to gameActivity, not to context. isShowHideView
		// keeps checkHideZone from calling this repeatedly.
		hideView = LayoutInflater.from(context).inflate(ResourceHelper.getResourceIdByContext(context, "layout", "xyyou2_hide_float"), null);
		hideView.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor, XYTheme.UIRadius));
		hideIcon = (ImageView) hideView.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "iv_hide"));
		// The 240dp width must match the width used in computeHideViewBounds, or the drawn bar and
		// the hit area would differ.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 240), DensityUtil.dpToPx(context, 60));
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
		layoutParams.topMargin = DensityUtil.dpToPx(context, 20);
		// Set before the view is added, so a move arriving meanwhile does not build a second zone.
		StringUtils.isShowHideView = true;
		StringUtils.gameActivity.addContentView(hideView, layoutParams);
		// Bounds are computed after hideView is assigned, because computeHideViewBounds returns
		// early while it is null.
		computeHideViewBounds(context);
	}


	/**
	 * Opens the user center, then the VIP floating ball when it is enabled.
	 */
	private static void openUserCenter(Activity activity, View.OnClickListener listener) {
		LogUtil2.logDebug("onClick viewOnclic" + FloatingConfig.isMenuOpen);
		XYSdk.getXYUserCenter(activity);
		VipServiceCenter.getInstance().showFloatingBallIfEnabled(activity);

	}

    /**
     * Reads orientation, sets the 50dp item size, initialises FloatBallManager, picks the menu or
     * icon view, configures the builder and places the item from the saved position or a default;
     * the item exists only after build().
     */
    protected static void buildFloatingItem(final Context context, View.OnClickListener listener) {

        FloatingConfig.isLandscape = SdkDialogs.isLandscape(StringUtils.gameActivity);
        //初始化本地竖屏浮窗大小  50dp
        FloatingConfig.itemWidth = DensityUtil.dpToPx(context, 50);
        FloatingConfig.itemHeight = DensityUtil.dpToPx(context, 50);

        FloatBallManager.getInstance().init(context);

        // isLogined is checked first, so getUserInfo is never called for a logged-out user.
        boolean isVip = XYLoginCenter.instance().isLogined() && XYLoginCenter.instance().getUserInfo().isVip();

        View view, iconView;
        int wrapRowWidth, wrapRowHeight;
        // An open menu makes the whole left or right menu the item, with its left icon as the drag
        // handle and 275dp width; a closed ball is the 50x50dp icon alone.
        if (FloatingConfig.isMenuOpen) {
            iconView = getMenuView(context);
            view = iconView.findViewById(ResourceHelper.getResourceIdByContext(context, "id", "float_menu_left_iv"));
            wrapRowWidth = DensityUtil.dpToPx(context, 275);
            wrapRowHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
        } else {
            view = getIconView(context);
            iconView = view;
            wrapRowWidth = DensityUtil.dpToPx(context, 50);
            wrapRowHeight = DensityUtil.dpToPx(context, 50);
        }

        // Drags are limited to y from 25dp to screen height minus 100dp, and the item is not shown
        // on the desktop.
        FloatingItemManager.Builder builder = FloatingItemManager.with(context)
                .setView(iconView)
                .setDragView(view)
                .setWidth(wrapRowWidth).setHeight(wrapRowHeight)
				.setMoveType(3)
                .setMoveStyle(500L, new BounceInterpolator())
                .setFilter(false, XYLoginThemeActivity.class, FloatActivity.class)
                .setDesktopShow(false)
                .setSideChangeListener(new SideChangeListener() {
                    @Override
                    public void onSideChanged(View v, boolean isRightSide) {
                        XYFloatingItems.isRightSide = isRightSide;
                        if (FloatingConfig.isLandscape) {
                            updateLandscapeSide(context, isRightSide);
                        } else {
                            updatePortraitSide(context, isRightSide);
                        }
                    }
                })
                .setLocationChangeListener(new LocationChangeListener() {
                    @Override
                    public void onLocationChanged(int x, int y) {
                        LogUtil2.logError("setLocationChangeListener:" + x + "||y:" + y + "||isMenuOpen:" + FloatingConfig.isMenuOpen);
                        setLastLocation(context, x, y);
                        removeHideView();
                    }
                }
                ).setMoveListener(new MoveListener() {
					@Override
					public void onMove(int x, int y) {
						//移动时,显示摇一摇view
						LogUtil2.logError("setMoveListener:" + x + "||y:" + y + "||isMenuOpen:" + FloatingConfig.isMenuOpen);
						if (!FloatingConfig.isMenuOpen) {
							checkHideZone(x, y);
						}
					}
				}
				)
                .setOnClickListener(listener)
                .setYRange(DensityUtil.dpToPx(context, 25), FloatingConfig.getScreenHeight(context) - DensityUtil.dpToPx(context, 100));

        // Also restores isRight and the dock flags as a side effect.
        int[] lastXY = getLastLocation(context);

		// Both coordinates below zero mean nothing stored: landscape uses defaultX and y 200,
		// portrait uses ratios.
		if (lastXY[0] < 0 && lastXY[1] < 0) {
			//默认位置
			if (FloatingConfig.isLandscape) {
				builder.setX(FloatingConfig.defaultX).setY(200);
			} else {
				builder.setXRatio(0, 0.0f).setYRatio(1, 0.3f);
			}

		} else {
			boolean isOutView = false;
			int phoneScreenWith = FloatingConfig.getScreenWidth(context);
			//浮球中心越过屏幕中线
			if (lastXY[0] * 2 + wrapRowWidth > phoneScreenWith) {
				isOutView = true;
			}

			if (!FloatingConfig.isLandscape) {
				// A VIP user in portrait on the right half is snapped to the right edge. It is
				// also raised 30dp when the side last reported by the item (isRightSide) is left.
				if (isOutView && isVip) {
					int ydp = DensityUtil.dpToPx(context, 30);
					// Right-edge x, e.g. 1080 - 150 = 930.
					int bubblesX = phoneScreenWith - wrapRowWidth;
					if (isRightSide) {
						builder.setX(bubblesX).setY(lastXY[1]);
					} else {
						builder.setX(bubblesX).setY(lastXY[1] - ydp);
					}
				} else {
					builder.setX(lastXY[0]).setY(lastXY[1]);
				}
			} else {
				builder.setX(lastXY[0]).setY(lastXY[1]);
			}
		}

		builder.build();
	}

	private static View getIconView(Context context) {
		return FloatBallManager.getInstance().getFloatView();
	}

	/**
	 * Chooses the menu that opens toward the screen interior, from isRight.
	 */
	private static View getMenuView(Context context) {
		if (FloatingConfig.isRight) {
			return FloatBallManager.getInstance().getRightView();
		} else {
			return FloatBallManager.getInstance().getLeftView();
		}
	}

	/**
	 * Leaves only dockLeft set and saves defaultX and y 200, the same spot buildFloatingItem uses
	 * for a landscape first run.
	 */
	private static void resetFloatingState(){
		FloatingConfig.dockBottom = false;
		FloatingConfig.dockTop = false;
		FloatingConfig.dockLeft = true;
		FloatingConfig.dockRight = false;

		setLastLocation(StringUtils.gameActivity,FloatingConfig.defaultX,200);
	}
}
