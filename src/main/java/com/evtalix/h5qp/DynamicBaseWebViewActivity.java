/*
 * Extends the base web view activity with login, payment and ad-tracking hooks that the page calls
 * through the bridge. The inherited adSDK value picks one tracking SDK: 1 is PAPAction, 2 is
 * TurboAgent, 3 is WNLogger and 4 is HyGrowingXOpenSdk. Only that SDK is set up in onCreate and
 * fed events from the usr* and page methods. Each of those methods calls its super version first
 * and then reports to the chosen SDK. UnifiedLogin and UnifiedPay route by a channel or type
 * string to a plugin. Bank pay results come back through onActivityResult into both ChinaUMS
 * plugins.
 */
package com.evtalix.h5qp;

import android.content.Intent;
import android.os.Bundle;

import com.evtalix.h5qp.gtea.tools.SysTools;
import com.evtalix.h5qp.plugin.ChinaUMS;
import com.evtalix.h5qp.plugin.HCChinaUMS;
import com.evtalix.h5qp.plugin.Shanyan;
import com.hytt.hygrowingxopensdk.HyGrowingXOpenSdk;
import com.hytt.hygrowingxopensdk.config.HyGrowingXConfig;
import com.hytt.hygrowingxopensdk.entity.UserInfoBean;
import com.hytt.hygrowingxopensdk.hygrowingxopengrowing.HyGrowingXOpenGetActivityPageUrl;
import com.hytt.hygrowingxopensdk.hygrowingxopengrowing.HyGrowingXOpenGetMissionCenterPageUrl;
import com.hytt.hygrowingxopensdk.hygrowingxopengrowing.HyGrowingXOpenGetRewardPageUrl;
import com.hytt.hygrowingxopensdk.hygrowingxopengrowing.HyGrowingXOpenReportFinishMission;
import com.hytt.hygrowingxopensdk.hygrowingxopengrowing.HyGrowingXOpenUpdateUser;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenGetActivityPageUrlListener;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenGetMissionCenterPageUrlListener;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenGetRewardPageUrlListener;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenReportFinishMissionListener;
import com.hytt.hygrowingxopensdk.interfoot.HyGrowingXOpenUpdateUserListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.wannuosili.log.WNLogger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

import java.util.List;
import java.util.Map;

public class DynamicBaseWebViewActivity extends BaseWebViewActivity{

    /**
     * Public so UnifiedLogin can reach it; it is built in onCreate and is null until then.
     */
    public Shanyan shanyan;
    private ChinaUMS chinaUMS;
    private HCChinaUMS hcChinaUMS;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // All three plugins are built before the SDK switch, so UnifiedPay and onActivityResult
        // can use them whichever adSDK is set.
        chinaUMS = new ChinaUMS(this, getApplicationContext(), getApplication());
        hcChinaUMS = new HCChinaUMS(this, getApplicationContext(), getApplication());
        shanyan = new Shanyan(this, getApplicationContext(), "YOUR_SHANYAN_APP_ID");

