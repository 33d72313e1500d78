/*
 * Shows a live rear-camera preview and turns barcodes found in it into a growing list of matching
 * products. onResume starts a background HandlerThread, picks the first back-facing camera and
 * opens it; the device callback then builds a preview session whose repeating request reports
 * every capture result to mCaptureCallback. When autofocus newly settles, that callback grabs the
 * preview bitmap, crops it, runs the ML Kit barcode scanner and looks up each new code through
 * ShopController, adding a header and an article row to the RecyclerView adapter. onPause closes
 * the session, device and thread, so the whole chain is rebuilt on every resume.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.getSession
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.insertAt
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.extensions.asFirebaseVisionImage
import be.garmevik.collectandgo.extensions.cropForScan
import be.garmevik.collectandgo.extensions.getCodes
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.PaintCodeTextView
import be.garmevik.collectandgo.webservices.ShopController
import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.dalreza.framework.extensions.getDisplayHeight
import com.dalreza.framework.extensions.getDisplayWidth
import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNullOrEmpty
import com.dalreza.framework.extensions.show
import com.dalreza.framework.logmodule.Log
import java.io.IOException
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.sdk25.coroutines.onClick

class ScanFragment : CogoToolbarFragment() {

    private var cameraManager: CameraManager? = null
    private var cameraId: String? = null
    /**
     * Set by stateCallback.onOpened; cleared by closeCamera, onDisconnected and onError.
     * createPreviewSession and onConfigured do nothing useful while it is null.
     */
    var cameraDevice: CameraDevice? = null

    private lateinit var backgroundThread: HandlerThread
    /**
     * Created in onResume before openCamera, because camera, session and capture callbacks are all
     * posted to it.
     */
    lateinit var backgroundHandler: Handler

    private var previewSize: Size? = null

    var captureSession: CameraCaptureSession? = null

    /**
     * Last autofocus state seen in a capture result, starting at 0. Comparing against it lets
     * process start one scan per transition into the focused state instead of one per frame.
     */
    var previousResultState: Int = 0

    override val screen: Screen = Screen.PRODUCT_SCAN

    override val layout: Int = R.layout.fragment_scan

    /**
     * Looked up on every access, so it needs a created view.
     */
    override val toolbar: Toolbar? get() = requireView().findViewById(R.id.toolbar_scan)

    override fun loadListeners() {
        // The torch is part of the capture request, so toggling it rebuilds the preview session.
        // In Camera2, creating a new session closes the previous one on the same device.
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_flash).onClick {
            isTorchOn = !isTorchOn
            requireView().findViewById<PaintCodeButtonView>(R.id.btn_flash).toggleFlash()
            createPreviewSession()
        }
    }


    override fun loadView() {

        // Lays a dark overlay colour over the child layout behind the scan info text.
        requireView().findViewById<ConstraintLayout>(R.id.cl_child).setBackgroundColor(PaintCode.cogo_black_overlay)

        requireView().findViewById<TextView>(R.id.tv_info_scan).apply {
            show()
        }

        requireView().findViewById<PaintCodeButtonView>(R.id.btn_flash).apply {
            // Receives whether the device reports a camera flash, or false when the fragment has
            // no context.
            show(this@ScanFragment.context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ?: false)
        }
    }

    override fun localize() {
        toolbar?.title = R.string.label_scan_title.getString()

        requireView().findViewById<TextView>(R.id.tv_info_scan).apply {
            text = R.string.label_scan_info.getString()
            setTextColor(PaintCode.cogo_white)
        }

        requireView().findViewById<PaintCodeTextView>(R.id.tv_scan_error).apply {
            text = R.string.label_scan_not_found.getString()
        }
    }

    /**
     * Asks the scanner for every barcode format rather than a chosen subset.
     */
    val options by lazy {
        BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build()
    }

    /**
     * Created when the fragment is constructed, which forces the lazy options at that point.
     */
    val detector: BarcodeScanner = BarcodeScanning.getClient(options)

    /**
     * Read only when a preview request is built, so a change takes effect through
     * createPreviewSession.
     */
    var isTorchOn: Boolean = false

    /**
     * Gate so only one product lookup runs at a time. It is set before a lookup starts and reset
     * 2000 ms after it ends, and codes seen while it is true are ignored silently.
     */
    var isScanning: Boolean = false

    override fun onResume() {
        super.onResume()

        // Set on every resume, before the camera is started.
        SessionAnalytics.currentAddList = CurrentList.Barcode

        // A new thread is needed on each resume because onPause quits the previous one.
        backgroundThread = HandlerThread("camera_background_thread").apply { start() }
        backgroundHandler = Handler(backgroundThread.looper)

        // The texture is already available when the view survived a pause. Otherwise the camera is
        // opened only once the listener reports the surface, since the preview needs its
        // SurfaceTexture.
        if (requireView().findViewById<TextureView>(R.id.camera_scanner).isAvailable) {
            setUpCamera()
            openCamera()
        } else {
            requireView().findViewById<TextureView>(R.id.camera_scanner).surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                    setUpCamera()
                    openCamera()
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The session and device are closed before the thread stops, so their close callbacks can
        // still be posted to it.
        closeCamera()
        closeBackgroundThread()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The getter caches the adapter in scannedAdapter, so both references are cleared here
        // along with scannedProducts. The next view starts with an empty list and a fresh adapter.
        requireView().findViewById<RecyclerView>(R.id.rv_scanned_products).adapter = null
        scannedAdapter = null
        scannedProducts.clear()
        cameraManager = null
    }

    private fun closeCamera() {
        // The session is closed before the device that owns it.
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
    }

    private fun closeBackgroundThread() {
        // quitSafely lets messages already queued run and then stops the looper. backgroundHandler
        // keeps pointing at it until the next onResume replaces both.
        backgroundThread.quitSafely()
    }


    /**
     * TextureView preview.
     */
    internal fun createPreviewSession() {
        try {
            // The texture is null if the TextureView has no surface yet; a later null texture
            // makes the Surface constructor fail.
            val texture = requireView().findViewById<TextureView>(R.id.camera_scanner).surfaceTexture

            // Falls back to 0×0 when setUpCamera found no preview size.
            texture?.setDefaultBufferSize(previewSize?.width ?: 0, previewSize?.height ?: 0)

            val surface = Surface(texture)

            // Built before the session exists and captured by onConfigured, which adds the
            // remaining settings once the session is ready.
            var builder: CaptureRequest.Builder? = cameraDevice?.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)?.apply {
                addTarget(surface)
            }

            cameraDevice?.createCaptureSession(
                    listOf(surface),
                    object : CameraCaptureSession.StateCallback() {

                        override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                            // The camera may have been closed between requesting the session and
                            // its configuration, for example by onPause. In that case the session
                            // is not kept or used.
                            if (cameraDevice == null) return
                            captureSession = cameraCaptureSession

                            try {
                                // Continuous-picture autofocus is the mode that reports
                                // CONTROL_AF_STATE_PASSIVE_FOCUSED, which is the state process
                                // waits for before scanning.
                                builder?.set(
                                        CaptureRequest.CONTROL_AF_MODE,
                                        CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                                )

                                // Inset 30 px on the left and top, full width minus 60 px on both
                                // sides combined. For example, with a 1080×2000 display and getPx
                                // doubling its input, the values are x = y = 60, w = 1080 − 120 =
                                // 960 and h = round((2000 − 240) × 0.4545…) − 60 = 800 − 60 = 740.
                                val meteringRect = MeteringRectangle(
                                        30.getPx(),                   //x
                                        30.getPx(),                                                    //y
                                        getDisplayWidth() - 60.getPx(),                                                    //w
                                        (((getDisplayHeight() - 120.getPx()) * .45454545454F).roundToInt() - 30.getPx()), //h
                                        MeteringRectangle.METERING_WEIGHT_MAX           //wght
                                )

                                builder?.set(
                                        CaptureRequest.CONTROL_AE_REGIONS,
                                        arrayOf(meteringRect)
                                )

                                builder?.set(
                                        CaptureRequest.CONTROL_AE_REGIONS,
                                        arrayOf(meteringRect)
                                )

                                // The torch is on in preview only when isTorchOn was true when
                                // this session was built.
                                builder?.set(
                                        CaptureRequest.FLASH_MODE,
                                        if (isTorchOn) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF
                                )

                                builder?.set(
                                        CaptureRequest.CONTROL_AE_MODE,
                                        CaptureRequest.CONTROL_AE_MODE_ON
                                )

                                // Every partial and total result of the repeating preview request
                                // goes to mCaptureCallback on the background thread.
                                captureSession?.setRepeatingRequest(
                                        builder?.build()!!,
                                        mCaptureCallback,
                                        backgroundHandler
                                )

                            } catch (e: CameraAccessException) {
                                Log.error("Error creating camera preview session", e)
                            }
                        }

                        override fun onConfigureFailed(session: CameraCaptureSession) {}
                    },
                    backgroundHandler
            )

        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Lazy so that one callback object serves every openCamera call. A disconnect or error closes
     * the device, but captureSession is left for closeCamera to close.
     */
    private val stateCallback by lazy {
        object : CameraDevice.StateCallback() {

            override fun onOpened(device: CameraDevice) {
                cameraDevice = device
                // The preview can be built only after the device is open, so this is where the
                // chain continues after openCamera.
                createPreviewSession()
            }

            override fun onDisconnected(device: CameraDevice) {
                device.close()
                cameraDevice = null
            }

            override fun onError(device: CameraDevice, error: Int) {
                device.close()
                cameraDevice = null
            }
        }
    }

    private val cameraFacing: Int = CameraCharacteristics.LENS_FACING_BACK

    /**
     * Sets up member variables related to camera.
     */
    private fun setUpCamera() {
        try {
            // Assumes an attached activity, because the cast fails if getSystemService returns
            // null.
            cameraManager = (activity?.getSystemService(Context.CAMERA_SERVICE) as CameraManager)

            for (id in (cameraManager as CameraManager).cameraIdList) {
                val characteristics = (cameraManager as CameraManager).getCameraCharacteristics(id)

                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                // Skips cameras that report no lens direction or face the wrong way, so the first
                // back-facing camera in cameraIdList is chosen.
                if (facing == null || facing != cameraFacing) continue

                // A missing configuration map throws, and the catch below ends the search. Later
                // cameras are not tried, and cameraId keeps its previous value.
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                        ?: throw IllegalStateException("Failed to get configuration map: $id")

                // The first size the camera lists for SurfaceTexture output, with no comparison
                // against the view size.
                previewSize = map.getOutputSizes(SurfaceTexture::class.java)[0]

                cameraId = id
                return

            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the camera specified by [cameraId].
     */
    private fun openCamera() {
        // Opening is asynchronous: the result arrives on stateCallback through backgroundHandler.
        try {
            if (ActivityCompat.checkSelfPermission(
                            requireActivity(),
                            Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED && cameraId != null
            ) {

                // Nothing is opened without the camera permission or when setUpCamera found no
                // cameraId.
                cameraManager?.openCamera(
                        cameraId!!,
                        stateCallback,
                        backgroundHandler
                )
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Receives results for the repeating preview request on the background thread.
     */
    private val mCaptureCallback = object : CameraCaptureSession.CaptureCallback() {

        private fun process(result: CaptureResult) {
            result.get(CaptureResult.CONTROL_AF_STATE)?.let { state ->

                if (state == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED) {
                    // Scans only on the first result of a focused run. For example, the states
                    // scanning, focused, focused, focused start a single scan.
                    if (previousResultState != state) {

                        var bitmap: Bitmap? = requireView().findViewById<TextureView>(R.id.camera_scanner).bitmap
                        // cropForScan narrows the bitmap before decoding.
                        bitmap = bitmap?.cropForScan()
                        // The lambda receives a possibly null or empty list of barcodes, whose raw
                        // values may also be null.
                        bitmap?.asFirebaseVisionImage()?.getCodes(detector) {
                            if (it.isNullOrEmpty()) return@getCodes

                            it.map { it?.rawValue }.forEach { code ->

                                code?.let {
                                    // Left-pads to 14 characters: "5412345678901" becomes
                                    // "05412345678901" and "123" becomes "00000000000123". Longer
                                    // values are kept as they are, and the padded form is what
                                    // gets searched and stored.
                                    var code = code.padStart(14, '0')
                                    if (!isScanning) {
                                        // A code already in scannedProducts gets the "already
                                        // found" toast instead of a lookup, but only while no
                                        // other lookup is running.
                                        if (!scannedProducts.contains(code)) {

                                            isScanning = true

                                            // Runs on the main dispatcher because the lookup
                                            // result is written into the RecyclerView adapter.
                                            GlobalScope.launch(Dispatchers.Main) {

                                                try {
                                                    //Network call
                                                    val productView = ShopController.getProductsViewBySearchingSuspend(code).catalogEntryView?.firstOrNull()
                                                            ?: throw IOException("Scan not recognized")

                                                    // Recorded only after a product is found, so a code
                                                    // that failed lookup can be scanned again.
                                                    scannedProducts.add(code)

                                                    var amount = 0
                                                    // amount counts the rows including the new one.
                                                    // First scan: 0 articles gives amount 1, so a header
                                                    // is added. Second scan: 1 article gives amount 2,
                                                    // so the header at index 0 is replaced, with
                                                    // ||AMOUNT|| becoming "2".
                                                    adapter.itemsList.filterIsInstance<ArticleItem>().count().let {
                                                        amount = it + 1

                                                        if (amount > 1) {
                                                            adapter.replaceAt(0) {
                                                                header {
                                                                    title = (if (amount > 1) R.string.label_scan_results else R.string.label_scan_result).getString().replace("||AMOUNT||", amount.toString())
                                                                }
                                                            }
                                                        } else {
                                                            adapter.add {
                                                                header {
                                                                    title = R.string.label_scan_result.getString().replace("||AMOUNT||", amount.toString())
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Inserted at index 1, directly under the header, so
                                                    // the newest product shows first.
                                                    adapter.insertAt(1) {

                                                        article {
                                                            article = productView
                                                            onClicked {
                                                                this@ScanFragment.openArticleDetails(productView.productId, false)
                                                            }
                                                            onAddClicked {
                                                                this@ScanFragment.openArticleDetails(productView.productId, true)
                                                            }
                                                            onAlternativeClicked {
                                                                this@ScanFragment.activity?.showToast("${productView.name} alternative clicked")
                                                            }
                                                        }
                                                    }

                                                    // Announces success through a toast only when the
                                                    // session reports TalkBack enabled.
                                                    if (getSession().isTalkBackAvailableEnabled) activity?.showToast(R.string.label_scan_found.getString())
                                                } catch (e: Exception) {
                                                    e.logException()
                                                    // Any failure, including a search that returns no
                                                    // catalog entry, ends here.
                                                    showScanError()
                                                } finally {
                                                    // Runs after success or failure, so the 2000 ms
                                                    // pause before the next lookup always applies.
                                                    Handler(Looper.getMainLooper()).postDelayed({
                                                        isScanning = false
                                                    }, 2000)
                                                }
                                            }
                                        } else {
                                            activity?.showToast(R.string.label_scan_already_found.getString())
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Updated for every result that carries an autofocus state, whether or not a scan
                // started.
                previousResultState = state
            }
        }

        // The error text is shown for 1500 ms. It uses view?. so that hiding does nothing if the
        // view is gone by then.
        fun showScanError() {
            view?.findViewById<PaintCodeTextView>(R.id.tv_scan_error)?.show()

            GlobalScope.launch(Dispatchers.Main) {
                delay(1500)
                view?.findViewById<PaintCodeTextView>(R.id.tv_scan_error)?.hide()
            }

            if (getSession().isTalkBackAvailableEnabled) activity?.showToast(R.string.label_scan_not_found.getString())
        }

        override fun onCaptureProgressed(
                session: CameraCaptureSession,
                request: CaptureRequest,
                partialResult: CaptureResult
        ) {
            // Partial results go through process as well, so a focus change is noticed as soon as
            // it is reported. previousResultState stops the matching total result from scanning
            // the same frame again.
            process(partialResult)
        }

        override fun onCaptureCompleted(
                session: CameraCaptureSession,
                request: CaptureRequest,
                result: TotalCaptureResult
        ) {
            process(result)
        }
    }

    private var scannedAdapter: CogoListAdapter? = null

    /**
     * Created from the RecyclerView on first access and cached until onDestroyView clears it. It
     * assumes a view exists, so it is used only on the main-thread path after a lookup.
     */
    val adapter: CogoListAdapter
        get() = scannedAdapter ?: requireView().findViewById<RecyclerView>(R.id.rv_scanned_products).cogoList().also { scannedAdapter = it }

    /**
     * Holds the padded codes of products already added in this fragment's current view.
     */
    val scannedProducts = mutableListOf<String>()
}
