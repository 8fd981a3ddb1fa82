package com.github.sollarix.common.http.rest;

import java.io.Serializable;

/**
 * 抽象的RESTFul返回结果
 */
public interface AbstractRestResponse<T> extends AbstractRestResponseStatus, Serializable {

    /**
     * 返回的数据对象
     *
     * @return 返回结果数据类
     */
    T data();
}
