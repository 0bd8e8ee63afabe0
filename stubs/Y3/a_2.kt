// Stand-in for the ML Kit barcode scanner client (not served): process() hands each frame on to ZXing's decoder
// (com.google.zxing:core) and answers with a real Play-services Task, as the ML Kit client does.
package Y3

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.io.Closeable
import z.P_2

/** Reads QR codes; the task's result lists the raw text of each code found (empty when the frame holds none). */
class a_2 : Closeable {
    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE)))
    }

    fun process(image: P_2): Task<List<String>> {
        val result = TaskCompletionSource<List<String>>()
        val source = PlanarYUVLuminanceSource(
            image.luminance, image.width, image.height, 0, 0, image.width, image.height, false,
        )
        try {
            // decodeWithState yields at most one result, so the list never holds more than one
            // code, while ML Kit lists every barcode it finds.
            result.setResult(listOf(reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text))
        } catch (_: NotFoundException) {
            result.setResult(emptyList())
        } catch (e: Exception) {
            result.setException(e)
        } finally {
            reader.reset()
        }
        return result.task
    }

    override fun close() {
        reader.reset()
    }
}
