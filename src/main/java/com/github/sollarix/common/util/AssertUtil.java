package com.github.sollarix.common.util;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 断言工具类
 */
public final class AssertUtil {

    /**
     * 对象非空断言，如果为空抛出空指针异常
     *
     * @param o 要判断的对象
     * @param msg 异常信息
     */
    public static final void notNull(Object o, String msg) {
        if (null == o) {
            throw new NullPointerException(msg);
        }
    }

    /**
     * 字符串非空断言，如果为空抛出非法状态异常
     *
     * @param o 要判断的字符串
     * @param msg 异常信息
     */
    public static final void notNullOrEmpty(String o, String msg) {
        // Whitespace-only strings count as empty, because the value is trimmed before the check.
        if(null == o || "".equals(o.trim())){
            throw new IllegalStateException(msg);
        }
    }

    /**
     * 整数范围断言，如果不在范围内抛出非法参数异常
     *
     * @param min 最小值
     * @param max 最大值
     * @param value 要判断的值
     * @param msg 异常信息
     */
    public static final void withinRange(int min, int max, int value, String msg){
        // Both bounds are inclusive. A value equal to min or max passes.
        if(value < min || value > max){
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Long范围断言，如果不在范围内抛出非法参数异常
     *
     * @param min 最小值
     * @param max 最大值
     * @param value 要判断的值
     * @param msg 异常信息
     */
    public static final void withinRange(long min, long max, long value, String msg){
        if(value < min || value > max){
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 判断目标文件是否存在，如果不存在则抛出文件未找到异常
     *
     * @param file 目标文件
     * @throws FileNotFoundException 当目标文件不存在时抛出此异常
     */
    public static final void exists(File file) throws FileNotFoundException {
        notNull(file, "file cannot be null");
        // The path is reported as absolute so the message shows the resolved location.
        if(!file.exists()){
            throw new FileNotFoundException(file.getAbsolutePath());
        }
    }
}
