/*
 * Runs ML Kit barcode scanning on an image, passing the found barcodes to a callback and only
 * printing the stack trace on failure, and wraps a bitmap as an InputImage with zero rotation.
 */
package be.garmevik.collectandgo.extensions

import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage

fun InputImage.getCodes(detector: BarcodeScanner, onCodes: (List<Barcode>) -> Unit) {
    detector.process(this)
            .addOnSuccessListener(onCodes)
            .addOnFailureListener {
                it.printStackTrace()
            }
}
fun Bitmap.asFirebaseVisionImage(): InputImage = InputImage.fromBitmap(this, 0)
