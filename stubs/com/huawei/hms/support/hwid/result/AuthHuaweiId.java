// Stand-in for HUAWEI ID's AuthHuaweiId: the signed-in account, here only its union id.
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String unionId;

    public AuthHuaweiId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }
}
