// Stand-in for HUAWEI IAP's ProductInfo: one product's id, price in micro units and price text.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final long microsPrice;
    private final String price;

    public ProductInfo(String productId, long microsPrice, String price) {
        this.productId = productId;
        this.microsPrice = microsPrice;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public String getPrice() {
        return price;
    }
}
