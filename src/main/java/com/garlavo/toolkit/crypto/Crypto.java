package com.garlavo.toolkit.crypto;

/**
 * PLACEHOLDER, NOT A DECODER. This build holds no way to decrypt the encrypted config feed, and is
 * not to get one: {@link #decrypt(String, String)} always throws. An encrypted config feed
 * therefore keeps its original text, fails to parse, and fails the launch the way any unreadable
 * config does. A plain (JSON) config feed never reaches this class.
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
