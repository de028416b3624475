/*
 * Fetches call-log analysis data from SimCallingApi and returns either a TaggedObjectPayload
 * wrapping the response's data or a MessageWithCauseException with a message. Every fetch goes
 * through safeCall, so callers get a plain Any and never a thrown exception.
 */
package app.calllog

import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.response.PcaDetailResponse
import com.quadetec.mobilego.data.remote.models.response.PcaListPageResponse
import com.quadetec.mobilego.data.remote.models.response.PcaStatsResponse
import com.quadetec.mobilego.util.Result
import com.quadetec.mobilego.util.TaggedPayload
import com.quadetec.mobilego.util.MessageWithCauseException
import com.quadetec.mobilego.util.TaggedObjectPayload

class PcaRepository(val api: SimCallingApi) {

    suspend fun fetchPcaByCallLog(callLogId: Long) = safeCall {
        val result = api.getPcaByCallLog(callLogId)
        // A missing body or null data throws, and safeCall turns that into an error result. A
        // blank server message falls back to the status code, so 404 gives "Request failed (404)".
        result.body()?.data ?: throw requestFailure(result.code(), result.body()?.message)
    }

    suspend fun fetchPcaDetail(pcaId: Long) = safeCall {
        val result = api.getPcaDetail(pcaId)
        result.body()?.data ?: throw requestFailure(result.code(), result.body()?.message)
    }

    suspend fun fetchPcaResults(page: Int) = safeCall {
        // Pages always hold 20 items.
        val result = api.getPcaResults(page, 20, null)
        result.body()?.data ?: throw requestFailure(result.code(), result.body()?.message)
    }

    suspend fun fetchPcaStats() = safeCall {
        val result = api.getPcaStats()
        result.body()?.data ?: throw requestFailure(result.code(), result.body()?.message)
    }

    // The same four fetches as typed results, for PcaViewModel: Result.Success with the data, or
    // Result.Error with the failure's message.
    suspend fun getStats(): Result<PcaStatsResponse> = typed(fetchPcaStats())

    suspend fun getList(page: Int): Result<PcaListPageResponse> = typed(fetchPcaResults(page))

    // Addressed by PCA result id (PcaDetailActivity passes its pca id).
    suspend fun getByCall(pcaId: Long): Result<PcaDetailResponse> = typed(fetchPcaDetail(pcaId))

    suspend fun getByCallLog(callLogId: Long): Result<PcaDetailResponse> = typed(fetchPcaByCallLog(callLogId))

    @Suppress("UNCHECKED_CAST")
    private fun <T> typed(outcome: Any): Result<T> = when (outcome) {
        is TaggedObjectPayload -> Result.Success(outcome.value as T)
        is TaggedPayload -> Result.Error(outcome.message ?: "Request failed")
        else -> Result.Error("Request failed")
    }

    // Wraps the data on success; any exception becomes an error result carrying its message.
    private suspend inline fun <T : Any> safeCall(crossinline block: suspend () -> T): Any =
        try {
            TaggedObjectPayload(block())
        } catch (e: Exception) {
            MessageWithCauseException(e.message ?: "Request failed")
        }

    companion object {
        private fun requestFailure(code: Int, message: String?): Exception =
            Exception(message?.takeIf(String::isNotBlank) ?: "Request failed ($code)")
    }
}
