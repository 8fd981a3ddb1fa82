/*
 * Adds map-based lookups to a MyBatis-Plus mapper. Each map key is a lambda column reference and
 * its value is the required value; both defaults build an allEq lambda query for the inherited
 * selectOne or selectList.
 */
package com.github.sollarix.common.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import java.util.List;
import java.util.Map;

/**
 * 增强的MyBatis-plus的 BaseMapper
 */
public interface EnBaseMapper<T> extends BaseMapper<T> {

    /**
     * 根据条件查询符合条件的结果
     *
     * @param params
     *            查询条件
     * @return 查询结果
     */
    default T selectOne(Map<SFunction<T, ?>, ? extends Object> params) {
        // A null value in the map becomes an IS NULL condition, because allEq keeps null entries
        // by default.
        return selectOne(Wrappers.<T>lambdaQuery().allEq(params));
    }

    /**
     * 根据条件查询符合条件的列表
     *
     * @param params
     *            查询条件
     * @return 查询结果
     */
    default List<T> selectList(Map<SFunction<T, ?>, ? extends Object> params) {
        return selectList(Wrappers.<T>lambdaQuery().allEq(params));
    }
}
