/*
 * Static-only holder whose one method ends every call with an UnsupportedOperationException, which
 * callers receive through the declared Exception.
 */
package com.garlavo.toolkit.crypto;

/**
 * The config feed's decryption: {@link #decrypt(String, String)} always throws, so an encrypted
 * config feed fails to parse and fails the launch.
 */
public final class Crypto {

    private Crypto() {
    }

    /**
     * Always throws: no decryption is available.
     *
     * @throws Exception always
     */
    public static String decrypt(String password, String data) throws Exception {
        throw new UnsupportedOperationException("Decryption is not available in this build.");
    }
}
