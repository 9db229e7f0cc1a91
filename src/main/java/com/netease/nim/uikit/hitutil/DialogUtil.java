/*
 * Builds and shows Android AlertDialogs for the consultation timer and round limit, taking each
 * title, message and button label from the JSON in NimStaticSign.hitContent. Each show method
 * passes a type code to private lookup helpers, which parse the JSON again and select a sub-object
 * by that code; it then wires the buttons to the caller's HitFunction. A lookup that fails to
 * parse or misses a key prints the stack trace and returns an empty string, so the dialog still
 * appears with blank text instead of throwing. Callers must pass a non-null HitFunction, since
 * clicks call it directly, and a Context able to host a dialog.
 */
package com.netease.nim.uikit.hitutil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.netease.nim.uikit.NimStaticSign;

import org.json.JSONException;
import org.json.JSONObject;

//弹框操作
public class DialogUtil {
    // 时间设定  10  15分钟触发弹框
    public static int MINUTE10 = 10;
    /**
     * Type codes are public non-final statics compared with == at lookup time; in the four
     * formJsonBy helpers any code other than MINUTE10, MINUTE15 and ROUND, including ENDFINISH and
     * both family codes, falls to the show_dialog_finish entry.
     */
    public static int MINUTE15 = 15;
    public static int ENDFINISH = 0;
    public static int ROUND = 100;

    //家人为完自动弹出
    public static int FAMILY_TIME_FINISH = 20;
    //家人为回合自动弹出
    public static int FAMILY_ROUND_FINISH = 21;

