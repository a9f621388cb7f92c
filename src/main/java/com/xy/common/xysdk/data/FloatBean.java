package com.xy.common.xysdk.data;

/**
 * One float-ball menu item: drawable id, label, asset icon name and the switch code as tag.
 */
public class FloatBean {
    public int icon;
    public String name;
    public String icName;
    public int tag;
}
