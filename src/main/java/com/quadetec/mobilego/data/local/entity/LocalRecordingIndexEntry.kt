/*
 * Room entity for one row of local_recording_index: a recording file seen on the device by the
 * OEM folder scan, keyed by its lower-cased name and size, with the call time and phone number
 * read from its name so that a finished call can be matched to a recording without walking the
 * folders again.
 */
package com.quadetec.mobilego.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "local_recording_index",
    indices = [Index(value = ["recordingEpoch"]), Index(value = ["normalizedPhone"])]
)
data class LocalRecordingIndexEntry(
    // "<lower-case file name>_<size in bytes>"; a rescan of the same file replaces its row.
    @PrimaryKey
    @JvmField val fileKey: String,
    @JvmField val displayName: String,
    @JvmField val filePath: String,
    @JvmField val sizeBytes: Long,
    @JvmField val sourceLastModifiedMs: Long,
    // Recording start parsed from the file name, or 0 when the name has no usable time.
    @JvmField val recordingEpoch: Long,
    @JvmField val normalizedPhone: String? = null,
    @JvmField val brandHint: String? = null,
    @JvmField val status: Int = 0,
    @JvmField val indexedAtMs: Long
)
