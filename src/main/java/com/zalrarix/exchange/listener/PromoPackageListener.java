/*
 * Add and subtract callbacks, each taking the list position listPos.
 */
package com.zalrarix.exchange.listener;

/**
 * 监听是否有打包
 */

public interface PromoPackageListener {

    void add(int listPos);

    void subtract(int listPos);
}
