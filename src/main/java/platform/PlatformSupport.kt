package platform

// The JVM's own suppressed-exception support, as app.date.DateUtils names it.
class PlatformSupport {
    /**
     * exception is added to cause's suppressed list.
     */
    fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    companion object {
        // One shared instance.
        @JvmField
        val current = PlatformSupport()
    }
}