    //10时弹出
    public static void showDialog10(Context ct, final HitFunction hitFunction) {
        // Two-choice dialog: the positive button runs okFunction and the negative runs
        // cancelFunction, and AlertDialog dismisses the dialog after either click.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ct);
        normalDialog.setTitle(formJsonByTitle(MINUTE10));
        normalDialog.setMessage(formJsonByCont(MINUTE10));
        normalDialog.setPositiveButton(formJsonByOkButton(MINUTE10),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hitFunction.okFunction();
                    }
                });
        normalDialog.setNegativeButton(formJsonByCancelButton(MINUTE10),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hitFunction.cancelFunction();
                    }
                });
        // show() creates and displays the dialog in one step; no reference is kept, so nothing
        // here can dismiss it later.
        normalDialog.show();
    }

    //15时弹出
    public static void showDialog15Ok(Context ct, final HitFunction hitFunction) {
        // Only a positive button is set, so cancelFunction is never called from this dialog, and
        // closing it with Back runs neither callback.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ct);
        normalDialog.setTitle(formJsonByTitle(MINUTE15));
        normalDialog.setMessage(formJsonByCont(MINUTE15));
        normalDialog.setPositiveButton(formJsonByOkButton(MINUTE15),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hitFunction.okFunction();
                    }
                });
        normalDialog.show();
    }


    //0时弹出
    public static void showDialogFinish(Context ct, final HitFunction hitFunction) {
        // ENDFINISH is 0, which matches none of the explicit branches and reaches
        // show_dialog_finish through each helper's else branch.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ct);
        normalDialog.setTitle(formJsonByTitle(ENDFINISH));
        normalDialog.setMessage(formJsonByCont(ENDFINISH));
        normalDialog.setPositiveButton(formJsonByOkButton(ENDFINISH),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hitFunction.okFunction();
                    }
                });
        normalDialog.setNegativeButton(formJsonByCancelButton(ENDFINISH),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hitFunction.cancelFunction();
                    }
                });
        normalDialog.show();

    }

    //回合结束弹出
    public static void showDialogRound(Context ct, final HitFunction hitFunction) {
        // Same one-button shape as showDialog15Ok, with text from show_dialog_round through the
        // ROUND code 100.
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ct);
        normalDialog.setTitle(formJsonByTitle(ROUND));
        normalDialog.setMessage(formJsonByCont(ROUND));
        normalDialog.setPositiveButton(formJsonByOkButton(ROUND),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hitFunction.okFunction();
                    }
                });
        normalDialog.show();
    }



    /**
     * Borrows other entries' text: FAMILY_ROUND_FINISH reads show_dialog_round and
     * FAMILY_TIME_FINISH reads show_dialog_15, each with a single okFunction button. For any other
     * type neither branch runs, so show() displays a dialog with no title, message or button set.
     */
    public static void showDialogFamilyFinish(Context ct,int type, final HitFunction hitFunction) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ct);
        if(type == FAMILY_ROUND_FINISH){
            normalDialog.setTitle(familyFormJson(FAMILY_ROUND_FINISH,"hit_title"));
            normalDialog.setMessage(familyFormJson(FAMILY_ROUND_FINISH,"msg_cont"));
            normalDialog.setPositiveButton(familyFormJson(FAMILY_ROUND_FINISH,"ok_button"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hitFunction.okFunction();
                        }
                    });
        }
        if(type == FAMILY_TIME_FINISH){
            normalDialog.setTitle(familyFormJson(FAMILY_TIME_FINISH,"hit_title"));
            normalDialog.setMessage(familyFormJson(FAMILY_TIME_FINISH,"msg_cont"));
            normalDialog.setPositiveButton(familyFormJson(FAMILY_TIME_FINISH,"ok_button"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hitFunction.okFunction();
                        }
                    });
        }
        normalDialog.show();
    }

    //通过 json 获找到相应的  button
    private static String formJsonByOkButton(int type) {
        String buttonName = "";
        try {
            // Parsed on every call, so each dialog parses hitContent three or four times, once per
            // title, message and button label.
            JSONObject jsonObject = new JSONObject(NimStaticSign.hitContent);
            // Example: type MINUTE10 (10) selects show_dialog_10 and returns its ok_button text;
            // type 20 matches no branch and returns the show_dialog_finish label.
            if (type == MINUTE10) {
                JSONObject show_dialog_10 = jsonObject.getJSONObject("show_dialog_10");
                buttonName = show_dialog_10.getString("ok_button");
            } else if (type == MINUTE15) {
                JSONObject show_dialog_15 = jsonObject.getJSONObject("show_dialog_15");
                buttonName = show_dialog_15.getString("ok_button");
            } else if (type == ROUND) {
                JSONObject round = jsonObject.getJSONObject("show_dialog_round");
                buttonName = round.getString("ok_button");
            } else {
                JSONObject show_dialog_finish = jsonObject.getJSONObject("show_dialog_finish");
                buttonName = show_dialog_finish.getString("ok_button");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buttonName;
    }

    //通过 json 获找到相应的  button
    private static String formJsonByCancelButton(int type) {
        // Mirrors formJsonByOkButton but reads cancel_button; show_dialog_round defines one, yet
        // showDialogRound never sets a negative button.
        String buttonName = "";
        try {
            JSONObject jsonObject = new JSONObject(NimStaticSign.hitContent);
            if (type == MINUTE10) {
                JSONObject show_dialog_10 = jsonObject.getJSONObject("show_dialog_10");
                buttonName = show_dialog_10.getString("cancel_button");
            } else if (type == MINUTE15) {
                JSONObject show_dialog_15 = jsonObject.getJSONObject("show_dialog_15");
                buttonName = show_dialog_15.getString("cancel_button");
            } else if (type == ROUND) {
                JSONObject round = jsonObject.getJSONObject("show_dialog_round");
                buttonName = round.getString("cancel_button");
            } else {
                JSONObject show_dialog_finish = jsonObject.getJSONObject("show_dialog_finish");
                buttonName = show_dialog_finish.getString("cancel_button");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buttonName;
    }

    //通过 json 获找到相应的title
    private static String formJsonByTitle(int type) {
        // Example: ROUND (100) selects show_dialog_round and returns its hit_title; ENDFINISH (0)
        // falls to show_dialog_finish.
        String title = "";
        try {
            JSONObject jsonObject = new JSONObject(NimStaticSign.hitContent);
            if (type == MINUTE10) {
                JSONObject show_dialog_10 = jsonObject.getJSONObject("show_dialog_10");
                title = show_dialog_10.getString("hit_title");
            } else if (type == MINUTE15) {
                JSONObject show_dialog_15 = jsonObject.getJSONObject("show_dialog_15");
                title = show_dialog_15.getString("hit_title");
            } else if (type == ROUND) {
                JSONObject round = jsonObject.getJSONObject("show_dialog_round");
                title = round.getString("hit_title");
            } else {
                JSONObject show_dialog_finish = jsonObject.getJSONObject("show_dialog_finish");
                title = show_dialog_finish.getString("hit_title");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    //通过 json 获找到相应的 cont
    private static String formJsonByCont(int type) {
        // Same branch order as formJsonByTitle, reading msg_cont: MINUTE15 (15) returns the
        // show_dialog_15 message.
        String cont = "";
        try {
            JSONObject jsonObject = new JSONObject(NimStaticSign.hitContent);
            if (type == MINUTE10) {
                JSONObject show_dialog_10 = jsonObject.getJSONObject("show_dialog_10");
                cont = show_dialog_10.getString("msg_cont");
            } else if (type == MINUTE15) {
                JSONObject show_dialog_15 = jsonObject.getJSONObject("show_dialog_15");
                cont = show_dialog_15.getString("msg_cont");
            } else if (type == ROUND) {
                JSONObject round = jsonObject.getJSONObject("show_dialog_round");
                cont = round.getString("msg_cont");
            } else {
                JSONObject show_dialog_finish = jsonObject.getJSONObject("show_dialog_finish");
                cont = show_dialog_finish.getString("msg_cont");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cont;
    }


    //通过 json 获找到相应的 cont
    public static String formJsonByMess() {
        // Takes no type and reads the delayed object directly; unlike the other lookups it is
        // public.
        String cont = "";
        try {
            JSONObject jsonObject = new JSONObject(NimStaticSign.hitContent);
            JSONObject delayed = jsonObject.getJSONObject("delayed");
            // The key is read exactly as spelled inside hitContent's delayed object, so the two
            // must change together.
            cont = delayed.getString("cntent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cont;
    }


    /**
     * Here the caller chooses the field by key, and there is no fallback entry: a type other than
     * FAMILY_TIME_FINISH or FAMILY_ROUND_FINISH still parses the JSON but returns the empty
     * string.
     */
    private static String familyFormJson(int type,String key) {
        String cont = "";
        try {
            JSONObject jsonObject = new JSONObject(NimStaticSign.hitContent);
            // Example: FAMILY_TIME_FINISH (20) with key msg_cont returns the show_dialog_15
            // message.
            if (type == FAMILY_TIME_FINISH) {
                JSONObject show_dialog_15 = jsonObject.getJSONObject("show_dialog_15");
                cont = show_dialog_15.getString(key);
            } else if (type == FAMILY_ROUND_FINISH) {
                JSONObject round = jsonObject.getJSONObject("show_dialog_round");
                cont = round.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cont;
    }
}
