/*
 * Fills a caller ID overlay card from a CallerIdResult: the name and masked number, a
 * call-direction badge, an avatar (contact photo, initial letter or icon), branding text, and the
 * close or missed-call actions. The three public show methods differ only in the CallType they
 * pass to bindOverlay. A layout counts as the mini variant when it contains btnOverlayHangup. That
 * check decides the status line, the card backgrounds and whether the avatar ripple runs. The
 * ripple is a MultiTaskRunnable posted on the main looper and kept in the avatar frame's tag,
 * where stopRippleAnimation reads it back, and every bind stops any earlier ripple first.
 */
package com.quadetec.mobilego.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.quadetec.mobilego.R
import androidx.core.widget.ImageViewCompat

/**
 * Binds the views of the caller ID overlay card and runs its avatar ripple animation.
 */
object CallerIdOverlay2 {
    /**
     * Ripple runnables are posted and removed through this one handler; removeCallbacks only finds
     * a runnable posted on the same handler.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    fun showIncomingCall(context: Context, root: View, result: CallerIdResult, onDismiss: (() -> Unit)?) {
        bindOverlay(context, root, result, CallType.INCOMING, onDismiss)
    }

    fun showOutgoingCall(context: Context, root: View, result: CallerIdResult, onDismiss: (() -> Unit)?) {
        bindOverlay(context, root, result, CallType.OUTGOING, onDismiss)
    }

    /**
     * Only the missed-call path takes onHangup, which is forwarded to CallerIdMissedActions.
     */
    @JvmStatic
    fun showMissedCall(context: Context, root: View, result: CallerIdResult, onDismiss: (() -> Unit)?, onHangup: (() -> Unit)?) {
        bindOverlay(context, root, result, CallType.MISSED, onDismiss, onHangup)
    }

