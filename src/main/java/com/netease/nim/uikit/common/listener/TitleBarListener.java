/*
 * Single-method callback for going back, stored by TitleBarListenerImpl.
 */
package com.netease.nim.uikit.common.listener;

public interface TitleBarListener {

    void goBackListener();
}
