/*
 * Checked exception thrown by RequestExecutor, with the interruption or execution failure as its
 * cause.
 */
package com.garlavo.common.request.error;

@SuppressWarnings("unused")
@Deprecated
public class RequestException extends Exception
{
    public RequestException()
    {
    }

    public RequestException(Throwable cause)
    {
        super(cause);
    }
}
