/*
 * Room entity for one row of pending_recording_uploads: a recording file waiting to be uploaded
 * for a call, with its retry state. The fourteen columns appear in the same order as the
 * constructor parameters, which is the order the generated DAO code reads them from a cursor.
 * Fields are exposed as JVM fields because the Java adapters and DAO code read them directly.
 */
package com.quadetec.mobilego.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "pending_recording_uploads",
    indices = [Index(value = ["callId", "uploadType"]), Index(value = ["status"])]
)
data class PendingRecordingUpload(
    @PrimaryKey(autoGenerate = true)
    @JvmField val id: Long = 0L,
    // Server id of the call the recording belongs to.
    @JvmField val callId: Long,
    // "sim_call" for SIM calls; any other value is a mobile call log upload.
    @JvmField val uploadType: String,
    // Where the recording was found before it was copied for upload; shown to the agent.
    @JvmField val originalFilePath: String? = null,
    @JvmField val filePath: String,
    @JvmField val audioSource: String,
    @JvmField val contactName: String? = null,
    @JvmField val createdAt: Long,
    @ColumnInfo(defaultValue = "0")
    @JvmField val retryCount: Int = 0,
    @JvmField val lastError: String? = null,
    // READY, PENDING, DETECTING, UPLOADING, FAILED or DONE.
    @ColumnInfo(defaultValue = "'PENDING'")
    @JvmField val status: String = "PENDING",
    @ColumnInfo(defaultValue = "0")
    @JvmField val nextAttemptAt: Long = 0L,
    @ColumnInfo(defaultValue = "0")
    @JvmField val claimedAt: Long = 0L,
    @ColumnInfo(defaultValue = "0")
    @JvmField val updatedAt: Long = 0L
)
