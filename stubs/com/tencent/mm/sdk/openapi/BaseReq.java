// Stand-in for the WeChat SDK's request from WeChat.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
}
