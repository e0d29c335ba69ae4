/*
 * Logging contract: open and close, one tag-and-message method per level from verbose to error,
 * and println with a numeric priority.
 */
package com.mk.overseas.sdk.log;

public interface MKILogger {

    void open();

    void close();

    void v(String Tag, String message);

    void d(String Tag, String message);

    void i(String Tag, String message);

    void w(String Tag, String message);

    void e(String Tag, String message);

    void println(int priority, String tag, String msg);
}
