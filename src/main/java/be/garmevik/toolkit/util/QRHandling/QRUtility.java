/*
 * Wraps the two QR actions that need a context: sendAlarm broadcasts an explicit intent to QRJob
 * carrying the given extras, and eraseQrData removes the image file and the "qrNum" preference
 * that QRJob writes.
 */
package be.garmevik.toolkit.util.QRHandling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Starts the QR download (QRJob) and erases the saved QR card on logout.
 */
public class QRUtility {
    private final Context context;

    public QRUtility(Context context) {
        this.context = context;
    }

    public void sendAlarm(Bundle intentData) {
        // Naming QRJob's class makes the intent explicit, so only that receiver gets it.
        Intent intent = new Intent(context, QRJob.class);
        intent.putExtras(intentData);
        context.sendBroadcast(intent);
    }

    public void eraseQrData() {
        // delete returns false when the file is absent and the result is ignored, so erasing twice
        // does nothing more.
        new File(context.getFilesDir(), "qr.jpg").delete();
        context.getSharedPreferences("IZIAPP", Context.MODE_PRIVATE).edit().remove("qrNum").apply();
    }
}
