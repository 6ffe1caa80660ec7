/*
 * Extends the base user-action interface with three click action codes.
 */
package cn.jzvd.live;

public interface JZUserActionStd extends JZUserAction{

    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
    int ON_CLICK_START_WIFIDIALOG = 103;
}
