package com.netease.nepaggregate.sdk.open;

/**
 * 线程池配置，由 NEPAggregatePay 保存并返回
 */
public interface ThreadPoolExecutorFactory {
}
