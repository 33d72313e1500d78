// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning is not served here): the
// decoding is handed to ZXing's core (com.google.zxing:core). The bitmap's pixels are read as
// luminance, binarised with HybridBinarizer and searched for every barcode of the formats the
// options allow; the Task completes, on a background thread, with the barcodes found, or with an
// empty list when there are none.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.util.concurrent.Executors

/**
 * Holds only rawValue and format, while ML Kit's Barcode also gives the display value, value type,
 * bounding box and corner points.
 */
class Barcode internal constructor(val rawValue: String?, val format: Int) {
    companion object {
        const val FORMAT_UNKNOWN = -1
        const val FORMAT_ALL_FORMATS = 0
        const val FORMAT_CODE_128 = 1
        const val FORMAT_CODE_39 = 2
        const val FORMAT_CODE_93 = 4
        const val FORMAT_CODABAR = 8
        const val FORMAT_DATA_MATRIX = 16
        const val FORMAT_EAN_13 = 32
        const val FORMAT_EAN_8 = 64
        const val FORMAT_ITF = 128
        const val FORMAT_QR_CODE = 256
        const val FORMAT_UPC_A = 512
        const val FORMAT_UPC_E = 1024
        const val FORMAT_PDF417 = 2048
        const val FORMAT_AZTEC = 4096

        /** ML Kit's format flags and the ZXing formats they stand for. */
        internal val formats = mapOf(
            FORMAT_CODE_128 to BarcodeFormat.CODE_128, FORMAT_CODE_39 to BarcodeFormat.CODE_39,
            FORMAT_CODE_93 to BarcodeFormat.CODE_93, FORMAT_CODABAR to BarcodeFormat.CODABAR,
            FORMAT_DATA_MATRIX to BarcodeFormat.DATA_MATRIX, FORMAT_EAN_13 to BarcodeFormat.EAN_13,
            FORMAT_EAN_8 to BarcodeFormat.EAN_8, FORMAT_ITF to BarcodeFormat.ITF,
            FORMAT_QR_CODE to BarcodeFormat.QR_CODE, FORMAT_UPC_A to BarcodeFormat.UPC_A,
            FORMAT_UPC_E to BarcodeFormat.UPC_E, FORMAT_PDF417 to BarcodeFormat.PDF_417,
            FORMAT_AZTEC to BarcodeFormat.AZTEC
        )
    }
}

class BarcodeScannerOptions private constructor(internal val formats: Int) {
    class Builder {
        private var formats = Barcode.FORMAT_ALL_FORMATS

        /** ORs the given format flags together; FORMAT_ALL_FORMATS (0) allows every format. */
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int): Builder {
            formats = moreFormats.fold(format) { all, it -> all or it }
            return this
        }

        fun build() = BarcodeScannerOptions(formats)
    }
}

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner(options)

    @JvmStatic
    fun getClient() = BarcodeScanner(BarcodeScannerOptions.Builder().build())
}

class BarcodeScanner internal constructor(options: BarcodeScannerOptions) {
    private val hints = mapOf(
        DecodeHintType.POSSIBLE_FORMATS to Barcode.formats
            .filterKeys { options.formats == Barcode.FORMAT_ALL_FORMATS || options.formats and it != 0 }.values.toList(),
        DecodeHintType.TRY_HARDER to true
    )

    fun process(image: InputImage): Task<List<Barcode>> = Tasks.call(executor) { decode(image) }

    private fun decode(image: InputImage): List<Barcode> {
        val bitmap = image.uprightBitmap()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val binary = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(binary, hints)
        } catch (e: NotFoundException) {
            return emptyList()
        }
        return results.distinctBy { it.text to it.barcodeFormat }.map { result ->
            Barcode(result.text, Barcode.formats.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: Barcode.FORMAT_UNKNOWN)
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor { Thread(it, "barcode-scanner").apply { isDaemon = true } }
    }
}
