/*
 * Single-method callback for a feedback action, stored by TitleBarListenerImpl.
 */
package com.netease.nim.uikit.common.listener;

public interface FeedbackListener {
    void onFeedback();
}
