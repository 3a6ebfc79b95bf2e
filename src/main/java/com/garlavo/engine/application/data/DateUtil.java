package com.garlavo.engine.application.data;

import com.garlavo.engine.application.support.DateUtils;

/**
 * The same as {@link DateUtils} (DateUtil.Formatter is DateUtils.Formatter).
 */
public class DateUtil extends DateUtils {
}
