/*
 * The outcome of preparing a picked profile photo for upload (TaskAdapter.onPhotoPicked): a
 * ready JPEG in the cache directory with its size, a source or result over the size limit, or a
 * pick that could not be decoded or written.
 */
package com.quadetec.mobilego.util

import java.io.File

sealed class PickAndPrepareProfilePhotoResult {
    /** The upload-ready JPEG and its length in bytes. */
    data class ReadyState(val file: File, val bytes: Long) : PickAndPrepareProfilePhotoResult()

    /** The source, or the compressed result, is larger than the upload allows. */
    object OversizedResult : PickAndPrepareProfilePhotoResult()

    /** The image could not be decoded, or the output file is missing or empty. */
    object FailedResult : PickAndPrepareProfilePhotoResult()
}
