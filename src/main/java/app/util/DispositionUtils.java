/*
 * Shared helpers, and the base of the app's task executors: phone numbers reduced to digits for
 * matching, one-element lists (a pending disposition turned into a list of one), a lazily
 * computed value, the Intent that opens an Engage chat, and a downloaded font file mapped into
 * memory.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.quadetec.mobilego.data.remote.models.response.PendingDispositionInfo;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class DispositionUtils {
    // Screen that shows one Engage conversation; it reads conversation_id and title.
    private static final String ENGAGE_CHAT_ACTIVITY = "com.quadetec.mobilego.presentation.ui.screens.engage.EngageChatActivity";

    // Only the digits of a phone number, so "+91 98765-43210" becomes "919876543210"; null gives "".
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder(phone.length());
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    public static <T> List<T> listOfSingle(T element) {
        return Collections.singletonList(element);
    }

    public static <T> List<T> asList(T element) {
        return Collections.singletonList(element);
    }

    // The pending disposition as the only row of the disposition list.
    public static List<PendingDispositionInfo> toDispositionList(PendingDispositionInfo block) {
        return Collections.singletonList(block);
    }

    // Computed on first use, once, under a lock.
    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    // Opens the chat screen for a conversation, with the title shown in its toolbar.
    public static Intent chatIntent(long conversationId, Context context, String title) {
        Intent intent = new Intent();
        intent.setClassName(context, ENGAGE_CHAT_ACTIVITY);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("title", title);
        return intent;
    }

    // Maps the whole file behind uri read-only; null when it cannot be opened.
    public static MappedByteBuffer openFontFile(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
