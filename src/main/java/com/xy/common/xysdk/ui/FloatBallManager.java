/*
 * Builds, lays out and drives a floating ball and its pop-out menu for an Activity, through one
 * lazily created shared instance. init inflates the ball, menu and menu-item layouts, then calls
 * refreshDisplay. refreshDisplay updates the red dots and the quota and online-time tip lines,
 * decides FloatingConfig.showTips, and ends in initMenuItems. initMenuItems turns the settings'
 * floatSwitchSet codes into FloatBean entries, and initMenuGrid turns those into the grid adapter.
 * getLeftView and getRightView then apply collapsed or expanded layout parameters to the same
 * menuView depending on showTips. Most of those parameter objects are cached in static fields, so
 * values computed when they are first built stay fixed on later calls.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.ImageLoader;
import com.xy.common.xysdk.ImageOptionUtils;
import com.xy.common.xysdk.adapter.MenuAdapter;
import com.xy.common.xysdk.data.FloatBean;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.widget.ImageRequestOptions;
import com.xy.common.xysdk.widget.SpannableUtils;
import com.ys.floatingitem.FloatingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the grid's item-click listener; initMenuGrid registers this instance on gridView, and
 * onItemClick dispatches by each entry's tag.
 */
public class FloatBallManager implements AdapterView.OnItemClickListener {
    private static FloatBallManager instance;
    private Context context;
    private View floatView, menuView;
    private GridView gridView;
    /**
     * Item layout inflated once in init; its text view becomes menuText, whose color
     * refreshDisplay sets from the theme, and initMenuGrid gives it fixed layout parameters.
     */
    private static View menuItemView;
    private ImageView floatIcon, leftIcon,codeRedDot,menuCodeRedDot;
    private SimpleAdapter menuAdapter;
    private TextView payAmountText, onlineTimeText, menuText;
    private RelativeLayout remainingAmountLayout, tipsLayout,gridContainer;
    /**
     * Grid heights in dp; initMenuGrid copies one of them into gridHeight from isLargeMenu, and
     * the layout builders subtract 5 dp of it for the grid itself, e.g. 100 gives a 95 dp grid.
     */
    private int largeGridHeight=100;
    private int smallGridHeight=50;
    private int gridHeight;
    /**
     * Set by refreshDisplay from whether each tip text is non-empty, and read by refreshTextLayout
     * to center a lone tip line.
     */
    private boolean timeTipsShown=false,payTipsShown=false;
    /**
     * Static, so the lists are shared by every instance: initMenuItems refills floatBeans,
     * initMenuGrid rebuilds menuDataList from it, and onItemClick reads the tag at the clicked
     * position.
     */
    private static List<FloatBean> floatBeans = new ArrayList<>();
    private static List<Map<String,Object>> menuDataList = new ArrayList<>();
    /**
     * Built while the instance is constructed, before init assigns context; initMenuItems passes
     * it through ImageOptionUtils.transform for both icon loads.
     */
    private ImageRequestOptions imageOptions = new ImageRequestOptions(context);
    /**
     * 获取FloatBallManager的单例实例
     *
     * @return FloatBallManager实例
     */
    public static synchronized FloatBallManager getInstance() {
        // Created on the first call only; later calls return the same object, whichever Activity
        // init was last called with.
        if (instance == null) {
            instance = new FloatBallManager();
        }
        return instance;
    }

