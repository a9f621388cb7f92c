package com.ys.fluctuation.anim;

/**
 * A layout whose children are drawn through a ViewRevealManager.
 */
public interface ViewRevealHost {
    ViewRevealManager getViewRevealManager();
}
