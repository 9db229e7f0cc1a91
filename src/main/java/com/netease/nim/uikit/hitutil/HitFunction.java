/*
 * Callback pair that DialogUtil runs from positive and negative dialog buttons.
 */
package com.netease.nim.uikit.hitutil;

public abstract class HitFunction {
    public abstract void  okFunction();
    public abstract void cancelFunction();
}
