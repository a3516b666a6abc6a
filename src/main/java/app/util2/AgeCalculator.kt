/*
 * Groups static helpers for age and relative-time text, debug names for objects, a Guava-style
 * verify and coroutine start helpers, plus a stack-trace trimmer on instances. startCoroutine
 * resumes a block through its interceptor and reports a failure at start to the completion.
 * undispatchedResult runs a block on the caller's thread and turns its return value into a
 * suspended or completed state. trim stands apart from the rest and removes back-to-back repeats
 * of a run of frames.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.util2

import android.content.Context
import app.trace.StackTraceTrimmer
import com.google.common.base.VerifyException
import results.AuthUtils
import outcomes.Outcomes
import callbacks.LoadFailureListener
import intrinsics.CoroutineMarkers
import intrinsics.CoroutineStarts
import java.lang.reflect.Field
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.resumeCancellableWith
import functions.UnaryBlock
import functions.BinaryBlock
import jobs.JobStates
import jobs.FailedState
import com.google.common.base.Strings
import vn.norneto.binh.foreveralone.R

class AgeCalculator() : StackTraceTrimmer {

    companion object {
        @JvmStatic
        fun calculateAge(dateStr: String?): String {
            // SimpleDateFormat is lenient by default, so 31/02/2000 rolls forward into March
            // instead of failing; a null or unparsable string throws, is caught below, and the
            // method returns "18".
            val dateFormat = SimpleDateFormat("dd/MM/yyyy")

            try {
                val date = dateFormat.parse(dateStr)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date!!.time
                val today = Calendar.getInstance()
                val selectedDate = Calendar.getInstance()
                selectedDate.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                // Example: born 15/06/2000 with today 10/06/2024 gives 24, and the day check below
                // lowers it to 23.
                var age = today.get(Calendar.YEAR) - selectedDate.get(Calendar.YEAR)
                // 今年的生日还没到时减一岁
                if (today.get(Calendar.MONTH) < selectedDate.get(Calendar.MONTH) ||
                    (today.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH) &&
                            today.get(Calendar.DAY_OF_MONTH) < selectedDate.get(Calendar.DAY_OF_MONTH))
                ) {
                    age--
                }
                return age.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "18"
        }

        @JvmStatic
        fun simpleClassName(o: Any): String {
            return o.javaClass.simpleName
        }

        @JvmStatic
        fun identityHash(o: Any): String {
            return Integer.toHexString(System.identityHashCode(o))
        }

        @JvmStatic
        fun startCoroutine(
            block: BinaryBlock<*, *, *>,
            receiver: Any?,
            completion: LoadFailureListener<*>,
            context: UnaryBlock<*, *>?,
            flag: Int
        ) {
            try {
                // Wraps the block as an unintercepted continuation over receiver and completion,
                // passes it through its interceptor and resumes it with Unit so that it starts; if
                // any step throws, the completion gets the failure and the exception is still
                // rethrown.
                CoroutineStarts.intercepted(CoroutineStarts.createUnintercepted(block, receiver, completion))
                    .resumeCancellableWith(Result.success(Unit), null)
            } catch (e: Throwable) {
                completion.resumeWith(AuthUtils.failure(e))
                throw e
            }
        }

        @JvmStatic
        fun undispatchedResult(coroutine: ScopeCoroutine<*>, receiver: Any?, block: BinaryBlock<*, *, *>): Any? {
            var startResult: Any? = null
            try {
                // Runs the block at once on the current thread with the coroutine as its
                // continuation; a thrown exception becomes a FailedState so it takes the same
                // completion path as a normal result.
                startResult = (block as BinaryBlock<Any?, Any?, Any?>).invoke(receiver, coroutine)
            } catch (e: Throwable) {
                startResult = FailedState(e)
            }
            if (startResult === CoroutineMarkers.COROUTINE_SUSPENDED) {
                return CoroutineMarkers.COROUTINE_SUSPENDED
            }

            // 尝试以该结果完成协程，尚未完成时挂起
            val state = coroutine.makeCompletingOnce(startResult)
            // COMPLETING_WAITING means the job is still waiting for children, so the caller is
            // told to suspend; a failed final state rethrows its cause, and any other state is
            // unboxed into the plain result.
            if (state === JobStates.COMPLETING_WAITING) {
                return CoroutineMarkers.COROUTINE_SUSPENDED
            }
            // 已完成执行，获取结果
            if (state is FailedState)
                throw state.cause
            return JobStates.unboxState(state)
        }

        /**
         * A DispatchedContinuation uses their own toString. Anything else gets "toString@hash", falling
         * back to the class name when toString throws.
         */
        @JvmStatic
        fun safeToString(completion: LoadFailureListener<*>): String {
            return if (completion is kotlinx.coroutines.internal.DispatchedContinuation<*>) {
                completion.toString()
            } else {
                // If the completion's toString throws, the failure is caught as a result value,
                // and the class name with the identity hash is used instead.
                val result = runCatching {
                    "${completion}@${identityHash(completion)}"
                }.getOrElse {
                    AuthUtils.failure(it)
                }
                (if (Outcomes.exceptionOf(result) != null) {
                    completion::class.java.name + "@" + identityHash(completion)
                } else {
                    result
                }) as String
            }
        }

        @JvmStatic
        fun formatRelativeTime(timestamp: Long, context: Context): String {
            // Every unit is cut down by integer division: a diff of 90 minutes gives minutes 90,
            // hours 1 and days 0, so the singular hour template gets 1. A timestamp in the future
            // gives negative values and ends at just now.
            val diff = System.currentTimeMillis() - timestamp
            val seconds = diff / 1000
            val minutes = seconds / 60
            val hours = minutes / 60
            val days = hours / 24

            // Exactly seven full days still uses the days template; only 8 or more switch to a
            // locale date-time string.
            if (days > 7) { // 超过一周则显示具体日期
                val dateFormat = DateFormat.getDateTimeInstance(
                    DateFormat.LONG,  // 长日期格式
                    DateFormat.MEDIUM,  // 中等时间格式
                    Locale.getDefault()
                )
                val date = Date()
                date.time = timestamp
                return dateFormat.format(date)
            }

            return when {
                days > 1 -> String.format(context.getString(R.string.time_days_template), days)
                days == 1L -> String.format(context.getString(R.string.time_day_template), days)
                hours > 1 -> String.format(context.getString(R.string.time_hours_template), hours)
                hours == 1L -> String.format(context.getString(R.string.time_hour_template), hours)
                minutes > 1 -> String.format(context.getString(R.string.time_minutes_template), minutes)
                minutes == 1L -> String.format(context.getString(R.string.time_minute_template), minutes)
                else -> context.getString(R.string.time_just_now)
            }
        }

        @JvmStatic
        fun verify(expression: Boolean, errorMessageTemplate: String?, errorMessageArg: Any?) {
            if (!expression) {
                // Throws only when the expression is false, with a message built by Guava's
                // lenientFormat from the template and the one argument.
                throw VerifyException(Strings.lenientFormat(errorMessageTemplate, errorMessageArg))
            }
        }
    }


    /**
     * Both secondary constructors delegate to the empty primary one and do not store their
     * arguments.
     */
    constructor(value: Int) : this()

    constructor(field: Field) : this()

    /**
     * seen holds each frame's latest index. When a frame comes back at i after index j and frames
     * j..i-1 repeat right away from i, that span counts as one repetition. It is copied while
     * repeatCount is below 10 and skipped after that, and i jumps past it. Any other frame is
     * copied and sets repeatCount back to 1, so a run keeps at most ten copies of its span. If
     * nothing was dropped, the original array is returned.
     */
    override fun trim(elements: Array<out StackTraceElement>): Array<out StackTraceElement> {
        val seen = mutableMapOf<StackTraceElement, Int>()
        val result = mutableListOf<StackTraceElement>()
        var repeatCount = 1

        var i = 0
        while (i < elements.size) {
            val current = elements[i]
            val lasteqral = seen[current]
            var last = i

            // 检查从上次出现位置到当前位置的片段是否紧接着再次出现
            val isRepetition = lasteqral != null &&
                    i + (i - lasteqral) <= elements.size &&
                    (0 until (i - lasteqral)).all { offset ->
                        elements[lasteqral + offset] == elements[i + offset]
                    }

            if (isRepetition) {
                val span = i - lasteqral!!
                // 重复次数未达到 10 次时保留该片段
                if (repeatCount < 10) {
                    for (offset in 0 until span) {
                        result.add(elements[i + offset])
                    }
                    repeatCount++
                }
                // 跳过整个重复片段
                last = i + span - 1
            } else {
                result.add(current)
                repeatCount = 1
            }

            seen[current] = i
            i = last + 1
        }

        // 没有删除任何元素时返回原数组
        return if (result.size < elements.size) result.toTypedArray() else elements
    }
}
