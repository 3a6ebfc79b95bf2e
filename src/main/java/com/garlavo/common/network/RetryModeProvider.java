/*
 * Supplies one int mode code through a single getter.
 */
package com.garlavo.common.network;

/**
 * Non-zero values select RetryingNetwork's fallback mode; 0 means its default.
 */
public interface RetryModeProvider
{
    int getRetryMode();
}
