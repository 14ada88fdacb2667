// Stand-in for Firebase's RemoteMessage: one push message, made from the data the push service
// delivers (the extras of its intent). A test can build one from a Bundle.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /**
     * An intent whose extras are the message's data.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtras(data);
        return intent;
    }

    public String getMessageType() {
        return data.getString("message_type");
    }
}