    @SuppressLint("SetTextI18n", "UseKtx")
    private fun bindOverlay(
        context: Context,
        root: View,
        result: CallerIdResult,
        type: CallType,
        onDismiss: (() -> Unit)?,
        onHangup: (() -> Unit)? = null
    ) {
        // Mini detection searches all of root, and cardView falls back to root itself when the
        // layout has no callerIdOverlayCard view.
        val isMiniView = root.findViewById<View>(R.id.btnOverlayHangup) != null
        val cardView: View = root.findViewById<View>(R.id.callerIdOverlayCard) ?: root
        // Both branches test only whether the hangup button view exists, not whether it is
        // visible.
        val isHangupVisible = if (isMiniView) {
            root.findViewById<View>(R.id.btnOverlayHangup) != null
        } else {
            cardView.findViewById<View>(R.id.btnOverlayHangup) != null
        }
        // The call type name is stored on the card as a tag keyed by layoutOverlayMissedActions.
        cardView.setTag(R.id.layoutOverlayMissedActions, type.name)

        cardView.findViewById<TextView>(R.id.tvOverlaySubtitle)?.visibility = View.GONE
        cardView.findViewById<TextView>(R.id.tvOverlayNotInContacts)?.visibility = View.GONE

        // A number in PhoneNumberFilter.allowedNumbers is never styled as spam, even if its source
        // is SPAM or BLOCKED or the filter reports it as blocked. An empty normalized number can
        // never be allowed.
        val normalized = PhoneNumberFilter.normalize(result.phoneNumber)
        val isAllowed = normalized.isNotEmpty() && normalized in PhoneNumberFilter.allowedNumbers
        val isSpamOrBlocked = !isAllowed && (
            result.source == CallSource.SPAM ||
                result.source == CallSource.BLOCKED ||
                PhoneNumberFilter.isBlocked(result.phoneNumber)
        )

        // The mini layout shows the status line and fills in the calling text for outgoing calls
        // only while the status is blank, which keeps any text already set. The full card hides
        // the status and picks spam or normal backgrounds for its shell and both panels.
        if (isHangupVisible) {
            cardView.findViewById<TextView>(R.id.tvOverlayStatus)?.visibility = View.VISIBLE
            val statusTv = cardView.findViewById<TextView>(R.id.tvOverlayStatus)
            if (type == CallType.OUTGOING && statusTv != null && statusTv.text.isNullOrBlank()) {
                statusTv.setText(R.string.calling)
            }
        } else {
            cardView.findViewById<TextView>(R.id.tvOverlayStatus)?.visibility = View.GONE

            cardView.setBackgroundResource(R.drawable.bg_caller_id_overlay_card_shell)
            cardView.clipToOutline = true

            cardView.findViewById<View>(R.id.overlayTopPanel)
                ?.setBackgroundResource(if (isSpamOrBlocked) R.drawable.bg_caller_id_overlay_top_spam else R.drawable.bg_caller_id_overlay_top)
            cardView.findViewById<View>(R.id.overlayBottomPanel)
                ?.setBackgroundResource(
                    if (isSpamOrBlocked) R.drawable.bg_caller_id_overlay_bottom_spam else R.drawable.bg_caller_id_overlay_bottom,
                )
        }

        val displayName = PhoneUtils.resolveDisplayName(context, result)
        val rawNumber = result.phoneNumber
        val maskedNumber = NumberMaskingUtils.formatDisplayNumber(context, rawNumber)
        val cleanDispName = PhoneUtils.digitsOnly(displayName)
        val cleanRaw = PhoneUtils.digitsOnly(rawNumber)
        // Compares the last 10 digits of the name and the number. A name "+1 555 123 4567" and a
        // number "5551234567" both end in 5551234567, so the masked number becomes the title. If
        // neither contains digits, both sides are empty and the masked number is shown as well.
        val showNameAsNumber = cleanDispName.takeLast(10) == cleanRaw.takeLast(10)

        val primaryText = if (showNameAsNumber) {
            maskedNumber
        } else {
            displayName
        }

        // The mini layout wraps the masked number in the mobile_label format string, while the
        // full card shows it as is.
        val secondaryText = if (isHangupVisible) {
            context.getString(R.string.mobile_label, maskedNumber)
        } else {
            maskedNumber
        }

        cardView.findViewById<TextView>(R.id.tvOverlayCallerName).text = primaryText
        cardView.findViewById<TextView>(R.id.tvOverlayCallerNumber).text = secondaryText

        val directionIc = when (type) {
            CallType.INCOMING -> R.drawable.ic_call_received_24
            CallType.OUTGOING -> R.drawable.ic_call_made_24
            CallType.MISSED -> R.drawable.ic_call_missed_24
        }
        val directionCd = when (type) {
            CallType.INCOMING -> R.string.caller_id_overlay_incoming
            CallType.OUTGOING -> R.string.caller_id_overlay_outgoing
            CallType.MISSED -> R.string.caller_id_overlay_missed
        }
        // The badge is optional in the layout. When present, it shows the direction icon and
        // matching content description and is tinted white.
        cardView.findViewById<ImageView>(R.id.ivOverlayDirectionBadge)?.let { badge ->
            badge.visibility = View.VISIBLE
            badge.setImageResource(directionIc)
            badge.contentDescription = cardView.context.getString(directionCd)
            ImageViewCompat.setImageTintList(badge, ColorStateList.valueOf(Color.WHITE))
        }

        val avatarFrame = cardView.findViewById<View>(R.id.frameOverlayAvatar)
        val ivAvatar = cardView.findViewById<ShapeableImageView>(R.id.ivOverlayAvatar)
        val tvAvatarInitial = cardView.findViewById<TextView>(R.id.tvOverlayAvatarInitial)

        var bgResId = R.drawable.bg_caller_id_avatar_circle
        // Same test as isMiniView, but searched from cardView rather than root.
        val isMiniFlag = cardView.findViewById<View>(R.id.btnOverlayHangup) != null

        // An earlier ripple on this frame is cancelled before the rings are recoloured, so the
        // rings start again from their reset state.
        stopRippleAnimation(avatarFrame)
        if (!isMiniFlag && avatarFrame != null) {
            val ringBgRes = if (isSpamOrBlocked) R.drawable.bg_caller_id_spam_ripple_ring else R.drawable.bg_caller_id_ripple_ring
            avatarFrame.findViewById<View>(R.id.overlayRippleRing1)?.setBackgroundResource(ringBgRes)
            avatarFrame.findViewById<View>(R.id.overlayRippleRing2)?.setBackgroundResource(ringBgRes)
        }
        val unknownLabel = context.getString(R.string.caller_id_overlay_unknown)
        // A name counts as saved only when it is non-blank, is not the unknown label in any letter
        // case, is not a digit copy of the raw number, and is not flagged by
        // RecordingMatcher.isUnknownCaller. Example: "5551234567" for number "555-123-4567" has
        // equal digits and fails, while "Office 2" has digits "2" that differ and passes.
        val hasSavedName = displayName.trim().let { name ->
            name.isNotEmpty() && !name.equals(unknownLabel, ignoreCase = true) &&
                name.replace(Regex("[^0-9]"), "").let { digits ->
                    digits.isEmpty() || digits != rawNumber.replace(Regex("[^0-9]"), "")
                } &&
                !RecordingMatcher.isUnknownCaller(name)
        }
        // First letter of the name, upper-cased. A saved name with no letters gives null and falls
        // through to the icon branch.
        val initial = if (hasSavedName) displayName.trim().firstOrNull { ch -> ch.isLetter() }?.uppercase() else null
        val photoUri = PhoneUtils.resolvePhotoUri(context, rawNumber)

        when {
            // A photo is used only for a saved contact that is not spam or blocked; Glide is given
            // the application context, so the request follows the application lifecycle rather
            // than the overlay's.
            photoUri != null && result.hasSavedContact && !isSpamOrBlocked -> {
                tvAvatarInitial.visibility = View.GONE
                ivAvatar.setBackgroundResource(R.drawable.bg_caller_id_avatar_circle)
                ivAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
                ivAvatar.setPadding(0, 0, 0, 0)
                ivAvatar.clearColorFilter()
                Glide.with(context.applicationContext)
                    .load(photoUri)
                    .circleCrop()
                    .into(ivAvatar)
                if (!isMiniFlag) startRippleAnimation(avatarFrame)
            }

            else -> {
                // The mini layout always gets the bg_samsung_avatar background, even for spam;
                // otherwise spam gets the spam circle and everything else the default circle.
                if (isMiniFlag) bgResId = R.drawable.bg_samsung_avatar
                else if (isSpamOrBlocked) bgResId = R.drawable.bg_caller_id_avatar_spam

                if (initial != null) {
                    ivAvatar.setImageDrawable(null)
                    ivAvatar.clearColorFilter()
                    ivAvatar.setBackgroundResource(bgResId)
                    ivAvatar.setPadding(0, 0, 0, 0)
                    tvAvatarInitial.visibility = View.VISIBLE
                    tvAvatarInitial.text = initial
                    if (!isMiniFlag) startRippleAnimation(avatarFrame)
                } else {
                    // Icon fallback: spam shows the spam icon, and anything else shows the
                    // call-direction icon tinted white and centred inside the padding.
                    val iconRes = if (isSpamOrBlocked) R.drawable.ic_caller_spam_circle_24 else directionIc
                    tvAvatarInitial.visibility = View.GONE
                    ivAvatar.setBackgroundResource(bgResId)
                    ivAvatar.setImageResource(iconRes)
                    ivAvatar.clearColorFilter()
                    ivAvatar.setColorFilter(Color.WHITE)
                    ivAvatar.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // 16 dp converted to pixels, for example 48 px at density 3.0, then truncated
                    // to an Int.
                    val padding = (16 * ivAvatar.resources.displayMetrics.density).toInt()
                    ivAvatar.setPadding(padding, padding, padding, padding)
                    if (!isMiniFlag) startRippleAnimation(avatarFrame)
                }
            }
        }

        cardView.findViewById<TextView>(R.id.tvOverlayBrand)?.let { brand ->
            val prefix = cardView.context.getString(R.string.caller_id_identified_by)
            val token = cardView.context.getString(R.string.app_brand_name)
            val span = SpannableString(prefix)
            // The brand name is bolded only if it appears inside the prefix string; otherwise the
            // prefix is set with no styling.
            val start = prefix.indexOf(token)
            if (start >= 0) {
                span.setSpan(StyleSpan(Typeface.BOLD), start, start + token.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            brand.text = span
        }

        cardView.findViewById<ImageButton>(R.id.btnOverlayClose)?.setOnClickListener { onDismiss?.invoke() }

        if (type == CallType.MISSED) {
            // Missed calls get their action row from CallerIdMissedActions, with true passed as
            // its fourth argument; other call types hide the row.
            CallerIdMissedActions.bindOverlayActions(context, cardView, result, true, onDismiss, onHangup)
        } else {
            cardView.findViewById<View>(R.id.layoutOverlayMissedActions)?.visibility = View.GONE
        }
    }

    /**
     * Any running animation is cancelled first, which also drops its pending end action. The view
     * then jumps to 82% scale and 85% alpha and grows to 135% while fading to transparent over 1.5
     * s. listener.action() runs only if this animation ends without being cancelled.
     */
    fun animateDismiss(view: View, listener: ViewSelectionAction) {
        view.animate().cancel()
        view.scaleX = 0.82f
        view.scaleY = 0.82f
        view.alpha = 0.85f
        view.animate()
            .scaleX(1.35f)
            .scaleY(1.35f)
            .alpha(0f)
            .setDuration(1500L)
            .withEndAction { listener.invoke() }
            .start()
    }

    // --- Ripple Animation Logic ---

    private fun startRippleAnimation(avatarFrame: View?) {
        avatarFrame ?: return
        stopRippleAnimation(avatarFrame)

        val ring1 = avatarFrame.findViewById<View>(R.id.overlayRippleRing1) ?: return
        val ring2 = avatarFrame.findViewById<View>(R.id.overlayRippleRing2) ?: return

        ring1.visibility = View.VISIBLE
        ring2.visibility = View.VISIBLE

        // The task holds the frame and both rings and starts at step 0. It is stored in the
        // frame's tag so that stopRippleAnimation can find and remove it.
        val rippleTask = MultiTaskRunnable(avatarFrame, ring1, ring2, 0)
        avatarFrame.tag = rippleTask
        mainHandler.post(rippleTask)
    }

    /**
     * Removes the tagged runnable and clears the tag. It then cancels each ring's animation and
     * resets the ring to hidden, opaque and unscaled, so the next start begins from the same
     * state.
     */
    private fun stopRippleAnimation(avatarFrame: View?) {
        avatarFrame ?: return
        // A tag that is not a Runnable is skipped for removal but is still cleared on the next
        // line.
        val runnable = avatarFrame.tag as? Runnable
        runnable?.let { mainHandler.removeCallbacks(it) }
        avatarFrame.tag = null

        avatarFrame.findViewById<View>(R.id.overlayRippleRing1)?.apply {
            animate().cancel()
            visibility = View.GONE
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
        avatarFrame.findViewById<View>(R.id.overlayRippleRing2)?.apply {
            animate().cancel()
            visibility = View.GONE
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
    }
}
