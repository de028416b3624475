/*
 * Holds a fixed array of three call-log and phone permission names and checks a context against
 * them through ContextCompat.checkSelfPermission, where a result of 0 counts as held.
 */
package com.quadetec.mobilego.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public abstract class CallPermissions {
    public static final String[] CALL_PERMISSIONS;

    static {
        List listBuilder = CollectionsKt.createListBuilder();
        listBuilder.add("android.permission.READ_CALL_LOG");
        listBuilder.add("android.permission.READ_PHONE_STATE");
        listBuilder.add("android.permission.READ_PHONE_NUMBERS");
        List permissions = CollectionsKt.build(listBuilder);
        // The array is built once at class load and is public, so all callers share the same
        // instance.
        CALL_PERMISSIONS = (String[]) permissions.toArray(new String[0]);
    }

    public static boolean hasCallLogPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Only READ_CALL_LOG is consulted; the other two entries do not affect this answer.
        return ContextCompat.checkSelfPermission(context, "android.permission.READ_CALL_LOG") == 0;
    }

    public static String[] missingPermissions(Context context) {
        ArrayList arrayList = new ArrayList();
        for (String str : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, str) != 0) {
                arrayList.add(str);
            }
        }
        // The result keeps CALL_PERMISSIONS order and is empty when every check returns 0.
        return (String[]) arrayList.toArray(new String[0]);
    }
}
