/*
 * Small static helpers: an addSuppressed guard, a Long-to-Int clamp and a lookup from a birthday's
 * month and day to a zodiac symbol.
 */
package app.date

import java.util.Calendar
import java.util.Date
import platform.PlatformSupport

object DateUtils {
    @JvmStatic
    fun addSuppressed(t1: Throwable, exception: Throwable) {
        // Skips the call when both arguments are the same throwable, because a throwable cannot
        // suppress itself.
        if (t1 !== exception) {
            PlatformSupport.current.addSuppressed(t1, exception)
        }
    }

    @JvmStatic
    fun clampToInt(value: Long): Int = when {
        value > Int.MAX_VALUE -> Int.MAX_VALUE
        value < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> value.toInt()
    }

    @JvmStatic
    fun zodiacSign(birthday: Date): String {
        // Reads the date in the default time zone; Calendar.MONTH is zero-based, so 0 is January.
        val calendar = Calendar.getInstance()
        calendar.time = birthday
        return when {
            // Each month has one cutoff day, and days before it get the earlier sign: March 21
            // (month 2, day 21) gives ♈ and March 20 gives ♓. Any month value outside 0..11 gives
            // an empty string.
            calendar[Calendar.MONTH] == 0 -> if (calendar[Calendar.DAY_OF_MONTH] < 20) "♑" else "♒"
            calendar[Calendar.MONTH] == 1 -> if (calendar[Calendar.DAY_OF_MONTH] < 19) "♒" else "♓"
            calendar[Calendar.MONTH] == 2 -> if (calendar[Calendar.DAY_OF_MONTH] < 21) "♓" else "♈"
            calendar[Calendar.MONTH] == 3 -> if (calendar[Calendar.DAY_OF_MONTH] < 20) "♈" else "♉"
            calendar[Calendar.MONTH] == 4 -> if (calendar[Calendar.DAY_OF_MONTH] < 21) "♉" else "♊"
            calendar[Calendar.MONTH] == 5 -> if (calendar[Calendar.DAY_OF_MONTH] < 21) "♊" else "♋"
            calendar[Calendar.MONTH] == 6 -> if (calendar[Calendar.DAY_OF_MONTH] < 23) "♋" else "♌"
            calendar[Calendar.MONTH] == 7 -> if (calendar[Calendar.DAY_OF_MONTH] < 23) "♌" else "♍"
            calendar[Calendar.MONTH] == 8 -> if (calendar[Calendar.DAY_OF_MONTH] < 23) "♍" else "♎"
            calendar[Calendar.MONTH] == 9 -> if (calendar[Calendar.DAY_OF_MONTH] < 23) "♎" else "♏"
            calendar[Calendar.MONTH] == 10 -> if (calendar[Calendar.DAY_OF_MONTH] < 22) "♏" else "♐"
            calendar[Calendar.MONTH] == 11 -> if (calendar[Calendar.DAY_OF_MONTH] < 22) "♐" else "♑"
            else -> ""
        }
    }
}
