package com.dortenor.tapandgo.utilities;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Asks Firebase for this install's push token; the listeners run on the main thread when it is
 * known.
 */
public class FcmTokenUpdateUtil {

    public static void updateFcmToken(OnSuccessListener<InstanceIdResult> onSuccessListener,
                                      OnFailureListener onFailureListener,
                                      OnCompleteListener<InstanceIdResult> onCompleteListener) {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener)
                .addOnCompleteListener(onCompleteListener);
    }
}
