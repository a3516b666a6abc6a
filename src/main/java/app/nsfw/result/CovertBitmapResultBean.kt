/*
 * Pairs a converted image buffer with the time the conversion took, with equality and hashing over
 * both fields.
 */
package app.nsfw.result

import java.nio.ByteBuffer

class CovertBitmapResultBean(
    val imgData: ByteBuffer?,
    private val exceTime: Long
) {
    override fun toString(): String {
        return "CovertBitmapResultBean(imgData=$imgData, exceTime=$exceTime)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CovertBitmapResultBean) return false

        // ByteBuffer equality and hash use the bytes between position and limit, so the result
        // changes as the buffer's position moves.
        if (imgData != other.imgData) return false
        if (exceTime != other.exceTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imgData?.hashCode() ?: 0
        result = 31 * result + exceTime.hashCode()
        return result
    }


}
