/*
 * Runs one of several suspend fetches chosen by label against target: labels 0 to 3 call an Engage
 * API endpoint on an EngageRepository, and any other label recovers the recording upload queue on
 * a SimCallingApplication. Each Engage branch reads the Retrofit body, throws the exception built
 * by EngageRepository.toWhatsAppException when the body is missing, unsuccessful or has no data,
 * and otherwise returns the payload. The result type depends on the label, so callers must cast it
 * to match.
 */
package app.calllog

import com.quadetec.mobilego.SimCallingApplication
import com.quadetec.mobilego.data.remote.models.response.ApiResponse
import com.quadetec.mobilego.data.remote.models.response.EngageCatalogResponse
import com.quadetec.mobilego.data.remote.models.response.EngageConversationsResponse
import kotlin.coroutines.Continuation

    /**
     * target is cast on every branch, so it must be an EngageRepository for labels 0 to 3 and a
     * SimCallingApplication otherwise, or a ClassCastException is thrown.
     */
    class EngageFetchCoroutine(val label: Int, val target: Any) : suspend () -> Any? {
        /** The form the callers build: target first, an unused continuation, then the label. */
        constructor(target: Any, completion: Continuation<*>?, label: Int) : this(label, target)

        /** Runs the fetch chosen by label, so the object can be passed as a suspend block. */
        override suspend fun invoke(): Any? = invokeSuspend()

        suspend fun invokeSuspend(): Any? {
            when (this.label) {

                0 -> {
                    val response = ((target) as EngageRepository).api.getEngageCatalog()
                    val apiResponse = response.body() as ApiResponse<EngageCatalogResponse>?
                    if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                        throw EngageRepository.toWhatsAppException(
                            (target) as EngageRepository,
                            apiResponse?.message,
                            response.raw().code
                        )
                    }
                    // A successful payload whose template list is null yields an empty list, so
                    // this branch returns either a list or an exception, never null.
                    return apiResponse.data.templates ?: emptyList<Any>()
                }

                1 -> {
                    // Same check-then-unwrap pattern as label 0, with 100 passed to the
                    // conversations call and the same null-to-empty rule on the result.
                    val response = ((target) as EngageRepository).api.getEngageConversations(100)
                    val apiResponse = response.body() as ApiResponse<EngageConversationsResponse>?
                    if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                        throw EngageRepository.toWhatsAppException(
                            (target) as EngageRepository,
                            apiResponse?.message,
                            response.raw().code
                        )
                    }
                    return apiResponse.data.conversations ?: emptyList<Any>()
                }

                2 -> {
                    val response = ((target) as EngageRepository).api.getEngageGroups()
                    // Groups and stats bodies are read with a star type, so the raw data object is
                    // returned without unwrapping any field.
                    val apiResponse = response.body() as ApiResponse<*>?
                    if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                        throw EngageRepository.toWhatsAppException(
                            (target) as EngageRepository,
                            apiResponse?.message,
                            response.raw().code
                        )
                    }
                    return apiResponse.data
                }

                3 -> {
                    val response = ((target) as EngageRepository).api.getEngageStats()
                    val apiResponse = response.body() as ApiResponse<*>?
                    if (apiResponse == null || !apiResponse.success || apiResponse.data == null) {
                        throw EngageRepository.toWhatsAppException(
                            (target) as EngageRepository,
                            apiResponse?.message,
                            response.raw().code
                        )
                    }
                    return apiResponse.data
                }

                else -> {
                    val application = (target) as SimCallingApplication
                    val callRepository: CallRepository = application.dataStore
                    // The result of the recovery call is returned unchanged, with includeUploading
                    // set to true.
                    return callRepository.recoverRecordingUploadQueueClaims(includeUploading = true)
                }
            }
        }
    }
