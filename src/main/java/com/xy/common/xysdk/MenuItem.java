package com.xy.common.xysdk;

/**
 * One user-center grid item: drawable id, label, asset icon name and the switch code as tag.
 */
public class MenuItem {
    public int iconRes;
    public String title;
    public String iconName;
    public int tag;
}
