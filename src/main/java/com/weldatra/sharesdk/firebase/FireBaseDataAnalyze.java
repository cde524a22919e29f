package com.weldatra.sharesdk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldatra.sharesdk.gamerole.GameInfo;

/**
 * @describe FireBase数据分析
 */

public class FireBaseDataAnalyze {
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static FireBaseDataAnalyze mFireBaseDataAnalyze;

    private boolean firstLogin = true;
    private boolean six = true, hundred = true;

    /**
     * Private, so getInstance is the only way to obtain this class.
     */
    private FireBaseDataAnalyze(Context context, FirebaseAnalytics firebaseAnalytics) {
        mContext = context;
        mFirebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Only the first call creates the instance. That call's context and FirebaseAnalytics are
     * kept, and arguments passed later are ignored.
     */
    public static FireBaseDataAnalyze getInstance(Context context, FirebaseAnalytics firebaseAnalytics) {
        if (mFireBaseDataAnalyze == null) {
            mFireBaseDataAnalyze = new FireBaseDataAnalyze(context, firebaseAnalytics);
        }
        return mFireBaseDataAnalyze;
    }


    /**
     * Forwards the role data to GameInfo, which copies it and uploads it.
     */
    public void ReportEvent(String roleId, String roleName,
                            String roleLevel, String serverId, String serverName,
                            String vipLevel, String partyName, String partyRank,
                            String roleCreateTime, String roleBalance) {
        GameInfo.getInstance(mContext).post(roleId, roleName, roleLevel, serverId, serverName,
                vipLevel, partyName, partyRank, roleCreateTime, roleBalance);
    }

    /**
     * Logs one action to three services in order: Firebase select_content with value as its
     * content type, then a Facebook Contact event, then Adjust.
     */
    public void customEvent(String value, String eventKey) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        Bundle parameter = new Bundle();
        parameter.putString("Contact", value);
        AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
        logger.logEvent("Contact", parameter);

        // The Adjust event token is read from the string resource with the given name.
        int eventId = mContext.getResources().getIdentifier(eventKey, "string",
                mContext.getPackageName());
        // If no string resource is named eventKey, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException. By then the Firebase and Facebook events are already
        // logged.
        AdjustEvent event = new AdjustEvent(mContext.getResources().getString(eventId));
        Adjust.trackEvent(event);
    }

    /**
     * Sends only the Adjust event. Its token is the string resource named eventKey, with the same
     * lookup and the same missing-resource exception as customEvent.
     */
    public void adjustEvent(String eventKey) {
        int eventId = mContext.getResources().getIdentifier(eventKey, "string",
                mContext.getPackageName());
        AdjustEvent event = new AdjustEvent(mContext.getResources().getString(eventId));
        Adjust.trackEvent(event);
    }
}
