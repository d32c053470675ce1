// Plain stand-in for the third-party WeChat pay SDK (billing SDK): the request base type.
package com.tencent.mm.opensdk.modelbase;

/**
 * This type is empty, unlike the WeChat SDK's BaseReq, which has transaction and openId fields and
 * abstract getType and checkArgs.
 */
public abstract class BaseReq {
}
