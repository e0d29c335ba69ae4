package com.mk.overseas.sdk.entity;

/**
 * The logged-in user as MKOverseasSDK holds it. No fields are read or written yet.
 */
public class MKOverseaUserInfo {
}
