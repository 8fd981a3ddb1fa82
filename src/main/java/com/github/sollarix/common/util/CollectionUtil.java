package com.github.sollarix.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合类工具类
 */
public final class CollectionUtil {

    /** 空的List */
    @SuppressWarnings("unchecked")
    public static final List EMPTY_LIST = Collections.EMPTY_LIST;

    /** 空的Map */
    @SuppressWarnings("unchecked")
    public static final Map EMPTY_MAP = Collections.EMPTY_MAP;

    /** 空的Set */
    @SuppressWarnings("unchecked")
    public static final Set EMPTY_SET = Collections.EMPTY_SET;

    /**
     * 判断一个集合是否为null或者空集合
     *
     * @param collection 判断的集合
     * @return true or false
     */
    public static final boolean isNullOrEmpty(Collection collection) {
        return null == collection || collection.isEmpty();
    }

    /**
     * 判断一个数组是否为null或者空数组
     *
     * @param array 判断的数组
     * @return true or false
     */
    public static final boolean isNullOrEmpty(Object... array) {
        // This method is varargs, so calling it with no arguments reports empty.
        return null == array || array.length == 0;
    }

    /**
     * 判断一个Map是否为null或者空Map
     *
     * @param map 判断的Map
     * @return true or false
     */
    public static final boolean isNullOrEmpty(Map map) {
        return null == map || map.isEmpty();
    }

    /**
     * 将数组转换成List
     *
     * @param data 源数据数组
     * @param <T> 数据类型
     * @return List
     */
    public static final <T> List<T> asList(T[] data) {
        if (null == data) {
            return null;
        }
        List<T> ret = new ArrayList<T>(data.length);
        for (T t : data) {
            ret.add(t);
        }
        return ret;
    }

    /**
     * 将数组转换成Set
     *
     * @param data 源数据数组
     * @param <T> 数据类型
     * @return Set
     */
    public static final <T> Set<T> asSet(T[] data) {
        if (null == data) {
            return null;
        }
        // Duplicates in the array collapse, so the set may be smaller than the array.
        Set<T> ret = new HashSet<T>(data.length);
        for (T t : data) {
            ret.add(t);
        }
        return ret;
    }

    /**
     * 确保传入的List非空
     *
     * @param data 源数据List
     * @param <T> 数据类型
     * @return 非空List
     */
    public static final <T> List<T> ensureNotNull(List<T> data) {
        if (null == data) {
            // The returned list is the shared immutable empty list, so adding to it throws
            // UnsupportedOperationException.
            return (List<T>) EMPTY_LIST;
        }
        return data;
    }

    /**
     * 确保传入的Set非空
     *
     * @param data 源数据Set
     * @param <T> 数据类型
     * @return 非空Set
     */
    public static final <T> Set<T> ensureNotNull(Set<T> data) {
        if (null == data) {
            return (Set<T>) EMPTY_SET;
        }
        return data;
    }

    /**
     * 确保传入的Map非空
     *
     * @param data 源数据Map
     * @param <K> key数据类型
     * @param <V> value数据类型
     * @return 非空Map
     */
    public static final <K, V> Map<K, V> ensureNotNull(Map<K, V> data) {
        if (null == data) {
            return (Map<K, V>) EMPTY_MAP;
        }
        return data;
    }
}
