package cn.dm.android.model;

/**
 * Stand-in for the Domob offer-wall SDK's ErrorInfo: why a points request failed.
 */
public class ErrorInfo {
    private final String message;

    public ErrorInfo(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
