/* Host app stand-in: a helper of a chat screen. */
package com.tencent.mobileqq.activity.aio.helper;

public interface ILifeCycleHelper {
}
