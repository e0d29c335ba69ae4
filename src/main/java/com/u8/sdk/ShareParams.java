/*
 * Empty class: it declares no fields or methods, so holds no data.
 */
package com.u8.sdk;

public class ShareParams {
}
