/*
 * Successful UiResult: the data the server returned, readable as data (field) or value.
 */
package app.result

import com.alsatra.simcalling.presentation.viewmodel.UiResult

open class StatusResult<out T>(@JvmField val data: T) : UiResult<T>() {
    val value: T
        get() = data

    override fun toString(): String = "StatusResult(data=$data)"
}