        // Any adSDK value outside 1 to 4 sets up no tracking SDK, and the later event hooks then
        // do nothing beyond their super calls.
        if(adSDK == 1) {
            // The meta-data value is cast straight to int, so it must be stored as an integer; it
            // is turned back into a string for init.
            int pddId = (int) SysTools.GetMetaData("appinfo.pddid");
            String pddSecret = (String) SysTools.GetMetaData("appinfo.pddsecret");
            PAPAction.init(this, String.valueOf(pddId), pddSecret);
        } else if(adSDK == 2) {
            int ksId = (int) SysTools.GetMetaData("appinfo.ksid");
            String ksName = (String) SysTools.GetMetaData("appinfo.ksname");

            // The OAID proxy returns the inherited oaid field each time it is asked, so the SDK
            // sees its value at call time rather than at build time.
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(this)
                    .setAppId(String.valueOf(ksId)) // app_id是应用在快手联盟的id
                    .setAppName(ksName) // 与快手联盟后台设置的应用名称一致
                    .setAppChannel(channel) // 应用安装渠道
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            // 返回OAID
                            return oaid;
                        }
                    }).setEnableDebug(false) // 正式上线版本，需要关闭: setEnableDebug(false)
                    .build());
        } else if(adSDK == 3) {
            // The WNLogger SDK needs no keys, only the device OAID.
            WNLogger.enableLog(true);
            WNLogger.setOaid(oaid);
        } else if(adSDK == 4) {
            String growingKey = (String) SysTools.GetMetaData("appinfo.growingkey");
            String growingSecret = (String) SysTools.GetMetaData("appinfo.growingsecret");

            HyGrowingXOpenSdk.getInstance().init(this,
                    new HyGrowingXConfig.Builder().appKey(growingKey).appSecret(growingSecret).build());
        }
    }

    protected void onResume()
    {
        super.onResume();

        // Only TurboAgent receives page resume and pause events.
        if(adSDK == 2) {
            TurboAgent.onPageResume(this);
        }
    }

    protected void onPause()
    {
        super.onPause();

        if(adSDK == 2) {
            TurboAgent.onPagePause(this);
        }
    }

    public void usrReg()
    {
        super.usrReg();

        if(adSDK == 1) {
            // SDK 4 gets no register event here; its user data is sent on login.
            PAPActionHelper.onEventRegister(0, true);
        } else if(adSDK == 2) {
            TurboAgent.onAppActive();
        } else if(adSDK == 3) {
            WNLogger.onEventRegister("wechat", true);
        }
    }

    public void usrLogin(List p)
    {
        super.usrLogin(p);

        if(adSDK == 4) {
            // The first list element must be a map whose uid is an Integer and whose loginType is
            // non-null; otherwise the casts or the equals call throw.
            Map data = (Map) p.get(0);
            String loginType = (String) data.get("loginType");
            int uid = (int) data.get("uid");

            // The local channel and sex stay null and birthday stays 0, so the update carries only
            // the uid plus either the phone or the union and open ids.
            String openId = null;
            String unionId = null;
            String phone = null;
            String channel = null;
            String sex = null;
            long birthday = 0L;

            // A loginType other than phone or wechat still sends the update, with only the uid
            // filled.
            if(loginType.equals("phone"))
                phone = (String) data.get("phone");
            else if(loginType.equals("wechat")) {
                unionId = (String) data.get("unionId");
                openId = (String) data.get("openId");
            }

            // Both callbacks are left empty, so the outcome of the update is ignored.
            new HyGrowingXOpenUpdateUser(String.valueOf(uid), unionId, openId, phone,
                     channel, sex, birthday, new HyGrowingXOpenUpdateUserListener() {
                @Override
                public void onUpdateUserError(int i, String s) {

                }

                @Override
                public void onUpdateUserSuccess(int i, UserInfoBean userInfoBean) {

                }
            });
        }
    }

    public void usrPay(List p)
    {
        super.usrPay(p);

        // The price arrives in the smallest currency unit. For 1999, SDK 1 gets the integer
        // quotient 19, while SDKs 2 and 3 get 19.99.
        int price = (int) p.get(0);

        if(adSDK == 1) {
            PAPActionHelper.onEventOrderWay(-1, price / 100, true);
        } else if(adSDK == 2) {
            TurboAgent.onPay((double) price / 100.0);
        } else if(adSDK == 3) {
            WNLogger.onEventPurchase((double)price / 100, true);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // With no result data the method returns before the super call, so the base class never
        // sees such results.
        if(data == null) {
            return;
        }
        // 银联支付SDK返回数据
        String result = data.getStringExtra("pay_result");
        // The same pay_result string goes to both ChinaUMS plugins; each one handles the payment
        // it started.
        chinaUMS.umspayResult(result);
        hcChinaUMS.umspayResult(result);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void UnifiedLogin(int callback_id, List p)
    {
        // The first list element is a map that carries the channel name plus the login parameters.
        Map data = (Map) p.get(0);

        String channel = (String) data.get("channel");

        // A third-party handler takes priority over the channel. Without one, the channel must be
        // non-null; unknown channels, or a missing plugin, do nothing.
        if(m3rdParty != null)
            m3rdParty.Login(callback_id, data);
        else if(channel.equals("shanyan") && shanyan != null)
            shanyan.login(callback_id);
        else if(channel.equals("wx") && weChat != null)
            WeChat("Login", callback_id, data);
    }

    public void UnifiedPay(int callback_id, List p)
    {
          // The list holds the pay type at index 0 and the order map at index 1. Types that match
          // no branch are ignored.
          String type = (String) p.get(0);
          Map data = (Map) p.get(1);

        if(type.equals("wx") && weChat != null)
            WeChat("Pay", callback_id, data);
        else if(type.equals("alipay"))
            Alipay("Pay", callback_id, data);
        else if(type.equals("chinaums"))
            chinaUMS.pay(data);
        else if(type.equals("hcchinaums"))
            hcChinaUMS.pay(callback_id, data);
    }

    public void openActivityPage(List p)
    {
        super.openActivityPage(p);

        Map data = (Map) p.get(0);

        // The uid is read before the adSDK check, so it must be an Integer even when no SDK 4 call
        // follows.
        int uid = (int) data.get("uid");

        if(adSDK == 4) {
            // The page URL is only logged on success, and errors are ignored.
            new HyGrowingXOpenGetActivityPageUrl(this, String.valueOf(uid), new HyGrowingXOpenGetActivityPageUrlListener() {
                @Override
                public void onGetActivityPageUrlSuccess(int i, String s) {
                    myLog("GetActivityPageUrl:" + s);
                }

                @Override
                public void onGetActivityPageUrlError(int i, String s) {

                }
            });
        }
    }

    public void openMissionPage(List p)
    {
        super.openMissionPage(p);

        Map data = (Map) p.get(0);

        int uid = (int) data.get("uid");

        if(adSDK == 4) {
            new HyGrowingXOpenGetMissionCenterPageUrl(this, String.valueOf(uid), new HyGrowingXOpenGetMissionCenterPageUrlListener() {
                @Override
                public void onGetMissionCenterPageUrlSuccess(int i, String s) {
                    myLog("GetMissionCenterPageUrl:" + s);
                }

                @Override
                public void onGetMissionCenterPageUrlError(int i, String s) {

                }
            });
        }
    }

    public void openShopPage(List p)
    {
        super.openMissionPage(p);

        Map data = (Map) p.get(0);

        int uid = (int) data.get("uid");

        if(adSDK == 4) {
            // The empty string is passed as the third argument.
            new HyGrowingXOpenGetRewardPageUrl(this, String.valueOf(uid), "", new HyGrowingXOpenGetRewardPageUrlListener() {
                @Override
                public void onGetRewardPageUrlSuccess(int i, String s) {
                    myLog("GetRewardPageUrl:" + s);
                }

                @Override
                public void onGetRewardPageUrlError(int i, String s) {

                }
            });
        }
    }

    public void missionCompleted(List p)
    {
        super.missionCompleted(p);

        Map data = (Map) p.get(0);

        // The missionId must be a String. The report goes out only under SDK 4, and only success
        // is logged.
        int uid = (int) data.get("uid");
        String missionId = (String) data.get("missionId");

        if(adSDK == 4) {
            new HyGrowingXOpenReportFinishMission(String.valueOf(uid), missionId, new HyGrowingXOpenReportFinishMissionListener() {
                @Override
                public void onReportFinishMissionSuccess(int i) {
                    myLog("FinishMissionSuccess:任务完成上报成功");
                }

                @Override
                public void onReportFinishMissionError(int i, String s) {

                }
            });
        }
    }

}
