package cn.jzvd.live;

/**
 * Base of the user-action code interfaces; JZUserActionStd adds its codes on top.
 */
public interface JZUserAction {
}
