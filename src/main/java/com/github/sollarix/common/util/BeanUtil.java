/*
 * Copies matching properties from one bean into another with a cglib BeanCopier. When a source
 * value does not fit the target property type, commons-beanutils converts it.
 */
package com.github.sollarix.common.util;

import org.apache.commons.beanutils.ConvertUtils;
import org.springframework.cglib.beans.BeanCopier;
import org.springframework.util.ClassUtils;

/**
 * 实体工具类
 */
public class BeanUtil {

    /**
     * 拷贝bean
     *
     * @param source 拷贝源
     * @param target 拷贝目标
     * @param <S>    拷贝源类型
     * @param <T>    拷贝目标类型
     * @return 拷贝目标
     */
    public static <S, T> T copyProperties(S source, T target) {
        // If either side is null, nothing is copied and target is returned as given.
        if(null == source || null == target) {
            return target;
        }
        BeanCopier copier = BeanCopier.create(source.getClass(), target.getClass(), true);
        copier.copy(source, target, (value, targetType, context) -> {
            if(null != value && !ClassUtils.isAssignableValue(targetType, value)) {
                Object ret = ConvertUtils.convert(value, targetType);
                // A converted value that still does not fit becomes null rather than failing the
                // copy.
                return null != ret && ClassUtils.isAssignableValue(targetType, ret) ? ret : null;
            }
            return value;
        });
        return target;
    }
}
