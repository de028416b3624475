/*
 * Wraps each lead-related call on SimCallingApi in a try/catch and turns the HTTP response into
 * Result.Success or Result.Error, using the server's message when one is present. A call counts as
 * successful only when the HTTP status is successful and the body's success flag is true.
 * createLead and updateLead send failures through parseSaveError, which also sets existingLead, so
 * a caller can read existingLead right after a failed save. getLeads also fills PhoneNameCache as
 * a side effect.
 */
package app.calllog

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quadetec.mobilego.data.remote.api.SimCallingApi
import com.quadetec.mobilego.data.remote.models.request.AppendLeadNoteRequest
import com.quadetec.mobilego.data.remote.models.request.CreateLeadRequest
import com.quadetec.mobilego.data.remote.models.request.UpdateLeadRequest
import com.quadetec.mobilego.data.remote.models.response.ExistingLeadInfo
import com.quadetec.mobilego.data.remote.models.response.LeadFormOptionsResponse
import com.quadetec.mobilego.data.remote.models.response.LeadResponse
import com.quadetec.mobilego.data.remote.models.response.LsqClick2CallLogResponse as LsqClick2CallLogEntry
import com.quadetec.mobilego.util.PhoneNameCache
import com.quadetec.mobilego.util.Result

class LeadRepository(private val api: SimCallingApi) {

    /**
     * Cleared at the start of every parseSaveError call, so it only describes the latest failed
     * create or update; successful saves and the other calls leave it unchanged.
     */
    var existingLead: ExistingLeadInfo? = null
        private set

    private val gson = Gson()

    /**
     * A null data list on success becomes an empty list. Any thrown exception, such as a network
     * failure, becomes an Error carrying the exception message, or "Network error" if that message
     * is null.
     */
    suspend fun getLeads(search: String?): Result<List<LeadResponse>> {
        return try {
            val response = api.getLeads(search)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                val leads = body.data ?: emptyList()
                // Remember each lead's name by its phone number.
                for (lead in leads) {
                    PhoneNameCache.put(lead.phone, lead.name)
                }
                Result.Success(leads)
            } else {
                Result.Error(body?.message ?: "Failed to load leads")
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    /**
     * Even on success, body.data may be null, which is why the result type is nullable. The 404
     * check runs only after the success test has failed.
     */
    suspend fun getLead(leadId: Long): Result<LeadResponse?> {
        return try {
            val response = api.getLead(leadId)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.Success(body.data)
            } else if (response.code() == 404) {
                // A missing lead is not an error; it yields no lead.
                Result.Success(null)
            } else {
                Result.Error(body?.message ?: "Failed to load lead")
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    /**
     * Unlike getLeads, null data counts as a failure here, because the caller needs a non-null
     * options object.
     */
    suspend fun getLeadFormOptions(): Result<LeadFormOptionsResponse> {
        return try {
            val response = api.getLeadFormOptions()
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.Success(body.data)
            } else {
                Result.Error(body?.message ?: "Failed to load form options")
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    suspend fun createLead(request: CreateLeadRequest): Result<LeadResponse> {
        return try {
            val response = api.createLead(request)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.Success(body.data)
            } else {
                // The raw error body is read only on failure, because that text carries the
                // server's code and message for parseSaveError.
                val errorBody = response.errorBody()?.string()
                parseSaveError(errorBody, body?.message)
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    /**
     * Failures follow the same path as createLead, so a duplicate phone on update also fills
     * existingLead.
     */
    suspend fun updateLead(leadId: Long, request: UpdateLeadRequest): Result<LeadResponse> {
        return try {
            val response = api.updateLead(leadId, request)
            val body = response.body()
            if (response.isSuccessful && body?.success == true && body.data != null) {
                Result.Success(body.data)
            } else {
                val errorBody = response.errorBody()?.string()
                parseSaveError(errorBody, body?.message)
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    /**
     * Only the success flag matters here; any data in the response body is ignored.
     */
    suspend fun appendNote(leadId: Long, note: String): Result<Unit> {
        return try {
            val response = api.appendLeadNote(leadId, AppendLeadNoteRequest(note))
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.Success(Unit)
            } else {
                Result.Error(body?.message ?: "Failed to save note")
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    /**
     * minutes is passed to the API unchanged, and null data on success becomes an empty list.
     */
    suspend fun getLsqCallLogs(minutes: Int): Result<List<LsqClick2CallLogEntry>> {
        return try {
            val response = api.getLsqClick2CallLogs(minutes)
            val body = response.body()
            if (response.isSuccessful && body?.success == true) {
                Result.Success(body.data ?: emptyList())
            } else {
                Result.Error(body?.message ?: "Failed to load LSQ calls")
            }
        } catch (e: Exception) {
            Result.Error(e.message ?: "Network error")
        }
    }

    // Reads the server's error body; on a duplicate phone it also keeps the existing lead.
    fun parseSaveError(errorBody: String?, fallbackMessage: String?): Result.Error<LeadResponse> {
        existingLead = null
        if (errorBody.isNullOrBlank()) {
            return Result.Error(fallbackMessage ?: "Failed to save lead")
        }
        return try {
            val json = gson.fromJson(errorBody, JsonObject::class.java)
            val code = json.get("code")?.asString
            // The message comes from the JSON first, then from fallbackMessage, then from the
            // fixed text.
            val message = json.get("message")?.asString ?: fallbackMessage ?: "Failed to save lead"
            if (code == "duplicate_phone") {
                // If existing_lead is missing, existingLead stays null. If it cannot be parsed,
                // the assignment never completes and the catch block runs.
                existingLead = json.get("existing_lead")?.let {
                    gson.fromJson(it, ExistingLeadInfo::class.java)
                }
                if (existingLead != null) {
                    return Result.Error(message)
                }
            }
            Result.Error(message)
        } catch (_: Exception) {
            Result.Error(fallbackMessage ?: "Failed to save lead")
        }
    }
}
