package com.mk.overseas.sdk.entity;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * One Google Play purchase as the game describes it. getData gives the fields for
 * /v1.4.1/order/hw/add, keyed by the field names.
 */
public class MKGoogleOrderInfo {

    /**
     * Field names use the same snake_case spelling as the request keys written in getData.
     */
    private String game_order_id;
    private String desc;
    private String server_id;
    private String role_name;
    private String product_id;
    /**
     * Defaults to 0, which getData sends as "0" when setPrice is never called.
     */
    private double price;
    private String extra;
    private String role_id;
    private String server_name;
    private String product_detail;

    public MKGoogleOrderInfo() {
    }

    /**
     * The request fields. Null fields are kept as null values, which MKRequestParams leaves out
     * and the signature skips. price is written without trailing zeros or exponent, so 6.0 is
     * sent as "6" and 0.99 as "0.99".
     */
    public HashMap<String, String> getData() {
        // A new map on each call, so callers may change it without touching this object.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("game_order_id", game_order_id);
        data.put("desc", desc);
        data.put("server_id", server_id);
        data.put("role_name", role_name);
        data.put("product_id", product_id);
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays "0.1" and not its long
        // binary expansion; 100.0 strips to 1E+2, and toPlainString turns that back into "100".
        data.put("price", BigDecimal.valueOf(price).stripTrailingZeros().toPlainString());
        data.put("extra", extra);
        data.put("role_id", role_id);
        data.put("server_name", server_name);
        data.put("product_detail", product_detail);
        return data;
    }

    public String getGame_order_id() {
        return game_order_id;
    }

    public void setGame_order_id(String game_order_id) {
        this.game_order_id = game_order_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setProduct_detail(String product_detail) {
        this.product_detail = product_detail;
    }
}
