package com.welnera.library.http;

import java.io.IOException;

/**
 * Extends IOException, so code catching IOException also receives Base64 data errors.
 */
public class Base64DataException extends IOException {
    /**
     * Constructs a new exception with the current stack trace and
     * the specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }

}
