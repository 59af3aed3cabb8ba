package com.zalrarix.exchange.bean;

/**
 * Adds nothing to HttpResHeader.
 */
public class SaveProSeasonRecordRes extends HttpResHeader {
}
