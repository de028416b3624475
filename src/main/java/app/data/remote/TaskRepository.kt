/*
 * Turns task API calls into result objects so that callers receive an ErrorResult instead of an
 * exception. Each suspend method makes one request and maps a successful non-null body to
 * SuccessResult. Any other outcome, including a caught exception, becomes ErrorResult with a fixed
 * message or the exception message.
 */
package app.data.remote

import calling.api.SimCallingApi2
import result.ErrorResult
import result.SuccessResult

class TaskRepository(
    private val api: SimCallingApi2
) {

    suspend fun loadTasks(filter: String) =
        try {
            // The caller's filter string is sent as the status, and the request asks for at most
            // 50 tasks.
            val response = api.getTasks(
                filter,
                50
            )

            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult("Failed to load tasks")
            } else {
                ErrorResult("Server error while loading tasks")
            }

        } catch (e: Exception) {
            // If the caught exception has no message, the generic network text is used.
            ErrorResult(
                e.message ?: "Network error"
            )
        }


    suspend fun completeTask(taskId: Long, notes: String) =
        try {
            val response = api.completeTask(taskId, notes)
            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult("Failed to complete task")
            } else {
                // Here a non-success status is handled the same way as success, so any non-null
                // body still yields SuccessResult.
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult("Failed to complete task")
            }

        } catch (e: Exception) {
            ErrorResult(
                e.message ?: "Network error"
            )
        }

    suspend fun loadEscalations() =
        try {
            // The argument is always the constant 1.
            val response = api.getEscalations(1)

            if (response.isSuccessful) {
                response.body()?.let { SuccessResult(it) }
                    ?: ErrorResult("Failed to load escalations")
            } else {
                ErrorResult("Server error while loading escalations")
            }

        } catch (e: Exception) {
            ErrorResult(
                e.message ?: "Network error"
            )
        }

}
