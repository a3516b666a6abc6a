/*
 * Scores a bitmap with a TensorFlow Lite model read from the app's assets. The first getInstance
 * call builds the single detector, whose init memory-maps nsfw.tflite and keeps the interpreter in
 * the companion. computeNsfwScore scales the image to 256x256, crops the central 224x224 block,
 * writes its pixels as offset float channels into a direct buffer and runs the interpreter under a
 * lock. If the model did not load, scoring returns NaN instead of running.
 */
package ads

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import app.nsfw.result.CovertBitmapResultBean
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import kotlin.math.max
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.gpu.GpuDelegate

class NsfwDetector private constructor(context: Context) {

    companion object {
        private var instance: NsfwDetector? = null

        /**
         * Kept in the companion, so it is set once by the single instance's init block and read by
         * every computeNsfwScore call; it stays null if loading failed.
         */
        private var interpreter: Interpreter? = null

        @JvmStatic
        fun getInstance(context: Context): NsfwDetector {
            // The instance is created on the first call; later calls return it and ignore their
            // context argument.
            if (instance == null) {
                instance = NsfwDetector(context)
            }
            return instance!!
        }
    }

    init {
        // Asks for four threads, a GPU delegate and FP16 math for FP32 operations; the interpreter
        // is built with these options below.
        val options = Interpreter.Options().apply {
            setNumThreads(4)
            addDelegate(GpuDelegate())
            setAllowBufferHandleOutput(true)
            setAllowFp16PrecisionForFp32(true)
        }
        try {
            // openFd gives the asset's place inside the APK, so the model is mapped read-only from
            // startOffset for declaredLength bytes rather than copied; an IOException here is
            // printed and leaves interpreter null.
            val fileDescriptor = context.assets.openFd("nsfw.tflite")
            val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
            val fileChannel = inputStream.channel
            val startOffset = fileDescriptor.startOffset
            val declaredLength = fileDescriptor.declaredLength
            val modelBuffer: MappedByteBuffer =
                fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength)
            interpreter = Interpreter(modelBuffer, options)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    fun computeNsfwScore(image: Bitmap): Float {
        val compressedBitmapOutput = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, compressedBitmapOutput)
        try {
            compressedBitmapOutput.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val scaledImage: Bitmap = Bitmap.createScaledBitmap(image, 256, 256, true)

        // One image of 224x224 pixels with 3 channels of 4-byte floats is 602112 bytes, which the
        // loop below fills exactly (50176 pixels times 12 bytes).
        val inputBytes = ByteBuffer.allocateDirect(1 * 224 * 224 * 3 * 4)
        inputBytes.order(ByteOrder.LITTLE_ENDIAN)
        val allocationTime = SystemClock.uptimeMillis()
        inputBytes.rewind()

        val argbValues = IntArray(224 * 224)
        // For the 256x256 scaled image both offsets are (256 - 224) / 2 = 16, so the central
        // 224x224 block is read with a row stride of 224.
        scaledImage.getPixels(
            argbValues, 0, 224,
            max((scaledImage.height - 224) / 2, 0),  //borderH
            max((scaledImage.width - 224) / 2, 0),  //borderW
            224, 224
        )
        var pixel = 0
        while (pixel < 224 * 224) {
            val pixelValue = argbValues[pixel]
            val blue = Color.blue(pixelValue)
            val green = Color.green(pixelValue)
            val red = Color.red(pixelValue)
            // Channels go in blue, green, red order, each minus a fixed offset; for red 200, green
            // 100 and blue 50 the floats written are -54, -17 and 77.
            inputBytes.putFloat((blue - 104).toFloat())
            inputBytes.putFloat((green - 117).toFloat())
            inputBytes.putFloat((red - 123).toFloat())
            pixel++
        }

        val endTime = SystemClock.uptimeMillis()
        val timeCost = endTime - allocationTime
        val convertedBitmapResult = CovertBitmapResultBean(inputBytes, timeCost)
        // The lock serializes runs on the shared interpreter; the output is a 1x2 float array and
        // its second value is returned.
        synchronized(this){
            val res = Array(1) { FloatArray(2) }
            val imgData: ByteBuffer? = convertedBitmapResult.imgData
            val model = interpreter ?: return Float.NaN
            model.run(imgData, res)
            return res[0][1]
        }

    }
}
