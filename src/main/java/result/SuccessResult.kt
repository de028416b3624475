/*
 * Successful UiResult built by the repositories from a response body; screens and jobs treat it
 * as the StatusResult it extends.
 */
package result

import app.result.StatusResult

class SuccessResult<out T>(data: T) : StatusResult<T>(data) {
    override fun toString(): String = "SuccessResult(data=$data)"
}
