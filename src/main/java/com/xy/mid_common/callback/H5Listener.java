package com.xy.mid_common.callback;

/**
 * The float ball's "刷新" and "首页" items reach the game page through this listener.
 */
public interface H5Listener {
    void refresh();

    void indexWeb();
}
