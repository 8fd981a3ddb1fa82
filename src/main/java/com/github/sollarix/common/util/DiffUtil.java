/*
 * Compares two lists with a caller-supplied Comparator that decides when two elements are the same
 * item. diff returns added, updated and deleted elements, notIn returns the source elements with
 * no match, and share returns those with one. Matching is a nested loop, so cost grows with the
 * product of the list sizes. Membership is then tracked in HashSets relying on the element type's
 * equals and hashCode.
 */
package com.github.sollarix.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 比较工具
 */
public class DiffUtil {

    /**
     * 比较两个列表
     *
     * @param oldList 原始列表
     * @param newList 新列表
     * @param comparator 比较器
     * @param <T> 数据类型
     * @return 比较结果
     */
    public static <T> DiffTuple<T> diff(List<T> oldList, List<T> newList, Comparator<T> comparator) {

        // With no old elements everything is new: the new list itself, possibly null, is returned
        // as added and the other two parts are null, so callers must expect null lists.
        if(CollectionUtil.isNullOrEmpty(oldList)) {
            return new DiffTuple<>(newList, null, null);
        }
        // With old elements but no new ones, the old list itself is returned as deleted.
        if(CollectionUtil.isNullOrEmpty(newList)) {
            return new DiffTuple<>(null, null, oldList);
        }

        AssertUtil.notNull(comparator, "comparator cannot be null");

        List<T> updates = new ArrayList<>(oldList.size());
        Set<T> updateSet = new HashSet<>(oldList.size());
        List<T> deletes = new ArrayList<>(oldList.size());
        List<T> news = new ArrayList<>(oldList.size());

        // Each matching pair records the new element as updated and marks both sides as matched,
        // and an old element matching two new ones adds both. Example: old [A,B] and new [B2,C]
        // with B same as B2 gives updated [B2], deleted [A], added [C].
        oldList.forEach(v -> {
            newList.forEach(k -> {
                if(comparator.isSame(v, k)) {
                    updates.add(k);
                    updateSet.add(v);
                    updateSet.add(k);
                }
            });
        });

        oldList.forEach(v -> {
            if(!updateSet.contains(v)) {
                deletes.add(v);
            }
        });

        newList.forEach(v -> {
            if(!updateSet.contains(v)) {
                news.add(v);
            }
        });

        return new DiffTuple<>(news, updates, deletes);
    }

    /**
     * 找出原始列表中不在目标列表中出现的内容
     *
     * @param src 原始内容
     * @param target 目标内容
     * @param comparator 比较器
     * @param <T> 数据类型
     * @return 比较结果
     */
    public static <T> List<T> notIn(List<T> src, List<T> target, Comparator<T> comparator) {
        // With no target nothing can match, so src itself is returned, not a copy.
        if(CollectionUtil.isNullOrEmpty(target)) {
            return src;
        }
        if(CollectionUtil.isNullOrEmpty(src)) {
            return null;
        }

        AssertUtil.notNull(comparator, "comparator cannot be null");

        // Holds the src elements matched at least once; the result below keeps src order.
        Set<T> sameSet = new HashSet<>(src.size());
        src.forEach(v -> {
            target.forEach(k -> {
                if(comparator.isSame(v, k)) {
                    sameSet.add(v);
                }
            });
        });

        List<T> result = new ArrayList<>(src.size());
        src.forEach(v -> {
            if(!sameSet.contains(v)) {
                result.add(v);
            }
        });
        return result;
    }

    /**
     * 寻找两个列表中共有的部分
     *
     * @param src 原始内容
     * @param target 目标内容
     * @param comparator 比较器
     * @param <T> 数据类型
     * @return 比较结果
     */
    public static <T> List<T> share(List<T> src, List<T> target, Comparator<T> comparator) {
        if(CollectionUtil.isNullOrEmpty(target) || CollectionUtil.isNullOrEmpty(src)) {
            return null;
        }

        AssertUtil.notNull(comparator, "comparator cannot be null");

        List<T> result = new ArrayList<>(src.size());
        src.forEach(v -> {
            target.forEach(k -> {
                // An element is added once per matching target element, so several matches yield
                // duplicates.
                if(comparator.isSame(v, k)) {
                    result.add(v);
                }
            });
        });
        return result;
    }

    /**
     * 元组定义
     *
     * @param <T> 数据类型
     */
    public static class DiffTuple<T> {
        private List<T> addedList;
        private List<T> updatedList;
        private List<T> deletedList;

        public DiffTuple() {
        }

        public DiffTuple(List<T> addedList, List<T> updatedList, List<T> deletedList) {
            this.addedList = addedList;
            this.updatedList = updatedList;
            this.deletedList = deletedList;
        }

        public List<T> getAddedList() {
            return addedList;
        }

        public void setAddedList(List<T> addedList) {
            this.addedList = addedList;
        }

        public List<T> getUpdatedList() {
            return updatedList;
        }

        public void setUpdatedList(List<T> updatedList) {
            this.updatedList = updatedList;
        }

        public List<T> getDeletedList() {
            return deletedList;
        }

        public void setDeletedList(List<T> deletedList) {
            this.deletedList = deletedList;
        }
    }

    /**
     * 比较器接口
     *
     * @param <T> 数据类型
     */
    public interface Comparator<T> {
        /**
         * Decides whether two elements count as the same item; diff, notIn and share all match
         * with it.
         */
        boolean isSame(T t1, T t2);
    }
}
