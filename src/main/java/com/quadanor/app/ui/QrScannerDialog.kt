package com.quadanor.app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import camera.StandInCamera
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.quadanor.app.R
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import s0.runComposable

/** Side of a drawn QR code in pixels, before the layout scales it. */
private const val QR_SIZE_PX = 512

/** [text] drawn as a QR code, black modules on white; null when the text does not fit one. */
fun qrBitmap(text: String): Bitmap? {
    val matrix = runCatching { QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE_PX, QR_SIZE_PX) }.getOrNull()
        ?: return null
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
    }
    val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, matrix.width, 0, 0, matrix.width, matrix.height)
    return bitmap
}

/**
 * Scans a QR code with the camera and hands its text to [onResult] (once); asks for the camera
 * permission first and, when it was refused, offers the app's settings.
 */
@Composable
fun QrScannerDialog(onResult: (String) -> Unit, onDismiss: () -> Unit) =
    rerunQrScannerDialog(onResult, onDismiss, 0, currentComposer, 0)

/** Compiled-form entry of [QrScannerDialog]; [ScreenContentDispatcher] kind 5 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun rerunQrScannerDialog(onResult: (String) -> Unit, onDismiss: () -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(-1385224441)
    runComposable(restart) { QrScannerContent(onResult, onDismiss) }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (ScreenContentDispatcher(changed or 1, 5, onResult, onDismiss) as (Composer, Int) -> Unit)
    )
}

@Composable
private fun QrScannerContent(onResult: (String) -> Unit, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val texts = `ComposableSingletons$QrScannerDialogKt`
    val granted = remember {
        mutableStateOf(ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    }
    val refused = remember { mutableStateOf(false) }
    val askPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        StateCallbackThunk(granted, refused, 3) as (Boolean) -> Unit,
    )
    LaunchedEffect(Unit) { if (!granted.value) askPermission.launch(Manifest.permission.CAMERA) }

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = AppColors.bgCard) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                when {
                    granted.value -> {
                        Text(stringResource(R.string.qr_scan_hint), color = AppColors.text, fontSize = 15.sp)
                        CameraPreview(onResult)
                    }
                    refused.value -> {
                        Text(stringResource(R.string.qr_permission_title), color = AppColors.text, fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold)
                        Text(stringResource(R.string.qr_permission_body), color = AppColors.muted, fontSize = 14.sp)
                        @Suppress("UNCHECKED_CAST")
                        TextButton(
                            onClick = ContextActionSupplier(ctx, 0) as () -> Unit,
                            content = texts.lambda_1 as @Composable RowScope.() -> Unit,
                        )
                    }
                }
                @Suppress("UNCHECKED_CAST")
                TextButton(onClick = onDismiss, content = texts.lambda_2 as @Composable RowScope.() -> Unit)
            }
        }
    }
}

/** The camera's picture; each frame goes to the QR reader until one code was read. */
@Composable
internal fun CameraPreview(onResult: (String) -> Unit) = rerunCameraPreview(onResult, 0, currentComposer, 0)

/** Compiled-form entry of [CameraPreview]; [ComposableLambda] kind 0 re-enters it. */
@Suppress("UNUSED_PARAMETER")
fun rerunCameraPreview(onResult: (String) -> Unit, changed: Int, composer: Composer, force: Int) {
    val restart = composer.startRestartGroup(1017623180)
    runComposable(restart) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val executor = remember { Executors.newSingleThreadExecutor() }
        val reader = remember { Y3.a_2() }
        // Set by the first code read, so a code seen in several frames is handed on once.
        val delivered = remember { mutableStateOf(false) }
        DisposableEffect(Unit) { MultiActionHandler(4, executor, reader).invoke(this) as DisposableEffectResult }
        @Suppress("UNCHECKED_CAST")
        AndroidView(
            factory = PowerOrbLaunchHandler(executor, lifecycleOwner, delivered, reader, onResult) as (Context) -> View,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f),
        )
    }
    restart.endRestartGroup()?.updateScope(
        @Suppress("UNCHECKED_CAST")
        (ComposableLambda(changed or 1, 0, onResult) as (Composer, Int) -> Unit)
    )
}

/** The preview (PowerOrbLaunchHandler kind 1): binds the camera, each frame read by [reader]. */
fun createPreview(
    executor: ExecutorService,
    lifecycleOwner: LifecycleOwner,
    delivered: MutableState<Boolean>,
    reader: Y3.a_2,
    onResult: (String) -> Unit,
    ctx: Context,
): View {
    val preview = StandInCamera.preview(ctx)
    @Suppress("UNCHECKED_CAST")
    StandInCamera.bindToLifecycle(lifecycleOwner, executor) { frame ->
        reader.process(frame)
            .addOnSuccessListener(ScanCallbacks(ValueHandler(delivered, onResult)))
            .addOnCompleteListener(ScanCallbacks(frame) as OnCompleteListener<List<String>>)
    }
    return preview
}

/** Stops the camera's thread and the reader when the preview leaves (MultiActionHandler kind 4). */
fun createScannerEffect(executor: ExecutorService, reader: Y3.a_2, scope: DisposableEffectScope): DisposableEffectResult =
    scope.onDispose {
        executor.shutdown()
        reader.close()
    }

/** The codes read from one frame (ValueHandler kind 0): the first one is handed on, once. */
fun onBarcodes(delivered: MutableState<Boolean>, onResult: (String) -> Unit, codes: List<*>) {
    val code = codes.firstOrNull() as String? ?: return
    if (delivered.value) return
    delivered.value = true
    onResult(code)
}

/** A frame's read succeeded (ScanCallbacks): its codes go to [handler]. */
fun deliverResult(handler: ValueHandler, result: Any?) {
    handler.invoke(result)
}

/** A frame's read finished (ScanCallbacks): the frame goes back to the camera. */
@Suppress("UNUSED_PARAMETER")
fun closeProxy(frame: z.P_2, task: Task<*>) {
    frame.close()
}

/** The camera permission's answer (StateCallbackThunk kind 3). */
fun onPermissionResult(granted: MutableState<Boolean>, refused: MutableState<Boolean>, isGranted: Boolean) {
    granted.value = isGranted
    refused.value = !isGranted
}

/** "Open settings" after a refusal (ContextActionSupplier kind 0): this app's settings page. */
fun openAppSettingsAction(ctx: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", ctx.packageName, null))
    if (ctx !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ctx.startActivity(intent)
}
