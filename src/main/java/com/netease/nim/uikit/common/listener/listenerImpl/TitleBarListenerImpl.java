/*
 * Lazily created shared holder for one TitleBarListener and one FeedbackListener, so code that
 * sets a listener and code that later reads it meet through getTitleBarListenerImpl.
 */
package com.netease.nim.uikit.common.listener.listenerImpl;

import com.netease.nim.uikit.common.listener.FeedbackListener;
import com.netease.nim.uikit.common.listener.TitleBarListener;

public class TitleBarListenerImpl {
    TitleBarListener titleBarListener;
    FeedbackListener feedbackListener;
    private TitleBarListenerImpl() {
    }

    private static  TitleBarListenerImpl titleBarListenerImpl;
    /**
     * Creates the instance on the first call and returns that same one afterwards; the private
     * constructor makes this the only way to get it.
     */
    public static TitleBarListenerImpl getTitleBarListenerImpl() {
        if(titleBarListenerImpl == null){
            titleBarListenerImpl = new TitleBarListenerImpl();
        }
        return titleBarListenerImpl;
    }

    /**
     * Returns null until a listener is set; each set replaces the previous listener.
     */
    public TitleBarListener getTitleBarListener() {
        return titleBarListener;
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }



    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    public FeedbackListener getFeedbackListener() {
        return feedbackListener;
    }

}
