// Stand-in for the device camera (CameraX's camera provider, preview and image analysis are not used here): a plain
// camera that "sees" a picture and hands it, frame after frame, to the analyzer bound to it, as 8-bit luminance
// frames (z.P_2, the ImageProxy stand-in). The picture is set by a test (`scene`) or, for a run, read from the image
// file the setting `quadanor.camera.image` names. The preview shows the picture.
package camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService
import z.P_2

object StandInCamera {
    /** Time between two frames, as a slow camera delivers them. */
    private const val FRAME_INTERVAL_MS = 100L

    /** What the camera sees; null falls back to the image file of the setting, else no frames come. */
    @Volatile
    var scene: Bitmap? = null

    private fun currentScene(): Bitmap? =
        scene ?: System.getProperty("quadanor.camera.image")?.let { BitmapFactory.decodeFile(it) }

    /** The preview surface: shows the picture the camera sees. */
    fun preview(ctx: Context): ImageView = ImageView(ctx).apply { setImageBitmap(currentScene()) }

    /**
     * Starts the camera for [owner]: until the owner is destroyed or [executor] is shut down, each frame
     * goes to [analyzer] on [executor]. The analyzer closes each frame when done with it.
     */
    fun bindToLifecycle(owner: LifecycleOwner, executor: ExecutorService, analyzer: (P_2) -> Unit) {
        var running = true
        // Frames stop only on ON_DESTROY, so they keep coming while the owner is stopped. CameraX,
        // in contrast, runs bound use cases only while the lifecycle is at least STARTED.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) running = false
        })
        executor.execute {
            while (running && !executor.isShutdown) {
                currentScene()?.let { analyzer(frameOf(it)) }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS)
                } catch (_: InterruptedException) {
                    return@execute
                }
            }
        }
    }

    /** The picture as one luminance frame (ITU-R BT.601 weights). */
    private fun frameOf(picture: Bitmap): P_2 {
        val width = picture.width
        val height = picture.height
        val pixels = IntArray(width * height)
        picture.getPixels(pixels, 0, width, 0, 0, width, height)
        val luminance = ByteArray(pixels.size) { i ->
            val p = pixels[i]
            (((p shr 16 and 0xFF) * 299 + (p shr 8 and 0xFF) * 587 + (p and 0xFF) * 114) / 1000).toByte()
        }
        return P_2(width, height, luminance)
    }
}
