/*
 * Checks that TitleBarListenerImpl.getTitleBarListenerImpl reaches the same holder each time, and
 * that each setter overwrites its slot so that the last listener set is the one returned.
 */
package com.netease.nim.uikit.common.listener.listenerImpl;

import static org.junit.Assert.assertSame;

import com.netease.nim.uikit.common.listener.FeedbackListener;
import com.netease.nim.uikit.common.listener.TitleBarListener;

import org.junit.Test;

public class TitleBarListenerImplTest {

    @Test
    public void eachSetReplacesTheListenerHeld() {
        TitleBarListenerImpl impl = TitleBarListenerImpl.getTitleBarListenerImpl();
        TitleBarListener back = () -> { };
        FeedbackListener feedback = () -> { };
        impl.setTitleBarListener(() -> { });
        impl.setTitleBarListener(back);
        impl.setFeedbackListener(() -> { });
        impl.setFeedbackListener(feedback);
        // This is read through a fresh getTitleBarListenerImpl call, so it passes only if both
        // calls reach the same holder.
        assertSame(back, TitleBarListenerImpl.getTitleBarListenerImpl().getTitleBarListener());
        assertSame(feedback, TitleBarListenerImpl.getTitleBarListenerImpl().getFeedbackListener());
    }
}
