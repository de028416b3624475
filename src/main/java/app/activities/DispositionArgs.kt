package app.activities

/** What the disposition screen needs to open for one finished call. */
data class DispositionArgs(
    val callId: Long,
    val durationMs: Long,
    val status: String,
    val simId: Long?,
    val subscriptionId: Long?,
    val phoneNumber: String,
)
