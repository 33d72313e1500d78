/*
 * Starts the can-use check. Constructing the object immediately sends an explicit broadcast aimed
 * at CanUseJob, with the supplied bundle copied into the intent extras.
 */
package be.garmevik.toolkit.util.canuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CanUseUtility {

    public CanUseUtility(Context context, Bundle intentData){
        sendAlarm(context, intentData);
    }

    public void sendAlarm(Context context, Bundle intentData) {
        Log.d("CanUse", "Canuse Alarm Called");
        Intent intent = new Intent(context, CanUseJob.class);
        intent.putExtras(intentData);
        context.sendBroadcast(intent);
    }

}
