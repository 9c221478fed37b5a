/*
 * Unchecked exception type for the net package; its four constructors pass a message and a cause
 * straight through to RuntimeException.
 */
package cn.brabezo.net;

public class ZBNNetException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ZBNNetException() { }

    public ZBNNetException(String detailMessage) {
        super(detailMessage);
    }

    public ZBNNetException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ZBNNetException(Throwable throwable) {
        super(throwable);
    }

}
