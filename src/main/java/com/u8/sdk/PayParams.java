/*
 * Plain holder of one purchase request: setters store values and getters return them unchanged,
 * with no checks, so unset strings read as null and unset numbers as 0.
 */
package com.u8.sdk;

/**
 * What the game asks to buy; U8Platform.pay fills the order id.
 */
public class PayParams {

    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private String product_detail;
    /**
     * A double, so an amount such as 0.99 is kept as the nearest binary value; no currency is
     * stored alongside it.
     */
    private double price;
    /**
     * buyNum and coinNum are ints that stay 0 unless their setters are called.
     */
    private int buyNum;
    private int coinNum;
    /**
     * Server and role fields are free-form strings with matching getters and setters.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String vip;
    private String extension;
    private String payNotifyUrl;
    private String paySubNotifyUrl;
    /**
     * Stored and returned as given; nothing here checks it against any set of allowed values.
     */
    private String skuType;

    /**
     * Null until setOrderID stores one.
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProduct_detail() {
        return product_detail;
    }

    /**
     * Returns the double unchanged; any rounding or formatting is left to the caller.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Returns the extension string exactly as the caller set it, null if never set.
     */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPaySubNotifyUrl(String paySubNotifyUrl) {
        this.paySubNotifyUrl = paySubNotifyUrl;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }
}
