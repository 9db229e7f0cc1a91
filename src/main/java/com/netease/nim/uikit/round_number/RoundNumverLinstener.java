/*
 * Callback interface told which number to call, then told when calling is finished.
 */
package com.netease.nim.uikit.round_number;

public interface RoundNumverLinstener {
    //通知叫号
    void noticeRoundNumver(String needNumver);

    //通知叫号完成
    void noticeRoundFinish();
}
