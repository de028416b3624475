/*
 * Deferred action for the caller-id overlay, run through Function0.invoke. Its action is fixed by
 * caseIndex at construction. Each index maps to one call on CallerIdOverlay: either dismissing the
 * overlay immediately or scheduling it to hide. The context is held until invoke runs.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ScheduledTaskInvoker implements Function0<Unit> {
   public final int caseIndex;
   public final Context context;

   public ScheduledTaskInvoker(Context context, int caseIndex) {
      this.caseIndex = caseIndex;
      this.context = context;
   }

   @Override
   public final Unit invoke() {
      // Indices 3, 11, 16 and 18 call scheduleHide with 60000L. Every other index, including any
      // out of range, calls dismissOverlay(context, true).
      switch(this.caseIndex) {
      case 0:
         Handler mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 1:
         mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 2:
         mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 3:
         mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.scheduleHide(this.context, 60000L);
         break;
      case 4:
         // Unlike cases 0-3, 17, 18 and default, this branch does no null check, so a null context
         // reaches dismissOverlay unchecked.
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 5:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 6:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 7:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 8:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 9:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 10:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 11:
         mainHandler = CallerIdOverlay.mainHandler;
         CallerIdOverlay.scheduleHide(this.context, 60000L);
         break;
      case 12:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 13:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 14:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 15:
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 16:
         mainHandler = CallerIdOverlay.mainHandler;
         CallerIdOverlay.scheduleHide(this.context, 60000L);
         break;
      case 17:
         mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.dismissOverlay(this.context, true);
         break;
      case 18:
         mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.scheduleHide(this.context, 60000L);
         break;
      default:
         mainHandler = CallerIdOverlay.mainHandler;
         Intrinsics.checkNotNull(this.context);
         CallerIdOverlay.dismissOverlay(this.context, true);
      }

      // Always returns Unit, as a Kotlin lambda with no result would.
      return Unit.INSTANCE;
   }
}
