package com.veldadex.kznktv.basic;

import android.support.v4.app.Fragment;

/**
 * @Description ：容器Fragment
 */
public class BaseFragment extends Fragment {
}
