package com.github.sollarix.common.http.rest;

/**
 * 定义 AbstractRestResponse 的状态码和消息
 */
public interface AbstractRestResponseStatus {

    /**
     * 状态码
     *
     * @return 状态码
     */
    Integer code();

    /**
     * 状态（返回）消息
     *
     * @return 消息
     */
    String msg();
}
