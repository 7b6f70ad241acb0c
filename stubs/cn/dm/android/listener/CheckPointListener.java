package cn.dm.android.listener;

import cn.dm.android.model.ErrorInfo;
import cn.dm.android.model.Point;

/**
 * Stand-in for the Domob offer-wall SDK's CheckPointListener: the answer to a points request.
 */
public interface CheckPointListener {
    void onError(ErrorInfo errorInfo);

    void onResponse(Point point);
}
