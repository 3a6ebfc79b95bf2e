/*
 * Checked exception that JsonReader and XmlReader throw when text cannot be parsed into a
 * document; each constructor only forwards its message and cause to Exception.
 */
package com.garlavo.common.parser.exception;

public class ParseException extends Exception {

    public ParseException() {
    }

    public ParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ParseException(String detailMessage) {
        super(detailMessage);
    }

    public ParseException(Throwable throwable) {
        super(throwable);
    }

}
