/*
 * Holds constants and process-wide mutable static state for the call and consultation screens:
 * action codes, category strings, call-state flags, a countdown value and the dialog text that
 * DialogUtil reads. Nothing here is synchronized or reset by this class, so a reader sees whatever
 * another part of the app last wrote, until the process ends.
 */
package com.netease.nim.uikit;

public class NimStaticSign {
    public static final String BaseUrl = "http://203.0.113.10:8080/";
    //callee拒绝时 的拼接信息
    public static final String callee_ack_reject = "";
    public static final String callee_ack_busy = "";
    public static final String CALLEE_ACK_AGREE = "诊疗结束后无法再次进入本次诊疗视频中！退出后请务必填写诊疗结果！";

    /**
     * Compile-time constants, so code compiled against them inlines the numbers;
     * ACTION_P2P_Family_type stands apart from the 0 to 3 run.
     */
    public static final int ACTION_P2P_Family =    0;
    public static final int ACTION_P2P_visit =     1;
    public static final int ACTION_P2P_friend =    2;
    public static final int ACTION_P2P_VIDEO =     3;
    public static final int ACTION_P2P_Family_type = 100;


    //回合数
    public static int Round_Number = 8;


    public static final String understand = "";


    public static final String family = "family";
    public static final String visit = "visit";
    public static final String friend = "friend";
    public static final String remote_clinics = "remote_clinics";

    public static boolean ACTION_VIDEO_SPONSOR = false;
    public static boolean ISCLICK_BACK_BUTTON = false;
    public static boolean ISCONNECT = false;//是否能重新链接
    public static boolean panelIsShow = false;
    public static int familyType;
    public static int roleType;//判断是被叫还是主叫
    public static int familyOrVisit;//家庭成员,专家会诊
    /**
     * 15 * 60 * 1000 = 900000 milliseconds, which is 15 minutes; as a non-final static this
     * default holds only until a caller overwrites it.
     */
    public static long time_remaining = 15 * 60 * 1000;
    public static String marked_words;   //标记是谁的回复
    public static String rcid = "";  //url拼接id
    /**
     * JSON text parsed afresh by each DialogUtil lookup, so reassigning it changes dialog text at
     * the next lookup. Each show_dialog_ object holds hit_title, msg_cont, ok_button and
     * cancel_button, while delayed holds only cntent; renaming a key makes its lookup return an
     * empty string.
     */
    public static String hitContent = "{\n" +
            "\"show_dialog_10\":{\n" +
            "\"hit_title\":\"温馨提示\",\n" +
            "\"msg_cont\":\"诊疗时间已到，最多延时5分钟，是否需要延时？\",\n" +
            "\"ok_button\":\"延时5分钟\",\n" +
            "\"cancel_button\":\"结束诊疗\"\n" +
            "},\n" +
            "\"show_dialog_15\":{\n" +
            "\"hit_title\":\"温馨提示\",\n" +
            "\"msg_cont\":\"诊疗时间已到，请点击按钮，填写咨询反馈报告。\",\n" +
            "\"ok_button\":\"结束诊疗\",\n" +
            "\"cancel_button\":\"取消\"\n" +
            "},\n" +
            "\"show_dialog_finish\":{\n" +
            "\"hit_title\":\"温馨提示\",\n" +
            "\"msg_cont\":\"确定结束诊疗？\",\n" +
            "\"ok_button\":\"确定\",\n" +
            "\"cancel_button\":\"取消\"\n" +
            "},\n" +
            "\"show_dialog_round\":{\n" +
            "\"hit_title\":\"温馨提示\",\n" +
            "\"msg_cont\":\"诊疗已满10回合，请点击按钮，填写咨询反馈报告\",\n" +
            "\"ok_button\":\"结束诊疗\",\n" +
            "\"cancel_button\":\"取消\"\n" +
            "},\n" +
            "\"delayed\":{\n" +
            "\"cntent\":\"在线复诊时间即将结束，为了本次更好的服务，已为您延长至15分钟。\"\n" +
            "}\n" +
            "\n" +
            "}";

    //提交信息判断标题
    public static String msgType= "";
    //消息内容
    public static String buttonCont="";
    //回复url
    public static String buttonUrl="";
}
