package com.zalrarix.exchange.bean;

/**
 * An "other" package; same fields as a city package.
 */
public class AddPackageList extends addCityPackageList {
}
