/*
 * Receives Firebase Cloud Messaging callbacks and passes them to listeners registered on
 * MKOverseasSDK. Each incoming message is logged. Then, only if a Firebase token listener is set,
 * its id and title go to the TA-data listener as an mj_push event, and its title and body go to
 * the token listener as a JSON string. New device tokens go to the same token listener, with a
 * commit request to the server placed behind the isFirst flag. Sent-message ids are only logged.
 */
package com.mk.overseas.sdk.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKAsyncHttpResponseHandler;
import com.mk.overseas.sdk.http.api.MKPushTokenCommitMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

public class MKPushMessagingService extends FirebaseMessagingService {
    private Boolean isFirst = true;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getNotification() is null for data-only messages; they have no title or body.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification == null ? null : notification.getTitle();
        String body = notification == null ? null : notification.getBody();
        MKLogger.i("MKOverseasSDK","===onMessageReceived==="+body+"=="+remoteMessage.getMessageId()
        +"=="+remoteMessage.getMessageType()+"=="+title);
        // Without a token listener the message is dropped after logging, even when a TA-data
        // listener exists.
        if(MKOverseasSDK.getInstance().getOnFirebaseTokenListener()!=null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_push_id", remoteMessage.getMessageId());
                jsonObject.put("mj_push_name", title);
                if(MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null) {
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(0, "mj_push", jsonObject);
                }
                JSONObject pushMsgJson = new JSONObject();
                pushMsgJson.put("firebasePushTitle", title);
                pushMsgJson.put("firebasePushMsg", body);
                MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebasePushMsg(pushMsgJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNewToken(String deviceToken) {
        super.onNewToken(deviceToken);
        MKLogger.i("MKOverseasSDK","===onNewToken===");
        if(MKOverseasSDK.getInstance().getOnFirebaseTokenListener()!=null){
            MKOverseasSDK.getInstance().getOnFirebaseTokenListener().firebaseToken(deviceToken);
            if(!isFirst) {
                isFirst = false;
                MKLogger.i("MKOverseasSDK","===onNewToken1===");
                MKPushTokenCommitMethod mkPushTokenCommitMethod = new MKPushTokenCommitMethod();
                // The commit sends the uuid and token saved in shared preferences, each an empty
                // string when absent.
                mkPushTokenCommitMethod.uuid = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "uuid", "");
                mkPushTokenCommitMethod.token = (String) MKSharedPreferencesUtil.getParam(MKOverseasSDK.getContext(), "token", "");
                mkPushTokenCommitMethod.deviceToken = deviceToken;
                // The response handler overrides nothing, so this code does not act on the result
                // of the post.
                mkPushTokenCommitMethod.post(new MKAsyncHttpResponseHandler() {

                });
            }
        }
    }


    @Override
    public void onMessageSent(String messageId) {
        MKLogger.i("MKOverseasSDK","===onMessageSent==="+messageId);
        super.onMessageSent(messageId);
    }
}