    /**
     * 初始化FloatBallManager
     *
     * @param context 上下文对象
     */
    public void init(Context context) {
        // The context has to be an Activity: it is cast here for the window inflater, and again in
        // initMenuItems and onItemClick.
        this.context = context;
        floatView = ((Activity) context).getWindow().getLayoutInflater().inflate(ResourceHelper.getResourceIdByContext(this.context, "layout", "xyyou2_float_layout"), null);
        floatIcon = floatView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "xygame_float_iv"));
        menuView = LayoutInflater.from(this.context).inflate(ResourceHelper.getResourceIdByContext(this.context, "layout", "xyyou2_float_menus"), null);
        gridView = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "xy_gridView"));
        gridContainer = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "rl_grid"));
        leftIcon = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "float_menu_left_iv"));
        remainingAmountLayout = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "rl_remaining_amount"));
        payAmountText = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "tv_all_month_amount"));
        onlineTimeText = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "tv_online_time"));
        // Looks up the same id as remainingAmountLayout, so both fields refer to one view and
        // refreshDisplay sets its visibility twice.
        tipsLayout = menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "rl_remaining_amount"));
        menuItemView = LayoutInflater.from(this.context).inflate(ResourceHelper.getResourceIdByContext(this.context, "layout", "xyyou2_item_float"), null);
        menuText = menuItemView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "tv_menu_txt"));
        ImageView menuDot = menuItemView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "iv_menu_codered"));
        menuCodeRedDot=menuView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "float_menu_codered"));
        codeRedDot=floatView.findViewById(ResourceHelper.getResourceIdByContext(this.context, "id", "xygame_float_codered"));
        menuView.setTag(FloatingConfig.menuViewTag);
        floatView.setTag(FloatingConfig.floatViewTag);
        // Must come after every view above is resolved, because refreshDisplay sets visibility and
        // colors on them and then builds the menu items.
        refreshDisplay();
    }



    /**
     * 获取悬浮视图
     *
     * @return 悬浮视图
     */
    public View getFloatView() {
        return floatView;
    }
    /**
     * Picks the variant for a menu opened on the left: the expanded one with tip lines when
     * showTips is true, else the collapsed one; both return the same menuView with new layout
     * parameters.
     */
    public View getLeftView() {
        if(FloatingConfig.showTips){
            return getExpandedLeftView();
        }else{
            return getCollapsedLeftView();
        }

    }

    /**
     * Layout parameters cached across calls and instances; each is built on first need and then
     * reused, so a later change in item count or gridHeight does not resize it.
     */
    private static RelativeLayout.LayoutParams iconLeftParams;
    private static RelativeLayout.LayoutParams leftContainerParams;
    private static RelativeLayout.LayoutParams leftGridParams;
    private static RelativeLayout.LayoutParams leftExpandedContainerParams;
    private static RelativeLayout.LayoutParams leftExpandedGridParams;
    /**
     * Collapsed left layout: a 50×50 dp icon at the left center, a container sized by item count,
     * and the grid right-aligned inside it.
     */
    public View getCollapsedLeftView() {
        if(iconLeftParams==null){
            iconLeftParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
            iconLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if(leftContainerParams==null){
            // Passes the still-null field, which createMenuParams returns for a small menu whose
            // count is outside 1–4; with 3 items it yields 220 dp wide by gridHeight high.
            leftContainerParams=createMenuParams(leftContainerParams);
            leftContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftContainerParams.rightMargin=DensityUtil.dpToPx(context,0);
        }
        // Runs on every call. A large menu gets a 25 dp left margin, so the container starts at
        // the horizontal middle of the 50 dp icon, and the larger corner radius; a small menu
        // leaves the margin as it is and uses the smaller radius.
        if(FloatingConfig.isLargeMenu){
            leftContainerParams.leftMargin=DensityUtil.dpToPx(context,25);
            gridContainer.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor,XYTheme.floatRadioMoreThan4));
        }else{
            gridContainer.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor,XYTheme.floatRadioLessThan4));
        }
        if(leftGridParams==null){
            // Height is read from gridHeight only when first built: 50 gives 45 dp for a small
            // menu, and 100 gives 95 dp for a large one.
            leftGridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, gridHeight-5));
            leftGridParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            leftGridParams.addRule(RelativeLayout.CENTER_VERTICAL);
            leftGridParams.rightMargin = DensityUtil.dpToPx(context, 10);
            // The left margin keeps the grid clear of the icon: 40 dp for a large menu, 60 dp for
            // a small one.
            if(FloatingConfig.isLargeMenu){
                leftGridParams.leftMargin = DensityUtil.dpToPx(context, 40);
            }else{
                leftGridParams.leftMargin = DensityUtil.dpToPx(context, 60);
            }
        }
        // Applying the parameters to the shared menuView is what switches it to the left layout;
        // getRightView later overwrites the same views.
        gridContainer.setLayoutParams(leftContainerParams);
        gridView.setLayoutParams(leftGridParams);
        leftIcon.setLayoutParams(iconLeftParams);
        return menuView;
    }
    /**
     * Expanded left layout, used when tips are shown: the container is 270 dp wide and gridHeight
     * plus FloatingConfig.tipsHeight high, and it always uses the larger corner radius.
     */
    public View getExpandedLeftView() {
        if(iconLeftParams==null){
            iconLeftParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
            iconLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if(leftExpandedContainerParams==null){
            leftExpandedContainerParams= createContainerParams();
            leftExpandedContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // Set outside the null check, so the 25 dp left margin is reapplied on every call.
        leftExpandedContainerParams.leftMargin=DensityUtil.dpToPx(context,25);
        gridContainer.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor,XYTheme.floatRadioMoreThan4));
        if(leftExpandedGridParams==null){
            // Width comes from the item count, e.g. 2 items on a small menu give 100 dp; it is
            // aligned left with a 40 dp left margin past the icon.
            leftExpandedGridParams= createGridParams();
            leftExpandedGridParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftExpandedGridParams.rightMargin=DensityUtil.dpToPx(context,10);
            leftExpandedGridParams.leftMargin=DensityUtil.dpToPx(context,40);
        }
        // Centers the single visible tip line before the menu is returned.
        refreshTextLayout();
        gridContainer.setLayoutParams(leftExpandedContainerParams);
        gridView.setLayoutParams(leftExpandedGridParams);
        leftIcon.setLayoutParams(iconLeftParams);
        return menuView;
    }
    private static RelativeLayout.LayoutParams iconRightParams;
    private static RelativeLayout.LayoutParams rightContainerParams;
    private static RelativeLayout.LayoutParams rightGridParams;
    private static RelativeLayout.LayoutParams menuDotRightParams;
    /**
     * Mirror of getLeftView for a menu opened on the right.
     */
    public View getRightView() {
        if(FloatingConfig.showTips){
            return getExpandedRightView();
        }else{
            return getCollapsedRightView();
        }
    }
    /**
     * Collapsed right layout: the left variant mirrored, with margins on the opposite sides, plus
     * placement of the menu's red dot.
     */
    public View getCollapsedRightView() {
        if(iconRightParams==null){
            iconRightParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
            iconRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // menuDotRightParams is shared with getExpandedRightView and layoutCodeRedDot. Whichever
        // creates it first fixes its rules: top 30 dp here, top 45 dp there, or vertical centering
        // with a 50 dp right margin in layoutCodeRedDot.
        if(menuDotRightParams==null){
            menuDotRightParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 8));
            menuDotRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            menuDotRightParams.rightMargin = DensityUtil.dpToPx(context, 45);
            menuDotRightParams.topMargin = DensityUtil.dpToPx(context, 30);
        }
        if(rightContainerParams==null){
            rightContainerParams=createMenuParams(rightContainerParams);
            rightContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightContainerParams.leftMargin=DensityUtil.dpToPx(context,0);
        }
        // Same size and radius choice as the left variant, with the 25 dp margin on the right side
        // for a large menu.
        if(FloatingConfig.isLargeMenu){
            rightContainerParams.rightMargin=DensityUtil.dpToPx(context,25);
            gridContainer.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor,XYTheme.floatRadioMoreThan4));
        }else{
            gridContainer.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor,XYTheme.floatRadioLessThan4));
        }
        if(rightGridParams==null){
            rightGridParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,DensityUtil.dpToPx(context, gridHeight-5));
            rightGridParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rightGridParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rightGridParams.leftMargin = DensityUtil.dpToPx(context, 10);
            if(FloatingConfig.isLargeMenu){
                rightGridParams.rightMargin = DensityUtil.dpToPx(context, 40);
            }else{
                rightGridParams.rightMargin = DensityUtil.dpToPx(context, 60);
            }
        }
        gridContainer.setLayoutParams(rightContainerParams);
        gridView.setLayoutParams(rightGridParams);
        // leftIcon is the menu's only icon view, so the right layout moves that same view to the
        // right edge.
        leftIcon.setLayoutParams(iconRightParams);
        menuCodeRedDot.setLayoutParams(menuDotRightParams);
        return menuView;
    }

    private static RelativeLayout.LayoutParams rightExpandedContainerParams;
    private static RelativeLayout.LayoutParams rightExpandedGridParams;
    /**
     * Expanded right layout: the same 270 dp container and count-based grid as the expanded left
     * one, aligned to the right edge.
     */
    public View getExpandedRightView() {
        if(iconRightParams==null){
            iconRightParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 50));
            iconRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        if(menuDotRightParams==null){
            menuDotRightParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 8));
            menuDotRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            menuDotRightParams.rightMargin = DensityUtil.dpToPx(context, 45);
            menuDotRightParams.topMargin = DensityUtil.dpToPx(context, 45);
        }
        if(rightExpandedContainerParams==null){
            rightExpandedContainerParams= createContainerParams();
            rightExpandedContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        rightExpandedContainerParams.rightMargin=DensityUtil.dpToPx(context,25);
        gridContainer.setBackground(ViewDecorUtils.createRoundedDrawable(context, XYTheme.floatBacKColor,XYTheme.floatRadioMoreThan4));
        if(rightExpandedGridParams==null){
            rightExpandedGridParams= createGridParams();
            rightExpandedGridParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightExpandedGridParams.leftMargin=DensityUtil.dpToPx(context,10);
            rightExpandedGridParams.rightMargin=DensityUtil.dpToPx(context,40);
        }
        // Tip centering is applied here as well, because this path can be reached without
        // getExpandedLeftView ever running.
        refreshTextLayout();
        gridContainer.setLayoutParams(rightExpandedContainerParams);
        gridView.setLayoutParams(rightExpandedGridParams);
        leftIcon.setLayoutParams(iconRightParams);
        menuCodeRedDot.setLayoutParams(menuDotRightParams);
        return menuView;
    }
    /*
  初始化菜单项
   */
    public void initMenuItems() {
        // Leaves the current menu untouched when there are no settings or no floatSwitchSet.
        if(XYSdkPresenter.getSettings(context)==null){
            return;
        }else {
            if(XYSdkPresenter.getSettings(context).floatSwitchSet==null){
                return;
            }
        }
        LogUtil2.logError("xyfloatball init mContext is destory?"+((Activity)context).isDestroyed());
        // Loads the custom icon into both the ball and the menu icon only when floatIconSet is
        // non-empty; otherwise the images from the layouts stay.
        if(XYSdkPresenter.getSettings(context).floatIconSet!=null&&!XYSdkPresenter.getSettings(context).floatIconSet.equals("")){
            // If the stored Activity has been destroyed, the loader is bound to
            // StringUtils.gameActivity instead.
            if(!((Activity)context).isDestroyed()){
                ImageLoader.with(context).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(ImageOptionUtils.transform(imageOptions)).into(floatIcon);
                ImageLoader.with(context).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(ImageOptionUtils.transform(imageOptions)).into(leftIcon);
            }else{
                ImageLoader.with(StringUtils.gameActivity).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(ImageOptionUtils.transform(imageOptions)).into(floatIcon);
                ImageLoader.with(StringUtils.gameActivity).load(XYSdkPresenter.getSettings(context).floatIconSet).apply(ImageOptionUtils.transform(imageOptions)).into(leftIcon);
            }
        }
        // More than four codes select the large layout, e.g. 5 codes set isLargeMenu to true and 4
        // set it to false. The count includes codes the switch below drops, and this global flag
        // drives every later size choice.
        if(XYSdkPresenter.getSettings(context).floatSwitchSet.size()>4){
            FloatingConfig.isLargeMenu=true;
        }else{
            FloatingConfig.isLargeMenu=false;
        }
        FloatBean floatBean;
        // Cleared first so that repeated refreshes do not pile up duplicate entries.
        floatBeans.clear();
        for (int i=0;i<XYSdkPresenter.getSettings(context).floatSwitchSet.size();i++){
            floatBean=new FloatBean();
            // Each known code "1" to "8" becomes one entry whose tag equals the code, with its
            // drawable id, label and icon file name. Unknown codes are skipped, and a repeated
            // code adds a second entry.
            switch (XYSdkPresenter.getSettings(context).floatSwitchSet.get(i)){
                case "1":
                    //账号
                    floatBean.icon= ResourceHelper.getResourceIdByContext(context, "drawable", "xyyou2_float_account");
                    floatBean.name=StringUtils.account;
                    floatBean.icName="xyyou2_float_account.png";
                    floatBean.tag=1;
                    floatBeans.add(floatBean);
                    break;
                case "2":
                    //公告
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context, "drawable", "xyyou2_public_center");
                    floatBean.name="公告";
                    floatBean.tag=2;
                    floatBean.icName="xyyou2_public_center.png";
                    floatBeans.add(floatBean);
                    break;
                case "3":
                    //礼包
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context, "drawable", "xyyou2_set_gift");
                    floatBean.name="礼包";
                    floatBean.tag=3;
                    floatBean.icName="xyyou2_set_gift.png";
                    floatBeans.add(floatBean);
                    break;
                case "4":
                    //客服
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context,
                            "drawable", "xyyou2_set_help");
                    floatBean.name="客服";

                    floatBean.tag=4;
                    floatBean.icName="xyyou2_set_help.png";
                    floatBeans.add(floatBean);
                    break;
                case "5":
                    //APP
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context,
                            "drawable", "xyyou2_set_app");
                    floatBean.name="会员";

                    floatBean.tag=5;
                    floatBean.icName="xyyou2_set_app.png";
                    floatBeans.add(floatBean);
                    break;
                case "6":
                    //首页
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context,
                            "drawable", "xyyou2_set_xy");
                    floatBean.name="首页";

                    floatBean.tag=6;
                    floatBean.icName="xyyou2_set_xy.png";
                    floatBeans.add(floatBean);
                    break;
                case "7":
                    //刷新
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context,
                            "drawable", "xyyou2_set_refresh");
                    floatBean.name="刷新";

                    floatBean.tag=7;
                    floatBean.icName="xyyou2_set_refresh.png";
                    floatBeans.add(floatBean);
                    break;
                case "8":
                    //实名
                    floatBean.icon=ResourceHelper.getResourceIdByContext(context,
                            "drawable", "xyyou2_realname");
                    floatBean.name="实名";

                    floatBean.tag=8;
                    floatBean.icName="xyyou2_realname.png";
                    floatBeans.add(floatBean);
                    break;
                default:
                    break;
            }
        }
        // Rebuilds the adapter from the new entries.
        initMenuGrid();
    }
    /**
     * 初始化菜单网格并设置点击事件监听器
     *
     */
    private void initMenuGrid() {
        // Binds the map keys "img" and "text" to the icon and text views; "tag" and "icon" travel
        // in each map only for onItemClick and the adapter.
        String[] from = {"img","text"};
        int[] to = {ResourceHelper.getResourceIdByContext(context, "id", "iv_menu_icon"),
                ResourceHelper.getResourceIdByContext(context, "id", "tv_menu_txt")};
        // Rebuilt from floatBeans on every call, so the menu follows the current switch set.
        menuDataList.clear();
        for (int i = 0; i < floatBeans.size(); i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("img",floatBeans.get(i).icon);
            item.put("text",floatBeans.get(i).name);
            item.put("tag",floatBeans.get(i).tag);
            item.put("icon",floatBeans.get(i).icName);
            menuDataList.add(item);
        }
        LogUtil2.logInfo("dataList.size():"+menuDataList.size());
        menuAdapter = new MenuAdapter(context, menuDataList,
                ResourceHelper.getResourceIdByContext(context, "layout", "xyyou2_item_float"), from,
                to);
        // Returning true for ACTION_MOVE consumes drags, so the grid does not scroll, while down
        // and up events still reach it and produce item clicks.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // A small menu puts every item in one row, e.g. 3 items give 3 columns; a large menu keeps
        // the column count set by the layout.
        if(FloatingConfig.isLargeMenu){
            gridHeight=largeGridHeight;
        }else{
            gridHeight=smallGridHeight;
            gridView.setNumColumns(menuDataList.size());
        }
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(this);
        // Gives the item view inflated in init a fixed size of 50×45 dp, centered vertically.
        menuItemLayoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, 45));
        menuItemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        menuItemView.setLayoutParams(menuItemLayoutParams);
    }
    private static RelativeLayout.LayoutParams menuItemLayoutParams;
    private static RelativeLayout.LayoutParams centeredTextParams;
    /**
     * Centers the tip line when exactly one of the two is shown; with both or neither shown, their
     * parameters are left unchanged.
     */
    private void refreshTextLayout() {
        if(centeredTextParams==null){
            centeredTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            centeredTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        LogUtil2.logDebug("isShowTime:"+timeTipsShown+"||isShowPayAmount:"+payTipsShown);
        if(timeTipsShown&&!payTipsShown){
            onlineTimeText.setLayoutParams(centeredTextParams);
        }else if(!timeTipsShown&&payTipsShown){
            payAmountText.setLayoutParams(centeredTextParams);
        }
    }
    /**
     * 创建一个RelativeLayout.LayoutParams对象，用于设置容器的布局参数
     *
     * @return RelativeLayout.LayoutParams对象
     */
    private RelativeLayout.LayoutParams createContainerParams() {
        // Both branches produce the same result: 270 dp wide and gridHeight plus
        // FloatingConfig.tipsHeight high, e.g. 50 + tipsHeight dp for a small menu.
        RelativeLayout.LayoutParams containerParams;
        if(!FloatingConfig.isLargeMenu){
            containerParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 270),
                    DensityUtil.dpToPx(context, gridHeight+FloatingConfig.tipsHeight));
        }else{
            containerParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 270),
                    DensityUtil.dpToPx(context, gridHeight+FloatingConfig.tipsHeight));
        }
        return containerParams;
    }
    /**
     * A small menu gets 50 dp of width per item, from 50 dp for 1 item to 200 dp for 4, and null
     * for any other count. A large menu gets a fixed 200 dp; the height is always gridHeight - 5.
     */
    private RelativeLayout.LayoutParams createGridParams() {
        RelativeLayout.LayoutParams gridParams;

        if(!FloatingConfig.isLargeMenu){
            int size=menuDataList.size();
            switch (size){
                case 1:
                    gridParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 50), DensityUtil.dpToPx(context, gridHeight-5));
                    break;
                case 2:
                    gridParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 100), DensityUtil.dpToPx(context, gridHeight-5));
                    break;
                case 3:
                    gridParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 150), DensityUtil.dpToPx(context, gridHeight-5));
                    break;
                case 4:
                    gridParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 200), DensityUtil.dpToPx(context, gridHeight-5));
                    break;
                default:
                    gridParams = null;
                    break;
            }
        }else{
            gridParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 200), DensityUtil.dpToPx(context, gridHeight-5));
        }
        return gridParams;
    }
    /**
     * 刷新悬浮球
     *
     */
    private void refreshFloatingBall() {
        // Unless keepMenu is set, marks the menu closed and rebuilds the floating item on the game
        // Activity; onItemClick calls it before most actions.
        if (!FloatingConfig.keepMenu) {
            FloatingConfig.isMenuOpen = false;
            XYFloatingItems.refreshFloatingItem(StringUtils.gameActivity);
        }
    }
    /**
     * 初始化悬浮球菜单
     *
     */
    public void refreshDisplay() {
        // Reads showTips as set by the previous call; the value for this call, and the container's
        // visibility with it, is set further down.
        if (FloatingConfig.showTips) {
            remainingAmountLayout.setVisibility(View.VISIBLE);
        } else {
            remainingAmountLayout.setVisibility(View.GONE);
        }
        // The theme color is parsed on every refresh, so XYTheme.backgroundColor must be a string
        // Color.parseColor accepts.
        menuText.setTextColor(Color.parseColor(XYTheme.backgroundColor));
        // The dots show when StringUtils.tips is set or the VIP service showType is "2". INVISIBLE
        // rather than GONE keeps their space in the layout.
        if(StringUtils.tips||VipServiceCenter.getInstance().serviceInfo.showType.equals("2")){
            codeRedDot.setVisibility(View.VISIBLE);
            menuCodeRedDot.setVisibility(View.VISIBLE);
        }else{
            codeRedDot.setVisibility(View.INVISIBLE);
            menuCodeRedDot.setVisibility(View.INVISIBLE);
        }

        // Builds "本月额度: " + payTips + "元" and styles it in #B8B4B0 from the last "/" to the end,
        // e.g. payTips "80/100" styles "/100元".
        if (!StringUtils.payTips.isEmpty()) {
            String fillText="本月额度: "+StringUtils.payTips+ "元";
            int startIndex=fillText.lastIndexOf("/");
            SpannableUtils.setSpanText(context,payAmountText, fillText,false , "#B8B4B0", startIndex, fillText.length(), 0,false,0,0,null);
            payAmountText.setVisibility(View.VISIBLE);
            // Recorded for refreshTextLayout, which centers this line if it ends up as the only
            // one shown.
            payTipsShown=true;
        } else {
            payAmountText.setVisibility(View.GONE);
            payTipsShown=false;
        }
        // Same pattern for the online time: "今日在线: " + timeTips, styled from its last "/" onward.
        if (!StringUtils.timeTips.isEmpty()) {
            String fillText="今日在线: "+StringUtils.timeTips;
            int startIndex=fillText.lastIndexOf("/");
            SpannableUtils.setSpanText(context,onlineTimeText, fillText,false , "#B8B4B0", startIndex, fillText.length(), 0,false,0,0,null);
            onlineTimeText.setVisibility(View.VISIBLE);
            timeTipsShown=true;
        } else {
            onlineTimeText.setVisibility(View.GONE);
            timeTipsShown=false;
        }
        // showTips is switched off only when both tip lines are hidden, and the shared tips
        // container is then hidden too; with a tip line, it is shown.
        if(payAmountText.getVisibility()==View.GONE&&onlineTimeText.getVisibility()==View.GONE){
            tipsLayout.setVisibility(View.GONE);
            FloatingConfig.showTips = false;
        }else{
            tipsLayout.setVisibility(View.VISIBLE);
            FloatingConfig.showTips = true;
        }
        // Each refresh rebuilds floatBeans, the menu list and the adapter.
        initMenuItems();
    }

    /**
     * Reads the tag from menuDataList at the clicked position, so it relies on the adapter showing
     * that list in order. Tags 1–5 and 8 call refreshFloatingBall first, while 6 and 7 go straight
     * to the login center's callback. Tag 5 passes its event name to getAppHelp, every other known
     * tag reports through openisclick, and an unknown tag only shows a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //menuDataList为存储菜单项数据的数据源
        int tag= (int) menuDataList.get(position).get("tag");
        switch (tag) {
            case 1://账号
                refreshFloatingBall();
                XYLoginCenter.instance().accountManagement((Activity)context);
                StringUtils.openisclick(context,"1", XYSdkPresenter.userInfo.id,"BallFunction_account","1");
                break;
            case 2://公告
                refreshFloatingBall();// 刷新悬浮球
                XYLoginCenter.instance().getNotice((Activity)context,true);
                StringUtils.openisclick(context,"1", XYSdkPresenter.userInfo.id,"BallFunction_Notice","1");
                break;
            case 3://礼包
                refreshFloatingBall();
                XYLoginCenter.instance().getGift((Activity)context);
                StringUtils.openisclick(context,"1", XYSdkPresenter.userInfo.id,"BallFunction_Gift","1");
                break;
            case 4: //帮助
                refreshFloatingBall();
                XYLoginCenter.instance().getHelpService((Activity)context);
                StringUtils.openisclick(context,"1", XYSdkPresenter.userInfo.id,"BallFunction_support","1");
                break;
            case 5://APP下载
                refreshFloatingBall();
                XYLoginCenter.instance().getAppHelp((Activity)context,"BallFunction_DownApp_Android");
                break;
            case 6://首页
                XYLoginCenter.instance().callback.indexWeb();
                StringUtils.openisclick(context,"0", XYSdkPresenter.userInfo.id,"BallFunction_home","1");
                break;
            case 7://刷新
                XYLoginCenter.instance().callback.refresh();
                StringUtils.openisclick(context,"1", XYSdkPresenter.userInfo.id,"BallFunction_refresh","1");
                break;
            case 8:
                refreshFloatingBall();

                // A verified user gets the ball hidden and the masked-ID dialog; anyone else
                // enters the real-name flow with isFromManger set.
                if(StringUtils.isRealName){
                    XYLoginCenter.instance().hideFloatball((Activity) context);
                    showIdentityCardDialog();
                }else{
                    StringUtils.isFromManger=true;
                    XYLoginCenter.instance().getRealName((Activity)context);
                }
                StringUtils.openisclick(context,"1", XYSdkPresenter.userInfo.id,"BallFunction_realname","1");
                break;
            default:
                Toast.makeText(context, tag+"", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    /**
     * Places both red dots for the side the ball is on. With isLeft true, the ball's dot sits at
     * its top left 10 dp down and the menu dot is toward the right; false mirrors this.
     * menuDotRightParams is the cache shared with the right-side layouts.
     */
    public void layoutCodeRedDot(boolean isLeft) {
        if (isLeft) {
            if(floatDotLeftParams==null){
                floatDotLeftParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,8), DensityUtil.dpToPx(context,8));
                floatDotLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                floatDotLeftParams.topMargin = DensityUtil.dpToPx(context,10);
            }
            if(menuDotRightParams==null){
                menuDotRightParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,8), DensityUtil.dpToPx(context,8));
                menuDotRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
                menuDotRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                menuDotRightParams.rightMargin = DensityUtil.dpToPx(context,50);
            }
            menuCodeRedDot.setLayoutParams(menuDotRightParams);
            codeRedDot.setLayoutParams(floatDotLeftParams);
        } else {
            if(floatDotRightParams==null){
                floatDotRightParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,8), DensityUtil.dpToPx(context,8));
                floatDotRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                floatDotRightParams.topMargin = DensityUtil.dpToPx(context,10);
            }
            if(menuDotLeftParams==null){
                menuDotLeftParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context,8), DensityUtil.dpToPx(context,8));
                menuDotLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
                menuDotLeftParams.leftMargin = DensityUtil.dpToPx(context,50);
            }
            menuCodeRedDot.setLayoutParams(menuDotLeftParams);
            codeRedDot.setLayoutParams(floatDotRightParams);
        }
    }
    private static RelativeLayout.LayoutParams floatDotLeftParams, floatDotRightParams;
    private static RelativeLayout.LayoutParams menuDotLeftParams;
    /*
    设置菜单红点显示位置
     */
    public void setCodeRedDotPosition(boolean isLeft) {
        // Delegates directly, with the same effect as calling layoutCodeRedDot.
        layoutCodeRedDot(isLeft);
    }
    /**
     * 创建一个RelativeLayout.LayoutParams对象，用于设置菜单的布局参数
     *
     * @param currentParams 菜单项数量不在1到4之间时返回的参数
     * @return RelativeLayout.LayoutParams对象
     */
    private RelativeLayout.LayoutParams createMenuParams(RelativeLayout.LayoutParams currentParams) {
        // Small menu container width is 70 dp more than the grid: 1 item → 120, 4 → 270. Any other
        // count returns currentParams.
        RelativeLayout.LayoutParams menuParams;
        if(!FloatingConfig.isLargeMenu){
            int size=menuDataList.size();
            switch (size){
                case 1:
                    menuParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 120), DensityUtil.dpToPx(context, gridHeight));
                    break;
                case 2:
                    menuParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 170), DensityUtil.dpToPx(context, gridHeight));
                    break;
                case 3:
                    menuParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 220), DensityUtil.dpToPx(context, gridHeight));
                    break;
                case 4:
                    menuParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 270), DensityUtil.dpToPx(context, gridHeight));
                    break;
                default:
                    menuParams = currentParams;
                    break;
            }
        }else{
            // A large menu uses a fixed 250 dp width whatever the item count.
            menuParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 250), DensityUtil.dpToPx(context, gridHeight));
        }
        return menuParams;
    }
    /**
     * Shows a non-cancelable dialog with the stored name and a masked ID number. Its close button
     * dismisses it and shows the floating ball again on the game Activity.
     */
    public void showIdentityCardDialog() {

        final AlertDialog identityCardDialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView so the custom layout replaces the content AlertDialog
        // installs on its first show; the views are then found through the dialog's window.
        identityCardDialog.show();
        identityCardDialog.setCancelable(false);
        identityCardDialog.setContentView(ResourceHelper.getResourceIdByContext(context, "layout", "xyyou_dialog_identitycard"));
        ImageView closeImg = (ImageView) identityCardDialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(context, "id", "xyyou_iv_close"));
        TextView identitycard_name = (TextView) identityCardDialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(context, "id", "xyyou_tv_identitycard_name"));
        TextView identitycard_id = (TextView) identityCardDialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(context, "id", "xyyou_tv_identitycard_id"));
        if(!TextUtils.isEmpty(StringUtils.realname)){
            identitycard_name.setText(StringUtils.stringName(StringUtils.realname));
        }
        if(!TextUtils.isEmpty(StringUtils.realcard)){
            // An 18-character number is masked with a 14-asterisk string and any other length with
            // an 11-asterisk one, both passed to getString with 2 and 2.
            if(StringUtils.realcard.length()==18){
                identitycard_id.setText(StringUtils.getString(StringUtils.realcard,"**************",2,2));
            }else{
                identitycard_id.setText(StringUtils.getString(StringUtils.realcard,"***********",2,2));
            }
        }
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identityCardDialog.dismiss();
                XYLoginCenter.instance().showFloatball(StringUtils.gameActivity);            }
        });

    }
    
}
