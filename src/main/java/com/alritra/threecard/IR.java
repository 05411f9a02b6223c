/*
 * Holds int resource ids in the layout of an Android R class, grouped by kind into nested classes:
 * animations, attributes, colors, dimensions, drawables, view ids, layouts, strings and styles.
 * Each id is a compile-time constant, so code that reads one has the value inlined when it is
 * compiled, and a changed value reaches that code only after it is recompiled. The styleable group
 * is the exception: its array is built at class initialization from R.styleable. Within a group
 * all values share one prefix and differ in the low part, so a new entry must not reuse a value
 * already in its group.
 */
package com.alritra.threecard;

/**
 * Every member is a static nested class, so entries are read as IR.group.name; for example,
 * IR.anim.fade_in yields 0x7f040009.
 */
public class IR {
    /**
     * Sixteen animation ids rise by one per line from 0x7f040000 to 0x7f04000f, so the next free
     * value after zoom_exit is 0x7f040010.
     */
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        /**
         * The eight loading animations take 0x7f040001 to 0x7f040008; the first has no digit
         * suffix, so the series reads anim_loading, anim_loading2 and so on up to anim_loading8.
         */
        public static final int anim_loading=0x7f040001;
        public static final int anim_loading2=0x7f040002;
        public static final int anim_loading3=0x7f040003;
        public static final int anim_loading4=0x7f040004;
        public static final int anim_loading5=0x7f040005;
        public static final int anim_loading6=0x7f040006;
        public static final int anim_loading7=0x7f040007;
        public static final int anim_loading8=0x7f040008;
        public static final int fade_in=0x7f040009;
        public static final int fade_in_last=0x7f04000a;
        /**
         * The paired animations push_left_in/push_left_out and zoom_enter/zoom_exit take adjacent
         * values, with the in or enter member first.
         */
        public static final int push_left_in=0x7f04000b;
        public static final int push_left_out=0x7f04000c;
        public static final int xingxing=0x7f04000d;
        public static final int zoom_enter=0x7f04000e;
        public static final int zoom_exit=0x7f04000f;
    }

    /**
     * textSize here is an attribute id, while styleable.auto3d_textSize further down is an index,
     * 0, into an array rather than an id.
     */
    public static final class attr {
        public static final int textSize=0x7f010000;
    }

    /**
     * The group holds one color id, so keeping the one-step pattern of the other groups, a second
     * entry would take 0x7f050001.
     */
    public static final class color {
        public static final int transparent=0x7f050000;
    }

    /**
     * Line order and value order differ here: pop_window_height, listed first, is 0x7f060001, and
     * pop_window_width is 0x7f060000, so picking by position would swap them.
     */
    public static final class dimen {
	 	public static final int pop_window_height=0x7f060001;
	 	public static final int pop_window_width=0x7f060000;
    }

    /**
     * Eighty-eight drawable ids rise by one per line from 0x7f020000 (arrow_down) to 0x7f020057
     * (yellow_btn), so a name's value is 0x7f020000 plus its offset from the first line; icon, 44
     * lines below arrow_down, is 0x7f02002c.
     */
    public static final class drawable {
        public static final int arrow_down=0x7f020000;
        public static final int big_reward=0x7f020001;
        public static final int black_bg=0x7f020002;
        public static final int blue_btn=0x7f020003;
        /**
         * The card_ entries are ordered as text, not as numbers: card_10, card_100, card_30,
         * card_300, card_50 and card_500 take 0x7f020004 to 0x7f020009 in that order.
         */
        public static final int card_10=0x7f020004;
        public static final int card_100=0x7f020005;
        public static final int card_30=0x7f020006;
        public static final int card_300=0x7f020007;
        public static final int card_50=0x7f020008;
        public static final int card_500=0x7f020009;
        public static final int cards_cards_c=0x7f02000a;
        public static final int cards_cards_d=0x7f02000b;
        public static final int cards_cards_h=0x7f02000c;
        public static final int cards_cards_s=0x7f02000d;
        public static final int coin1=0x7f02000e;
        public static final int coin2=0x7f02000f;
        public static final int coin3=0x7f020010;
        public static final int coin4=0x7f020011;
        public static final int coin5=0x7f020012;
        public static final int coin5top=0x7f020013;
        public static final int coin_box=0x7f020014;
        public static final int common_back_btn=0x7f020015;
        public static final int common_background=0x7f020016;
        public static final int common_btn_close_x=0x7f020017;
        public static final int current_count_back=0x7f020018;
        public static final int current_poeple_image=0x7f020019;
        /**
         * drawable.day1 (0x7f02001a) and id.day1 (0x7f090018) share a name but not a value; only
         * the enclosing group decides which one a caller gets.
         */
        public static final int day1=0x7f02001a;
        public static final int day2=0x7f02001b;
        public static final int day3=0x7f02001c;
        public static final int day4=0x7f02001d;
        public static final int day5=0x7f02001e;
        public static final int ddz_default_man=0x7f02001f;
        public static final int ddz_default_woman=0x7f020020;
        public static final int fanpai1=0x7f020021;
        public static final int fanpai2=0x7f020022;
        public static final int fanpai3=0x7f020023;
        public static final int fanpai4=0x7f020024;
        public static final int fanpai5=0x7f020025;
        public static final int fanpai6=0x7f020026;
        public static final int gotomatch=0x7f020027;
        public static final int gotonomral=0x7f020028;
        public static final int green_btn=0x7f020029;
        public static final int huodong=0x7f02002a;
        public static final int ic_action_search=0x7f02002b;
        public static final int icon=0x7f02002c;
        public static final int info_edit_line=0x7f02002d;
        public static final int jiaocha=0x7f02002e;
        public static final int login_wnd_bg=0x7f02002f;
        public static final int notify=0x7f020030;
        public static final int reward_100percent=0x7f020031;
        public static final int reward_bg=0x7f020032;
        public static final int reward_btn=0x7f020033;
        public static final int reward_title=0x7f020034;
        public static final int room_activity=0x7f020035;
        public static final int room_down_background=0x7f020036;
        public static final int room_friends=0x7f020037;
        public static final int room_list_charge=0x7f020038;
        public static final int room_list_help=0x7f020039;
        public static final int room_list_reward=0x7f02003a;
        public static final int room_list_setting=0x7f02003b;
        public static final int room_list_speaker=0x7f02003c;
        public static final int room_list_title=0x7f02003d;
        public static final int room_message=0x7f02003e;
        public static final int room_mission=0x7f02003f;
        public static final int room_rank=0x7f020040;
        public static final int room_shop=0x7f020041;
        public static final int room_speaker_background=0x7f020042;
        public static final int room_up_background=0x7f020043;
        public static final int shape=0x7f020044;
        public static final int speaker=0x7f020045;
        public static final int speaker_listback=0x7f020046;
        public static final int spinner_wait=0x7f020047;
        public static final int spinner_wait1=0x7f020048;
        public static final int store=0x7f020049;
        public static final int switch_account=0x7f02004a;
        /**
         * alritra_logo sits between switch_account and tyddz_logo, so the names in this group are
         * not strictly alphabetical, but the values still follow the line order.
         */
        public static final int alritra_logo=0x7f02004b;
        public static final int tyddz_logo=0x7f02004c;
        /**
         * The ten frames xingxing0 to xingxing9 take 0x7f02004d to 0x7f020056; id.xingxing1 to
         * id.xingxing5 and anim.xingxing are separate ids that share the stem.
         */
        public static final int xingxing0=0x7f02004d;
        public static final int xingxing1=0x7f02004e;
        public static final int xingxing2=0x7f02004f;
        public static final int xingxing3=0x7f020050;
        public static final int xingxing4=0x7f020051;
        public static final int xingxing5=0x7f020052;
        public static final int xingxing6=0x7f020053;
        public static final int xingxing7=0x7f020054;
        public static final int xingxing8=0x7f020055;
        public static final int xingxing9=0x7f020056;
        public static final int yellow_btn=0x7f020057;
    }

    /**
     * 128 view ids with values from 0x7f090000 to 0x7f09007f. The lines follow the names in ASCII
     * order, with uppercase before lowercase, which is why TCmain_roomlist_bg comes first; as a
     * result the values are not in line order.
     */
    public static final class id {
        public static final int TCmain_roomlist_bg=0x7f09003a;
        public static final int back_btn=0x7f090058;
        public static final int basic_info=0x7f090059;
        public static final int btn_back=0x7f090033;
        public static final int btn_big_back=0x7f090031;
        public static final int button1=0x7f090039;
        public static final int changeroom=0x7f090048;
        public static final int closeloginbtn=0x7f090014;
        public static final int coin=0x7f09003f;
        public static final int conpon=0x7f090064;
        public static final int ctrllayout=0x7f090030;
        public static final int current_count=0x7f09004a;
        public static final int dClock=0x7f090040;
        /**
         * The five day slots use four consecutive values each, in the order daytext, image,
         * xingxing, day, and slot n starts at 0x7f090015 + 4(n-1); for slot 3 that gives daytext3
         * 0x7f09001d, image3 0x7f09001e, xingxing3 0x7f09001f and day3 0x7f090020.
         */
        public static final int day1=0x7f090018;
        public static final int day2=0x7f09001c;
        public static final int day3=0x7f090020;
        public static final int day4=0x7f090024;
        public static final int day5=0x7f090028;
        public static final int daytext1=0x7f090015;
        public static final int daytext2=0x7f090019;
        public static final int daytext3=0x7f09001d;
        public static final int daytext4=0x7f090021;
        public static final int daytext5=0x7f090025;
        public static final int detail_info=0x7f09006f;
        public static final int downRelative=0x7f09004e;
        /**
         * The three error_ ids take 0x7f090003 to 0x7f090005, with error_wronglayout lowest
         * although it is listed last.
         */
        public static final int error_networksetting=0x7f090004;
        public static final int error_relogin=0x7f090005;
        public static final int error_wronglayout=0x7f090003;
        public static final int fankui=0x7f09002c;
        public static final int gender=0x7f09005e;
        public static final int head=0x7f09003c;
        public static final int help=0x7f09002b;
        public static final int huodong=0x7f090053;
        public static final int idNo=0x7f090071;
        public static final int image1=0x7f090016;
        public static final int image2=0x7f09001a;
        public static final int image3=0x7f09001e;
        public static final int image4=0x7f090022;
        public static final int image5=0x7f090026;
        public static final int info=0x7f090050;
        public static final int level=0x7f09006d;
        /**
         * loading1 to loading8 rise from 0x7f090009 to 0x7f090010, whereas string.loading1 to
         * string.loading8 run the other way, from 0x7f070051 down to 0x7f07004a.
         */
        public static final int loading1=0x7f090009;
        public static final int loading2=0x7f09000a;
        public static final int loading3=0x7f09000b;
        public static final int loading4=0x7f09000c;
        public static final int loading5=0x7f09000d;
        public static final int loading6=0x7f09000e;
        public static final int loading7=0x7f09000f;
        public static final int loading8=0x7f090010;
        public static final int loading_bg_layout=0x7f090006;
        public static final int login_wnd_detail=0x7f090029;
        public static final int login_wnd_linearlayout=0x7f090013;
        public static final int logo=0x7f090011;
        public static final int main_flipper=0x7f090000;
        public static final int man_choosen=0x7f090060;
        /**
         * maxcardsN and maxcardstextN interleave: for N from 1 to 3, maxcardsN is 0x7f090064 + 2N
         * and maxcardstextN is one higher, so maxcards2 is 0x7f090068 and maxcardstext2 is
         * 0x7f090069. maxhands (0x7f090065) sits just before the run and maxwinchips (0x7f09006c)
         * just after it.
         */
        public static final int maxcards1=0x7f090066;
        public static final int maxcards2=0x7f090068;
        public static final int maxcards3=0x7f09006a;
        public static final int maxcardstext1=0x7f090067;
        public static final int maxcardstext2=0x7f090069;
        public static final int maxcardstext3=0x7f09006b;
        public static final int maxhands=0x7f090065;
        public static final int maxwinchips=0x7f09006c;
        public static final int mission=0x7f090051;
        public static final int nameLinear=0x7f09003d;
        public static final int nick_name=0x7f09005d;
        public static final int openglLayout=0x7f090001;
        public static final int people_count=0x7f09004d;
        public static final int people_image=0x7f09004b;
        public static final int people_text=0x7f09004c;
        public static final int phoneNo=0x7f090072;
        public static final int pop_layout=0x7f09002e;
        public static final int pop_login=0x7f090012;
        public static final int rank=0x7f09002a;
        public static final int realName=0x7f090070;
        /**
         * By value, the reward_wnd ids run title 0x7f090034, detail 0x7f090035, tip 0x7f090036,
         * text1 0x7f090037 and text2 0x7f090038, an order different from the sorted lines.
         */
        public static final int reward_wnd_detail=0x7f090035;
        public static final int reward_wnd_text1=0x7f090037;
        public static final int reward_wnd_text2=0x7f090038;
        public static final int reward_wnd_tip=0x7f090036;
        public static final int reward_wnd_title=0x7f090034;
        public static final int roomDownBack=0x7f09004f;
        public static final int room_friends=0x7f090054;
        public static final int room_list_charge=0x7f090041;
        public static final int room_list_help=0x7f090043;
        public static final int room_list_setting=0x7f090042;
        public static final int room_rank=0x7f090055;
        public static final int roomlist=0x7f090049;
        public static final int save=0x7f090073;
        public static final int save_userinfo=0x7f09006e;
        public static final int sex_choose=0x7f09005f;
        public static final int speakerBtn=0x7f090045;
        public static final int speakerLayout=0x7f090044;
        public static final int speakerText=0x7f090046;
        public static final int speaker_edit_text=0x7f090047;
        public static final int speaker_list=0x7f090056;
        public static final int store=0x7f090052;
        public static final int success=0x7f090062;
        /**
         * switchAccount (0x7f09002d) and switch_account (0x7f09005c) are two distinct ids; only
         * the casing and the underscore tell them apart.
         */
        public static final int switchAccount=0x7f09002d;
        public static final int switch_account=0x7f09005c;
        public static final int title=0x7f090032;
        public static final int total=0x7f090063;
        public static final int tyddz_logo=0x7f090008;
        public static final int upRelative=0x7f09003b;
        public static final int user_acount=0x7f09005b;
        public static final int user_id=0x7f09005a;
        public static final int user_info_bg=0x7f090057;
        public static final int user_name=0x7f09003e;
        /**
         * wainting_bg (0x7f090074) and waiting_bg (0x7f090002) are separate ids, and the spelling
         * alone decides which one a caller gets.
         */
        public static final int wainting_bg=0x7f090074;
        public static final int waiting_bg=0x7f090002;
        public static final int waiting_cancel=0x7f09007f;
        public static final int waiting_dz=0x7f09007e;
        /**
         * waiting_nm (0x7f090075), waiting_loading1 to waiting_loading8 (0x7f090076 to
         * 0x7f09007d), waiting_dz (0x7f09007e) and waiting_cancel (0x7f09007f) fill the top of the
         * id range, ending at its highest value.
         */
        public static final int waiting_loading1=0x7f090076;
        public static final int waiting_loading2=0x7f090077;
        public static final int waiting_loading3=0x7f090078;
        public static final int waiting_loading4=0x7f090079;
        public static final int waiting_loading5=0x7f09007a;
        public static final int waiting_loading6=0x7f09007b;
        public static final int waiting_loading7=0x7f09007c;
        public static final int waiting_loading8=0x7f09007d;
        public static final int waiting_nm=0x7f090075;
        public static final int webview=0x7f09002f;
        public static final int widget33=0x7f090007;
        public static final int woman_choosen=0x7f090061;
        public static final int xingxing1=0x7f090017;
        public static final int xingxing2=0x7f09001b;
        public static final int xingxing3=0x7f09001f;
        public static final int xingxing4=0x7f090023;
        public static final int xingxing5=0x7f090027;
    }

    /**
     * Fourteen layout ids rise by one per line from 0x7f030000 to 0x7f03000d; alritra_logo_view at
     * 0x7f03000b breaks the alphabetical order of the names but not the value sequence.
     */
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int connect_error=0x7f030001;
        public static final int loading_bg=0x7f030002;
        public static final int login_wnd=0x7f030003;
        public static final int more_wnd=0x7f030004;
        public static final int new_room_list=0x7f030005;
        public static final int pop_wnd=0x7f030006;
        public static final int reward_wnd=0x7f030007;
        public static final int room_list=0x7f030008;
        public static final int speaker_dialog=0x7f030009;
        public static final int speaker_item=0x7f03000a;
        public static final int alritra_logo_view=0x7f03000b;
        public static final int user_info=0x7f03000c;
        public static final int waiting=0x7f03000d;
    }

    /**
     * 133 string ids lie between 0x7f070000 and 0x7f070094 and are not in line order; no value
     * from 0x7f070016 to 0x7f070025 appears among them.
     */
    public static final class string {
        public static final int account=0x7f07008f;
        public static final int activityurl=0x7f070033;
        public static final int app_name=0x7f070001;
        public static final int app_name_tu=0x7f070002;
        public static final int applist=0x7f07002f;
        public static final int auto3dstring=0x7f07003e;
        public static final int big_reward=0x7f070061;
        public static final int bigsuprise=0x7f070032;
        public static final int ce_reconnect=0x7f070054;
        public static final int ce_setnet=0x7f070053;
        public static final int choujiang=0x7f07007c;
        public static final int clickdetail=0x7f070081;
        /**
         * The sixteen client_ strings fill 0x7f070006 to 0x7f070015 without a gap, with
         * client_default lowest and client_duoku highest; the gap in the string values begins
         * right after them.
         */
        public static final int client_360=0x7f070007;
        public static final int client_91=0x7f07000b;
        public static final int client_anzhi=0x7f07000f;
        public static final int client_apphui=0x7f070010;
        public static final int client_baidu=0x7f07000a;
        public static final int client_default=0x7f070006;
        public static final int client_duoku=0x7f070015;
        public static final int client_lenovo=0x7f070012;
        public static final int client_mayi=0x7f07000d;
        public static final int client_mi=0x7f07000c;
        public static final int client_nduo=0x7f070014;
        public static final int client_qq=0x7f070009;
        public static final int client_alritra=0x7f070008;
        public static final int client_wan=0x7f07000e;
        public static final int client_yang=0x7f070011;
        public static final int client_youyi=0x7f070013;
        public static final int closeloginbtn=0x7f070068;
        public static final int coin=0x7f07006c;
        /**
         * coin100s to coin500s take 0x7f070070 to 0x7f070074, while coin, coin100 and coin10000
         * sit at 0x7f07006c to 0x7f07006e, and userid lies between the two runs at 0x7f07006f.
         */
        public static final int coin100=0x7f07006d;
        public static final int coin10000=0x7f07006e;
        public static final int coin100s=0x7f070070;
        public static final int coin200s=0x7f070071;
        public static final int coin300s=0x7f070072;
        public static final int coin400s=0x7f070073;
        public static final int coin500s=0x7f070074;
        public static final int contactu=0x7f07007e;
        public static final int continuedis=0x7f070084;
        public static final int current_count=0x7f070065;
        public static final int current_text=0x7f070064;
        public static final int daygame=0x7f070087;
        public static final int ddz_dz=0x7f070052;
        public static final int defaultname=0x7f07005e;
        public static final int defaultnum=0x7f07005a;
        public static final int degreedis=0x7f070086;
        public static final int feedbackurl=0x7f070036;
        public static final int femaledis=0x7f070085;
        public static final int friendsurl=0x7f07003b;
        public static final int fullpos=0x7f070058;
        public static final int gengduodis=0x7f07005c;
        /**
         * gameid, at 0x7f070026, is the first value after the gap. It is followed by
         * paychannel_default, paychannel_alritra, paychannel_360, paychannel_xiaomi, simpay and
         * simonly at 0x7f070027 to 0x7f07002c, names that CTestSysInfo looks up through R.string
         * rather than here.
         */
        public static final int gameid=0x7f070026;
        public static final int getdis=0x7f070083;
        public static final int half_game=0x7f07007b;
        public static final int headdis=0x7f07005d;
        public static final int hello_world=0x7f070046;
        public static final int helpurl=0x7f070035;
        public static final int huodongdis=0x7f070062;
        public static final int ids=0x7f070075;
        public static final int image2=0x7f070069;
        public static final int infodis=0x7f07005b;
        public static final int jiaocha=0x7f070056;
        public static final int leveldis=0x7f070080;
        /**
         * Although listed 1 to 8, these values descend, so loadingN equals 0x7f070052 minus N; for
         * example, loading1 is 0x7f070051 and loading8 is 0x7f07004a.
         */
        public static final int loading1=0x7f070051;
        public static final int loading2=0x7f070050;
        public static final int loading3=0x7f07004f;
        public static final int loading4=0x7f07004e;
        public static final int loading5=0x7f07004d;
        public static final int loading6=0x7f07004c;
        public static final int loading7=0x7f07004b;
        public static final int loading8=0x7f07004a;
        public static final int loading_slogen=0x7f070000;
        public static final int localversion=0x7f070049;
        public static final int log=0x7f07003d;
        public static final int login_wnd_bg=0x7f070066;
        public static final int login_wnd_confirm=0x7f07006a;
        public static final int logo=0x7f070004;
        public static final int luckyprize=0x7f07008c;
        public static final int maledis=0x7f07007a;
        /**
         * maxhands and maxwin hold the two highest string values, 0x7f070093 and 0x7f070094.
         */
        public static final int maxhands=0x7f070093;
        public static final int maxwin=0x7f070094;
        public static final int menu_settings=0x7f070047;
        public static final int messageurl=0x7f070030;
        public static final int mission=0x7f070059;
        public static final int monercard=0x7f07007f;
        public static final int money_pocket=0x7f070055;
        public static final int net_error_tip=0x7f070003;
        public static final int nickname=0x7f070082;
        public static final int paychannel_360=0x7f070029;
        public static final int paychannel_default=0x7f070027;
        public static final int paychannel_alritra=0x7f070028;
        public static final int paychannel_xiaomi=0x7f07002a;
        public static final int personinfo=0x7f070077;
        public static final int phonenum=0x7f07008a;
        public static final int pnumber=0x7f070088;
        public static final int pointdis=0x7f070078;
        /**
         * product, test (0x7f07003c) and urlserver (0x7f07003a) share their names with the
         * R.string entries that CLocalConfigSln and CTest read, but those classes refer to R, not
         * to these fields.
         */
        public static final int product=0x7f07003f;
        public static final int quandis=0x7f070076;
        public static final int quanurl=0x7f070039;
        public static final int quiturl=0x7f070038;
        public static final int raffle=0x7f070037;
        public static final int rankurl=0x7f070034;
        public static final int realname=0x7f070090;
        public static final int reward_title=0x7f070067;
        public static final int rewardpicdis=0x7f070079;
        public static final int room_list_title=0x7f070057;
        public static final int roomlist=0x7f07002d;
        public static final int savedis=0x7f07007d;
        public static final int sex=0x7f07008d;
        public static final int shopurl=0x7f070031;
        public static final int simonly=0x7f07002c;
        public static final int simpay=0x7f07002b;
        public static final int slogen1=0x7f070040;
        /**
         * The sm strings run, by value, smtop2, smbusinesscode, smgamecode, smfillincode and
         * smphonenumber from 0x7f070041 to 0x7f070045, which differs from their line order.
         */
        public static final int smbusinesscode=0x7f070042;
        public static final int smfillincode=0x7f070044;
        public static final int smgamecode=0x7f070043;
        public static final int smphonenumber=0x7f070045;
        public static final int smtop2=0x7f070041;
        public static final int storedis=0x7f07005f;
        public static final int taskurl=0x7f07002e;
        public static final int test=0x7f07003c;
        public static final int tipsdefault=0x7f07008b;
        public static final int tipsid=0x7f07008e;
        public static final int title_activity_qqstart=0x7f070048;
        public static final int tnull=0x7f07006b;
        public static final int totalgames=0x7f070092;
        public static final int tyddz_logo=0x7f070063;
        public static final int urlserver=0x7f07003a;
        public static final int userid=0x7f07006f;
        public static final int vectordis=0x7f070089;
        public static final int waiting_tip=0x7f070005;
        public static final int weekgame=0x7f070091;
        public static final int xingxing=0x7f070060;
    }

    /**
     * Five style ids run from 0x7f080000 to 0x7f080004; ThemeActivity is listed after the
     * Animation entries, yet its value 0x7f080001 lies between AnimationActivity and
     * AnimationFullPop.
     */
    public static final class style {
        public static final int AnimationActivity=0x7f080000;
        public static final int AnimationFullPop=0x7f080002;
        public static final int AnimationNormalPop=0x7f080003;
        public static final int ThemeActivity=0x7f080001;
        /**
         * style.speaker_dialog (0x7f080004) and layout.speaker_dialog (0x7f030009) share a name,
         * and only the nested class separates them.
         */
        public static final int speaker_dialog=0x7f080004;
    }

    /**
     * Unlike the other groups, these are not ids: auto3d is an int array, and auto3d_textSize is
     * an index into it.
     */
    public static final class styleable {
        /**
         * Index 0 selects the only element of auto3d, so
         * IR.styleable.auto3d[IR.styleable.auto3d_textSize] is the int read from
         * R.styleable.auto3d[0].
         */
        public static final int auto3d_textSize=0;

        /**
         * The array is built when IR.styleable is first initialized, which also initializes
         * R.styleable. If R.styleable.auto3d were empty, reading element 0 would throw
         * ArrayIndexOutOfBoundsException and initialization would fail with
         * ExceptionInInitializerError. final fixes only the reference, so the element itself can
         * still be reassigned.
         */
        public static final int[] auto3d={
            R.styleable.auto3d[0]
        };
    }
}
