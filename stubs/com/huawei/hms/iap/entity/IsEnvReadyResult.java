// Stand-in for HUAWEI IAP's IsEnvReadyResult: the answer to an IAP environment check that passed.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
