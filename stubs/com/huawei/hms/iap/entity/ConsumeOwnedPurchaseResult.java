// Stand-in for HUAWEI IAP's ConsumeOwnedPurchaseResult: the answer to a consume that succeeded.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
