// Stand-in for HUAWEI IAP's IapApiException: an IAP failure whose Status holds the IAP code.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    private final Status status;

    public IapApiException(Status status) {
        super(status);
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
