/*
 * Stand-in for the Tencent QQ SDK (com.tencent.connect); QQ sign-in is not rebuilt.
 * The token type Tencent.getQQToken() returns; it carries nothing here.
 */
package com.tencent.connect.auth;

public class QQToken {
}
