// Stand-in for androidx.camera.core.ImageProxy (the camera is a device; CameraX is not used here): one camera frame
// as plain 8-bit luminance rows, which is all the barcode reader (Y3.a_2) reads. close() hands the frame back, as
// the real proxy's close() does.
package z

class P_2(val width: Int, val height: Int, val luminance: ByteArray) : AutoCloseable {
    /** True once the frame was handed back. */
    var isClosed = false
        private set

    override fun close() {
        // Only sets a flag, unlike CameraX, whose close releases the image.
        isClosed = true
    }
}
