/*
 * A single static predicate, isEmpty, reports null or a zero-size value across strings, arrays,
 * collections, maps and Android's sparse and simple-array map containers. Each check pairs a type
 * test with an emptiness test. An instance of a listed type that holds data therefore fails every
 * check and ends at false, as does any object of an unlisted type, such as an Integer.
 */
package com.veldadex.kznktv.utils;

import android.support.v4.util.SimpleArrayMap;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判断给定对象实例是否为<code>null</code>或为空.
 * 判断规则如下:
 * <p>
 * <ul>
 * <li>如果为<code>null</code>,则为<code>true</code></li>
 * <li>如果是{@link CharSequence}类型,长度为<code>0</code>,则为<code>true</code></li>
 * <li>如果是数组类型,长度为<code>0</code>,则为<code>true</code></li>
 * <li>如果是{@link Collection},判断{@link Collection#isEmpty()}的结果</li>
 * <li>如果是{@link Map},判断{@link Map#isEmpty()}的结果</li>
 * <li>如果是{@link SimpleArrayMap},{@link SparseArray},{@link SparseBooleanArray}
 * ,{@link SparseIntArray},{@link SparseLongArray},LongSparseArray任意一个,则根据其{@code size()}为<code>0</code>
 * 判断</li>
 * <li>如果都不属于以上类型,则为<code>false</code></li>
 * </ul>
 */

public class NullUtils {

    public static boolean isEmpty(Object obj) {
        //1.为空
        if (obj == null) {
            return true;
        }
        //2.CharSequence类型且长度为0的也是空
        if (obj instanceof CharSequence && obj.toString().length() == 0) {
            return true;
        }
        //3.数组Array类型也需要处理
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        //4.Collection类型判断
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        //5.Map类型的处理
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }
        //6.SimpleArrayMap类型
        if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
            return true;
        }
        //7. SparseArray 根据size判断
        if (obj instanceof SparseArray && (((SparseArray) obj)).size() == 0) {
            return true;
        }
        //8. SparseBooleanArray 与 SparseArray一样
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }
        //9.SparseIntArray 与 SparseArray一样
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }
        //10. SparseLongArray 与 SparseIntArray一样
        if (obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
            return true;
        }
        //11. LongSparseArray 与其他Sparse一样,跟size有关
        if (obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
            return true;
        }

        // 12. 不属于上面的类型，则不为空
        return false;
    }

}
