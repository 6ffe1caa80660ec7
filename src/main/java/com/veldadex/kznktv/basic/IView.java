package com.veldadex.kznktv.basic;

/**
 * @Description ：view 接口
 */
public interface IView {

}
