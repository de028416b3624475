/*
 * Runs one of two jobs, chosen by the id each constructor sets, and returns its value straight
 * from invokeSuspend. Id 0 takes a CallLogRepository, a number and two date strings, derives a
 * call time and asks PhoneUtils for a display name. Id 1 takes a RecordingPlayerDialogFragment, a
 * Context, a path and a base path and produces a File through downloadToCache or the fragment's
 * CallRecorder. invoke always goes through create, so each run uses a fresh copy with the same
 * captured values.
 */
package app.calllog;

import android.content.Context;

import app.calllog2.RecordingPlayerDialogFragment;
import app.recording.CallRecorder;
import com.quadetec.mobilego.util.CallerIdUtils;
import com.quadetec.mobilego.util.PhoneUtils;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class RecordingFileResolveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int $r8$classId;
   public final Object this$0;
   public final String L$1;
   public final String L$2;
   /**
    * Object-typed because it is the second date string for id 0 but the Context for id 1; each
    * branch casts it.
    */
   public final Object L$3;

   public RecordingFileResolveContinuation(CallLogRepository repository, String number, String firstDate, String secondDate, Continuation completion) {
      super(2, completion);
      this.$r8$classId = 0;
      this.this$0 = repository;
      this.L$1 = number;
      this.L$2 = firstDate;
      this.L$3 = secondDate;
   }

   public RecordingFileResolveContinuation(RecordingPlayerDialogFragment fragment, Context context, String path, String basePath, Continuation completion) {
      super(2, completion);
      this.$r8$classId = 1;
      this.this$0 = fragment;
      this.L$3 = context;
      this.L$1 = path;
      this.L$2 = basePath;
   }

   /**
    * Ignores value and rebuilds the same variant from the captured fields with the new completion.
    */
   @Override
   public final Continuation create(Object value, Continuation completion) {
      switch($r8$classId) {
         case 0:
            CallLogRepository repository = (CallLogRepository)this.this$0;
            String secondDate = (String)this.L$3;
            return new RecordingFileResolveContinuation(repository, this.L$1, this.L$2, secondDate, completion);
         default:
            RecordingPlayerDialogFragment fragment = (RecordingPlayerDialogFragment)this.this$0;
            Context context = (Context)this.L$3;
            return new RecordingFileResolveContinuation(fragment, context, this.L$1, this.L$2, completion);
      }
   }

   @Override
   public final Object invoke(Object scopeArg, Object completionArg) {
      int classId = this.$r8$classId;
      CoroutineScope scope = (CoroutineScope)scopeArg;
      Continuation completion = (Continuation)completionArg;
      switch(classId) {
         case 0:
            return ((RecordingFileResolveContinuation)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
         default:
            return ((RecordingFileResolveContinuation)this.create(scope, completion)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int classId = this.$r8$classId;
      String second = this.L$2;
      String first = this.L$1;
      Object third = this.L$3;
      Object owner = this.this$0;
      if(classId != 0) {
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         ResultKt.throwOnFailure(result);
         RecordingPlayerDialogFragment fragment = (RecordingPlayerDialogFragment)owner;
         Context context = (Context)third;
         Intrinsics.checkNotNull(context);
         String path = StringsKt.trim((CharSequence) StringsKt.trim((CharSequence) first).toString()).toString();
         File file;
         if(!StringsKt.startsWith(path, "http://", true) && !StringsKt.startsWith(path, "https://", true)) {
            if(StringsKt.startsWith(path, "/", false) && second != null && !StringsKt.isBlank(second)) {
               // relative path: resolve against the base path's directory
               file = RecordingPlayerDialogFragment.Companion.downloadRecordingToCache(context, StringsKt.trimEnd(second, '/') + path);
            } else if(StringsKt.startsWith(path, "content://", false)) {
               CallRecorder recorder = fragment.preferenceStore;
               // With callRecordingService unset, Intrinsics.throwUninitializedPropertyAccessException gets its name and, should that return,
               // throw null raises a NullPointerException instead of yielding a File.
               if(recorder == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("callRecordingService");
                  throw null;
               }

               file = recorder.getFileFromPlayUri(path, (String)null);
            } else {
               if(StringsKt.startsWith(path, "file://", false)) {
                  path = StringsKt.removePrefix(path, "file://");
               }

               CallRecorder recorder = fragment.preferenceStore;
               if(recorder == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("callRecordingService");
                  throw null;
               }

               file = recorder.getFileFromPlayUri(path, (String)null);
            }
         } else {
            file = RecordingPlayerDialogFragment.Companion.downloadRecordingToCache(context, path);
         }

         return file;
      } else {
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         ResultKt.throwOnFailure(result);
         Context context = ((CallLogRepository)owner).context;
         Long callTime = null;
         // Order matters: second, the firstDate argument, wins when it parses; e.g. second null
         // and third set gives third's time, and both null leave callTime null for
         // findCallLogName.
         if(second != null) {
            callTime = CallerIdUtils.parseEpochMillis(second);
         }

         // fall back to the other timestamp when the first is missing or unparseable
         if(callTime == null && third != null) {
            callTime = CallerIdUtils.parseEpochMillis((String)third);
         }

         Intrinsics.checkNotNullParameter(context, "context");
         String name = PhoneUtils.findCallLogName(context, first, callTime);
         // A found name is passed on only if isUsableNameLabel accepts it; otherwise
         // resolveDisplayName gets null there, as it does for its last two arguments.
         return PhoneUtils.resolveDisplayName(context, first, name == null || !PhoneUtils.isUsableNameLabel(name) ? null : name, null, null);
      }
   }
}
