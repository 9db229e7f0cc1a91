/*
 * Drives DialogUtil's dialogs under Robolectric and checks the title, message and button labels
 * each one shows, which come from sections of the JSON text in NimStaticSign.hitContent. It also
 * checks the order in which the buttons call the HitFunction. Each check reads the dialog shown
 * last and clicks every visible button, and hitContent is restored after each test so a test that
 * breaks it can't affect the others.
 */
package com.netease.nim.uikit.hitutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import com.netease.nim.uikit.NimStaticSign;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    /**
     * Captured once so that restoreContent can put back whatever a test overwrote.
     */
    private static final String HIT_CONTENT = NimStaticSign.hitContent;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();
    private final HitFunction hitFunction = new HitFunction() {
        @Override
        public void okFunction() {
            calls.append("ok ");
        }

        @Override
        public void cancelFunction() {
            calls.append("cancel ");
        }
    };

    @After
    public void restoreContent() {
        NimStaticSign.hitContent = HIT_CONTENT;
    }

    /** The latest dialog as "title|message|ok|cancel"; clicks each button it has. */
    private String shown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder text = new StringBuilder(shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage());
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            // A hidden button adds an empty part, so a one-button dialog ends in "|", and "|||"
            // means empty title and message with both buttons hidden.
            text.append('|').append(button.getVisibility() == Button.VISIBLE ? button.getText() : "");
            if (button.getVisibility() == Button.VISIBLE) {
                button.performClick();
                // Runs the posted click handling so the HitFunction call lands in calls before the
                // next dialog is read.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return text.toString();
    }

    @Test
    public void eachDialogShowsItsSectionAndCallsTheHitFunction() {
        DialogUtil.showDialog10(activity, hitFunction);
        assertEquals("温馨提示|诊疗时间已到，最多延时5分钟，是否需要延时？|延时5分钟|结束诊疗", shown());
        DialogUtil.showDialog15Ok(activity, hitFunction);
        assertEquals("温馨提示|诊疗时间已到，请点击按钮，填写咨询反馈报告。|结束诊疗|", shown());
        // ENDFINISH is no section's code, so it falls through to show_dialog_finish
        DialogUtil.showDialogFinish(activity, hitFunction);
        assertEquals("温馨提示|确定结束诊疗？|确定|取消", shown());
        DialogUtil.showDialogRound(activity, hitFunction);
        assertEquals("温馨提示|诊疗已满10回合，请点击按钮，填写咨询反馈报告|结束诊疗|", shown());
        // Positive then negative for each dialog: two buttons, then one, two and one give "ok
        // cancel", "ok", "ok cancel", "ok".
        assertEquals("ok cancel ok ok cancel ok ", calls.toString());
    }

    @Test
    public void familyDialogsReuseTheir15AndRoundSections() {
        DialogUtil.showDialogFamilyFinish(activity, DialogUtil.FAMILY_TIME_FINISH, hitFunction);
        assertEquals("温馨提示|诊疗时间已到，请点击按钮，填写咨询反馈报告。|结束诊疗|", shown());
        DialogUtil.showDialogFamilyFinish(activity, DialogUtil.FAMILY_ROUND_FINISH, hitFunction);
        assertEquals("温馨提示|诊疗已满10回合，请点击按钮，填写咨询反馈报告|结束诊疗|", shown());
        // A code matching neither family constant shows a dialog with nothing in it and calls
        // nothing.
        DialogUtil.showDialogFamilyFinish(activity, 99, hitFunction);
        assertEquals("|||", shown());
        assertEquals("ok ok ", calls.toString());
    }

    @Test
    public void delayedMessageAndBrokenContent() {
        assertEquals("在线复诊时间即将结束，为了本次更好的服务，已为您延长至15分钟。", DialogUtil.formJsonByMess());
        // Truncated JSON: the dialog comes up empty, formJsonByMess returns "", and no callback
        // runs.
        NimStaticSign.hitContent = "{\"show_dialog_10\":";
        DialogUtil.showDialog10(activity, hitFunction);
        assertEquals("|||", shown());
        assertEquals("", DialogUtil.formJsonByMess());
        assertEquals("", calls.toString());
    }
}
