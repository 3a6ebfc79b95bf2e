/*
 * Exposes only the top-level code, the one value checkResponse needs from every answer.
 */
package com.garlavo.services;

/**
 * An answer of the NLS service. Every answer is a JSON object whose top-level "code" tells how the
 * call went ("success" when it went through).
 */
public interface ServiceResponse {

    String getCode();
}
