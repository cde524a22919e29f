/*
 * Bridges a Cocos2d-x JavaScript game to a platform SDK (mcApi), Facebook, Firebase and Adjust on
 * Android, through one shared instance from getInstance. Setup has an order: initWithApplication
 * creates mcApi and the static Firebase handle, and initWithActivity then registers the channel,
 * the relogin hook and the bind callback against the activity. Login, switch, relogin and bind
 * results go back to the game as JavaScript strings of the form jsbHelper.event.emit(name, json),
 * handed to jsbhelper.eval. Role fields cached by setData are reused by postToServer and doExit,
 * and loginCode decides whether onResume restarts the floating widget.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldatra.sharesdk.GPUserResult;
import com.weldatra.sharesdk.IGPUserObsv;
import com.weldatra.sharesdk.MCApiFactory;
import com.weldatra.sharesdk.OutObserver;
import com.weldatra.sharesdk.bean.DoRelogin;
import com.weldatra.sharesdk.callback.BindAccountCallBack;
import com.weldatra.sharesdk.callback.ReloginCallback;
import com.weldatra.sharesdk.callback.SubscribeCallBack;
import com.weldatra.sharesdk.entity.OrderInfo;
import com.weldatra.sharesdk.firebase.FireBaseDataAnalyze;
import com.weldatra.sharesdk.gamerole.GameInfo;
import com.weldatra.sharesdk.payCallback;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SdkService {
    /**
     * Channel identity passed as strings to mcApi.setChannelInfo in initWithActivity, in that
     * call's argument order after the "1.0" version.
     */
    private static final String GameName = "AFK Glory";
    private static final String PromoterAccount = "0G0354";
    private static final String GameId = "98";
    private static final String GameAppId = "YOUR_GAME_APP_ID";
    private static final String PromoterId = "72";
    /**
     * Given to AdjustConfig in initWithApplication, together with the production environment.
     */
    private static final String AdjustAppToken = "YOUR_ADJUST_APP_TOKEN";

    private static final String TAG = "SdkService";

    /**
     * Lazily created by getInstance and never replaced, so every caller shares one set of fields
     * below.
     */
    private static SdkService instance;

    /**
     * The first call builds the instance and later calls return that same object; nothing is
     * initialised here, so the init methods still have to be called.
     */
    public static SdkService getInstance(){
        if(instance == null){
            instance = new SdkService();
        }
        return instance;
    }

    /**
     * Set only by initWithActivity; every SDK call, GameInfo lookup and jsbhelper.eval in this
     * class passes it, so they need that init first.
     */
    private AppActivity activity;
    /**
     * Assigned in both init methods from MCApiFactory.getMCApi().
     */
    private MCApiFactory mcApi;
    /**
     * Holds the SDK's last login result code, where 1 means success; it starts at 0, relogin sets
     * it to -1, and onResume restarts floating only when it is 1.
     */
    private int loginCode;

    //角色信息
    private String roleLevel;
    /**
     * Role id from setData, not the account number returned at login; the login callbacks use a
     * local variable of the same name.
     */
    private String uid;
    private String serverName;
    private String roleName;
    private String createRoleTime;


    //添加Firebase  事件统计器
    private FireBaseDataAnalyze mFireBaseDataAnalyze;
    /**
     * Static so initWithApplication can create it before any activity exists; initWithActivity
     * hands it to FireBaseDataAnalyze.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * 用Activity初始化SDK
     * @param act
     */
    public void initWithActivity(AppActivity act){
        // Precondition: initWithApplication must already have run, because mcApi is used on the
        // next line before this method fetches it again, and mFirebaseAnalytics is read further
        // down.
        activity = act;
        mcApi.changeLanguage(activity);

        mcApi = MCApiFactory.getMCApi();
        // Registers the channel constants with the application context, so channel info is in
        // place before the relogin hook and bind callback are installed.
        mcApi.setChannelInfo("1.0", GameAppId, GameId, GameName, PromoterId, PromoterAccount, "0", activity.getApplication());

        // Installs the account-switch hook once per activity init; see setRelogin.
        setRelogin();

        // This analyser backs postToServer, setZeroData and setExtraAdjustData, so those calls
        // need this line to have run.
        mFireBaseDataAnalyze = FireBaseDataAnalyze.getInstance(activity,mFirebaseAnalytics);

        // Only success is reported: the SDK calls onBindSuccess and the game receives
        // cbFbBingSuccess with {"state":"1"}; no failure event is sent from here.
        mcApi.setBindAccountCallBack(new BindAccountCallBack() {
            @Override
            public void onBindSuccess() {
                //SDK通知CP绑定fb结果（绑定成功）
                try {
                    JSONObject resultData = new JSONObject();
                    resultData.put("state", "1");
                    // The JSON text is pasted straight into a JavaScript call, so the game sees an
                    // object literal such as {"state":"1"} as the event argument.
                    String result = "jsbHelper.event.emit('cbFbBingSuccess'," + resultData.toString() + ");";
                    Log.d("JSB", result);
                    jsbhelper.eval(activity, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用Application初始化SDK
     * @param app
     */
    public void initWithApplication(Application app){
        // Fetches the SDK instance early so initWithActivity can call changeLanguage on it before
        // fetching it again.
        mcApi = MCApiFactory.getMCApi();
        // The Facebook SDK is initialised before activateApp and the logger, which rely on it.
        FacebookSdk.sdkInitialize(app.getApplicationContext());
        AppEventsLogger.activateApp(app);//Facebook 激活统计
        AppEventsLogger logger = AppEventsLogger.newLogger(app);
        logger.logEvent("fb_mobile_activate_app");

        //Firebase 添加Firebase  事件统计器
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(app);

//Adjust
        AdjustConfig config = new AdjustConfig(app, AdjustAppToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // Adjust.onCreate takes the finished config, so the tracker has to be set before it.
        config.setDefaultTracker("{TrackerToken}");
        Adjust.onCreate(config);
    }

    /**
     * 发起登陆
     */
    public void doLogin(){
        // Result arrives asynchronously in onFinish; this method returns at once.
        Log.e(TAG , "发起登陆");
        mcApi.startlogin(activity, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                // Stored in the field, not a local, so onResume can later see whether the last
                // login succeeded.
                loginCode = result.getmErrCode();
                // This local shadows the role-id field; the account number is sent to the game but
                // never cached here.
                String uid = result.getAccountNo();
                String token = result.getToken();
                Log.e(TAG , "登录 uid="+uid);
                // Any code other than 1 (for example 0 or -1) counts as failure and emits cbLogin
                // with {"state":"0"} and no uid or token.
                if(loginCode != 1){
                    Log.e(TAG , "登录失败 logincode="+loginCode);
                    try {
                        JSONObject resultData = new JSONObject();
                        resultData.put("state", "0");
                        String js = "jsbHelper.event.emit('cbLogin'," + resultData.toString() + ");";
                        Log.e("loginJS",js);
                        jsbhelper.eval(activity,js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.e(TAG , "登录成功 logincode="+loginCode);
                    // The floating widget starts only after a successful login, which matches the
                    // check in onResume.
                    mcApi.startFloating(activity);
                    try {
                        JSONObject resultData = new JSONObject();
                        resultData.put("state", "1");
                        resultData.put("uid", uid);
                        // Example payload: {"state":"1","uid":"<account>","token":"<token>"};
                        // JSONObject.put with a null value drops that key rather than writing
                        // null.
                        resultData.put("token", token);

                        String js = "jsbHelper.event.emit('cbLogin'," + resultData.toString() + ");";
                        jsbhelper.eval(activity,js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 切换账号登陆
     */
    public void doSwitchLogin(){
        // Same flow as doLogin but through the SDK's account chooser; both emit the same cbLogin
        // event, so the game handles a switched account exactly like a fresh login.
        mcApi.chooselogin(activity, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult result) {
                // Overwrites the previous login result, so a failed switch leaves loginCode non-1
                // and onResume stops restarting floating.
                loginCode = result.getmErrCode();
                String uid = result.getAccountNo();
                String token = result.getToken();
                Log.e(TAG , "登录 uid="+uid);
                if(loginCode != 1){
                    Log.e(TAG , "登录失败 logincode="+loginCode);
                    try {
                        JSONObject resultData = new JSONObject();
                        resultData.put("state", "0");

                        String js = "jsbHelper.event.emit('cbLogin'," + resultData.toString() + ");";
                        Log.e("loginJS",js);
                        jsbhelper.eval(activity,js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Log.e(TAG , "登录成功 logincode="+loginCode);
                    mcApi.startFloating(activity);

                    try {
                        JSONObject resultData = new JSONObject();
                        resultData.put("state", "1");
                        resultData.put("uid", uid);
                        resultData.put("token", token);

                        String js = "jsbHelper.event.emit('cbLogin'," + resultData.toString() + ");";
                        jsbhelper.eval(activity,js);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 切换账号或者重新登录
     */
    public void setRelogin(){
        // The callback is attached to the DoRelogin object before outToLogin hands it to the SDK,
        // so it is ready whenever the SDK triggers a switch.
        DoRelogin relogin = new DoRelogin();
        relogin.callCP(new ReloginCallback() {
            @Override
            public void relogin() {
                // Setting -1 marks the player as logged out, so onResume will not bring the
                // floating widget back until a new login returns 1.
                loginCode = -1;
                Log.e(TAG , "切换账号成功 logincode="+loginCode);
                // Floating is stopped before the game is told to log out.
                mcApi.stopFloating(activity);

                try {
                    JSONObject resultData = new JSONObject();
                    //code 1成功 0失败
                    resultData.put("state", "1");
                    //通知游戏退出登陆（切换账号成功）
                    String result = "jsbHelper.event.emit('cbLogout'," + resultData.toString() + ");";
                    Log.d("JSB", result);
                    // The game receives cbLogout with {"state":"1"}, where, per the comment above,
                    // 1 means success.
                    jsbhelper.eval(activity, result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mcApi.outToLogin(relogin);
    }

    /**
     * 角色信息上报，jo中key为事件类型，val为角色信息的JSON字符串
     * @param jo
     */
    public void setData(JSONObject jo){

        // jo is expected as {"key": eventName, "val": "<role JSON as a string>"}.
        Log.e(TAG,"setdata prms:"+jo.toString());

        try {
            // val is itself JSON text, so it is parsed a second time; if it is not a valid JSON
            // object the JSONException is caught, no field changes and nothing is posted.
            JSONObject val = new JSONObject(jo.optString("val"));
            // optString gives an empty string for a missing key, so after a successful parse these
            // fields are never null.
            uid = val.optString("roleId");
            serverName = val.optString("zoneName");
            roleName = val.optString("roleName");
            roleLevel = val.optString("roleLevel");
            createRoleTime = val.optString("roleCTime");

            // The role fields are refreshed before the key is checked, so even an unknown key
            // updates the values later used by postToServer and doExit.
            String key = jo.optString("key");

            // Each recognised key posts the cached role with its own first argument ("3", "1" or
            // "2"); keys not listed post nothing.
            if(key.equals("createrole")) {
                GameInfo.getInstance(activity).post("3", uid, serverName, roleName, roleLevel, createRoleTime, "0", "0", "0", "0");
            }else if(key.equals("loginGameRole")){
                // Only role login also reports through postToServer, and it runs after the fields
                // above are refreshed, so it carries the new role.
                postToServer("登录");
                GameInfo.getInstance(activity).post("1", uid, serverName, roleName, roleLevel, createRoleTime, "0", "0", "0", "0");
            }else if (key.equals("levelup")){
                GameInfo.getInstance(activity).post("2", uid, serverName, roleName, roleLevel, createRoleTime, "0", "0", "0", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付，订阅商品转到doSubject
     * @param jo
     */
    public void doPay(JSONObject jo){

        // jo supplies proid, unitPrice, callBackInfo, itemName, zoneName, userName, binduid and
        // level.
        Log.e(TAG , "发起支付 params :"+jo.toString());

        String proid = jo.optString("proid");
        // These two product ids are routed to subscription; the return keeps them away from the
        // GameInfo post and mcApi.pay below.
        if(proid.equals("com.idle.glory.afk_gold6_subscription") || proid.equals("com.idle.glory.afk_gold18_subscription")){
            doSubject(jo);
             return;
        }

        // unitPrice is read with optInt, so a missing or non-numeric price becomes 0; callBackInfo
        // is written both as extend info and as Ex_no.
        OrderInfo info = new OrderInfo();
        //货币金额
        info.setAmount(jo.optInt("unitPrice"));
        //扩展信息
        info.setExtendInfo(jo.optString("callBackInfo"));
        //商品ID
        info.setProductID(jo.optString("proid"));
        //商品名称
        info.setProductName(jo.optString("itemName"));
        //所属区服
        info.setPlayer_server(jo.optString("zoneName"));
        //游戏内用户名
        info.setPlayer_role(jo.optString("userName"));
        //平台方透传参数
        info.setEx_no(jo.optString("callBackInfo"));

        // Role data here comes from the payment request itself (binduid, zoneName, userName,
        // level), except createRoleTime, which comes from the last setData.
        GameInfo.getInstance(activity).post("4", jo.optString("binduid"), jo.optString("zoneName"), jo.optString("userName"), jo.optString("level"), createRoleTime, "0", "0", "0", "0");

        // The dialog is shown with the activity's framework FragmentManager.
        mcApi.pay(activity, activity.getFragmentManager(), info,new payCallback() {
            @Override
            public void callback(int result) {
                // The result code is only logged; postToServer("支付") runs on every callback
                // whatever the code is.
                Log.e("result",result+"");
                postToServer("支付");

            }
        });
    }

    /**
     * 订阅
     * @param jo
     */
    public void doSubject(JSONObject jo){
        // Builds the same OrderInfo fields as doPay, but with no GameInfo post and no
        // postToServer; it is reached directly or from doPay for the two subscription ids.
        Log.e(TAG , "发起订阅 params :"+jo.toString());

        OrderInfo info = new OrderInfo();

        //货币金额
        info.setAmount(jo.optInt("unitPrice"));
        //扩展信息
        info.setExtendInfo(jo.optString("callBackInfo"));
        //商品ID
        info.setProductID(jo.optString("proid"));
        //商品名称
        info.setProductName(jo.optString("itemName"));
        //所属区服
        info.setPlayer_server(jo.optString("zoneName"));
        //游戏内用户名
        info.setPlayer_role(jo.optString("userName"));
        //平台方透传参数
        info.setEx_no(jo.optString("callBackInfo"));

        // Both outcomes are only logged; the game is not told whether the subscription succeeded.
        mcApi.subscribe(activity, info, new SubscribeCallBack() {
            @Override
            public void onSuccess() {
                //订阅成功
                Log.e(TAG , "发起订阅  onSuccess:");

            }
            @Override
            public void onFailure() {
                //订阅失败
                Log.e(TAG , "发起订阅  onFailure:");
            }
        });
    }

    /**
     * 退出登录
     */
    public void doExit(){
        // Nothing happens until the SDK calls logout on this observer, so the reporting and
        // shutdown below depend on that callback.
        mcApi.logoutGame(activity, new OutObserver() {
            @Override
            public void logout(Context context) {
                //SDK统计用户退出
                postToServer("退出");

                // Uses the role fields cached by setData; if setData never ran they are still
                // null.
                GameInfo.getInstance(activity).post("5", uid, serverName, roleName, roleLevel, createRoleTime, "0", "0", "0", "0");

                // Floating is stopped and the SDK logged out before the activity finishes.
                mcApi.stopFloating(activity);
                mcApi.logout(activity);
                activity.finish();
                // Ends the whole process, so nothing after this line or in the caller runs.
                System.exit(0);
            }
        });
    }

    /**
     * 打开个人中心
     */
    public void showCenter(){
        mcApi.ShowPersonalinfo(activity);
    }

    /**
     * 绑定fb
     */
    public void fbBind(){
        Log.e(TAG , "绑定fb");
        mcApi.facebookBind(activity);
    }

    /**
     * 客服
     */
    public void kefu(){
        Log.e(TAG , "客服");
        mcApi.serviceCenter(activity);
    }

    /**
     * Paired with onPause, which stops floating every time; this restarts it only when the last
     * login returned 1.
     */
    protected void onResume() {
        if(loginCode == 1){
            mcApi.startFloating(activity);
        }
    }

    protected void onPause() {
        mcApi.stopFloating(activity);
    }


    /**
     * Sends the event name with the role fields cached by setData to
     * FireBaseDataAnalyze.ReportEvent; before any setData call those fields are null.
     */
    protected void postToServer(String event) {
        mFireBaseDataAnalyze.ReportEvent(event,uid,serverName,roleName,roleLevel,createRoleTime, "0", "0", "0", "0");
    }

    /**
     * Maps a game key to a label for FireBaseDataAnalyze.customEvent and sends the key itself as
     * the second argument, so events that share a label stay distinguishable.
     */
    public void setZeroData(JSONObject jo) {
        String eKey = jo.optString("key");

        Log.e(TAG, "setZeroData eKey=" + eKey);

        // optString returns an empty string for a missing key, so the switch never sees null and
        // such a key goes to default.
        switch (eKey) {
            case "Next_day_login":
                mFireBaseDataAnalyze.customEvent("次日留存", eKey);
                break;
            case "Day_3_login":
                mFireBaseDataAnalyze.customEvent("3日留存", eKey);
                break;
            case "Day_7_login":
                mFireBaseDataAnalyze.customEvent("7日留存", eKey);
                break;
            // Sends the same label as "level27" below; only the second argument differs.
            case "Levels_Achieved":
                mFireBaseDataAnalyze.customEvent("等级达到27", eKey);
                break;

            case "level5":
                mFireBaseDataAnalyze.customEvent("等级达到5", eKey);
                break;
            case "level15":
                mFireBaseDataAnalyze.customEvent("等级达到15", eKey);
                break;
            case "level27":
                mFireBaseDataAnalyze.customEvent("等级达到27", eKey);
                break;
            case "level38":
                mFireBaseDataAnalyze.customEvent("等级达到38", eKey);
                break;
            case "level48":
                mFireBaseDataAnalyze.customEvent("等级达到48", eKey);
                break;

            // Every Pay key shares one label, so the price point reaches the analyser only through
            // eKey, e.g. "Pay4.99".
            case "Pay0.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay1.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay2.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay4.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay9.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay14.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay19.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay29.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay49.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay69.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;
            case "Pay99.99":
                mFireBaseDataAnalyze.customEvent("计费点", eKey);
                break;


            //购买礼包
            case "Yueka":
                mFireBaseDataAnalyze.customEvent("购买礼包（探险者礼包）", eKey);
                break;
            case "Zhouka":
                mFireBaseDataAnalyze.customEvent("购买礼包（世界树礼包）", eKey);
                break;
            case "Czjijing":
                mFireBaseDataAnalyze.customEvent("等级基金", eKey);
                break;
            case "ActiveNew":
                mFireBaseDataAnalyze.customEvent("活跃用户", eKey);
                break;
            case "Registration":
                mFireBaseDataAnalyze.customEvent("注册", eKey);
                break;
            case "Create_character_succeed":
                mFireBaseDataAnalyze.customEvent("角色创建", eKey);
                break;

            //VIP1-15
            case "Vip1":
                mFireBaseDataAnalyze.customEvent("VIP等级达到1", eKey);
                break;
            case "Vip2":
                mFireBaseDataAnalyze.customEvent("VIP等级达到2", eKey);
                break;
            case "Vip3":
                mFireBaseDataAnalyze.customEvent("VIP等级达到3", eKey);
                break;
            case "Vip4":
                mFireBaseDataAnalyze.customEvent("VIP等级达到4", eKey);
                break;
            case "Vip5":
                mFireBaseDataAnalyze.customEvent("VIP等级达到5", eKey);
                break;
            case "Vip6":
                mFireBaseDataAnalyze.customEvent("VIP等级达到6", eKey);
                break;
            case "Vip7":
                mFireBaseDataAnalyze.customEvent("VIP等级达到7", eKey);
                break;
            case "Vip8":
                mFireBaseDataAnalyze.customEvent("VIP等级达到8", eKey);
                break;
            case "Vip9":
                mFireBaseDataAnalyze.customEvent("VIP等级达到9", eKey);
                break;
            case "Vip10":
                mFireBaseDataAnalyze.customEvent("VIP等级达到10", eKey);
                break;
            case "Vip11":
                mFireBaseDataAnalyze.customEvent("VIP等级达到11", eKey);
                break;
            case "Vip12":
                mFireBaseDataAnalyze.customEvent("VIP等级达到12", eKey);
                break;
            case "Vip13":
                mFireBaseDataAnalyze.customEvent("VIP等级达到13", eKey);
                break;
            case "Vip14":
                mFireBaseDataAnalyze.customEvent("VIP等级达到14", eKey);
                break;
            case "Vip15":
                mFireBaseDataAnalyze.customEvent("VIP等级达到15", eKey);
                break;

            case "NewRole_Tutorial":
                mFireBaseDataAnalyze.customEvent("完成新手指导", eKey);
                break;

            // Keys not listed are ignored without logging anything beyond the line above.
            default:
                break;
        }
    }


    /**
     * Acts as an allow-list: each listed key is forwarded unchanged to adjustEvent, and any other
     * key is dropped; "level5" and "level15" appear here as well as in setZeroData, and each
     * method handles them separately.
     */
    public void setExtraAdjustData(JSONObject jo) {
        String eKey = jo.optString("key");
        Log.e(TAG, "setExtraAdjustData , eKey="+eKey);

        // Every case makes the same call, so adding a key only needs a new case label here.
        switch (eKey) {
            case "A_quick_adventure":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Arena_challenge1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Arena_challenge3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Arena_challenge5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "dayueka1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Arena_challenge10":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "doubtful":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Enter_the_game":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "For_the_first_time_that_card":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Get_online_rewards":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "gonghui1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Grocery_store":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "Hero_in":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "huodong1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "huodong2":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "huodong3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "huodong5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;


            case "level1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level2":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level4":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level6":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level7":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level8":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level9":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level10":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level15":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level20":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level25":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level30":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "level40":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "Open_the_adventure":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Race_teaching":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Receive_hang_up_reward":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "ronghechenggong1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "ronghechenggong2":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "ronghechenggong5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "Secondary_card":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Sign_in":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Synthesis_of_hero":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "Test_success1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Test_success3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Test_success5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Test_success10":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;


            case "The_battle":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "The_name":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Three_times_that_card":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "To_upgrade_the_hero":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "Worn_equipment":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "xiaoyueka1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;

            case "xuanshanglingjiang1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu10":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu11":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "xuanshanglingjiang5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaohuan5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaohuan2":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "xuanshanglingjiang3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaohuan1":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu5":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu4":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu20":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaohuan3":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;
            case "zhaomu2":
                mFireBaseDataAnalyze.adjustEvent(eKey);
                break;


            // Unlisted keys, including an empty one from a missing "key", send nothing.
            default:
                break;
        }


    }

    public void facebookBind(){}
}
