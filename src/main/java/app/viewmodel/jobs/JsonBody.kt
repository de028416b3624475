/*
 * The SIM-calling API returns untyped bodies (Gson maps). decodeAs turns such a body into the
 * reply type a job reads, through Gson's JSON tree; a body already of that type is returned as is,
 * and one that does not fit gives null.
 */
package app.viewmodel.jobs

import com.google.gson.Gson

internal val jobGson = Gson()

internal inline fun <reified T> Any.decodeAs(): T? =
    this as? T ?: try {
        jobGson.fromJson(jobGson.toJsonTree(this), T::class.java)
    } catch (e: RuntimeException) {
        null
    }
