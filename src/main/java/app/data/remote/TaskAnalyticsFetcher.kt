/*
 * Wraps one task-analytics request in a result object: a thrown exception or a non-success status
 * becomes an ErrorResult, and a successful non-null body becomes a SuccessResult.
 */
package app.data.remote

import calling.api.SimCallingApi2
import result.ErrorResult
import result.SuccessResult

class TaskAnalyticsFetcher(
    private val api: SimCallingApi2
) {
    suspend fun fetchTaskAnalytics(taskId: String) = try {
        val response = api.getTaskAnalytics(taskId, null, null, null, null)

        if (!response.isSuccessful) {
            ErrorResult("Server error while fetching task analytics")
        } else {
            // A successful response with a null body is still reported as an error, with its own
            // message.
            response.body()?.let { SuccessResult(it) }
                ?: ErrorResult("Failed to fetch task analytics")
        }
    } catch (e: Exception) {
        ErrorResult(
            e.message ?: "Network error"
        )
    }
}
