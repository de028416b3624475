/*
 * Returns the count of pending uploads from the recording upload queue's DAO.
 */
package app.recording

import com.quadetec.mobilego.service.HeartbeatService

class PendingUploadFlush(
    private val service: HeartbeatService
) {
    suspend fun run(): Int {
        return service.recordingUploadQueueRepository.dao.countPending()
    }
}
