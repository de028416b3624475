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

public final class RecordingFileResolveContinuation extends aa.g_2 implements ha.p_2 {
   public final int $r8$classId;
   public final Object this$0;
   public final String L$1;
   public final String L$2;
   /**
    * Object-typed because it is the second date string for id 0 but the Context for id 1; each
    * branch casts it.
    */
   public final Object L$3;

   public RecordingFileResolveContinuation(CallLogRepository repository, String number, String firstDate, String secondDate, y9.d_2 completion) {
      super(2, completion);
      this.$r8$classId = 0;
      this.this$0 = repository;
      this.L$1 = number;
      this.L$2 = firstDate;
      this.L$3 = secondDate;
   }

   public RecordingFileResolveContinuation(RecordingPlayerDialogFragment fragment, Context context, String path, String basePath, y9.d_2 completion) {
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
   public final y9.d_2 create(Object value, y9.d_2 completion) {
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
      ra.t_2 scope = (ra.t_2)scopeArg;
      y9.d_2 completion = (y9.d_2)completionArg;
      switch(classId) {
         case 0:
            return ((RecordingFileResolveContinuation)this.create(scope, completion)).invokeSuspend(u9.l_2.a);
         default:
            return ((RecordingFileResolveContinuation)this.create(scope, completion)).invokeSuspend(u9.l_2.a);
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
         z9.a_2 suspended = z9.a_2.COROUTINE_SUSPENDED;
         p4.e_2.v(result);
         RecordingPlayerDialogFragment fragment = (RecordingPlayerDialogFragment)owner;
         Context context = (Context)third;
         ia.j_2.b(context);
         String path = qa.j_2.N0(qa.j_2.N0(first).toString()).toString();
         File file;
         if(!qa.r_2.f0(path, "http://", true) && !qa.r_2.f0(path, "https://", true)) {
            if(qa.r_2.f0(path, "/", false) && second != null && !qa.j_2.t0(second)) {
               // relative path: resolve against the base path's directory
               file = RecordingPlayerDialogFragment.downloadToCache(context, qa.j_2.O0(second, '/') + path);
            } else if(qa.r_2.f0(path, "content://", false)) {
               CallRecorder recorder = fragment.callRecordingService;
               // With callRecordingService unset, ia.j_2.j gets its name and, should that return,
               // throw null raises a NullPointerException instead of yielding a File.
               if(recorder == null) {
                  ia.j_2.j("callRecordingService");
                  throw null;
               }

               file = recorder.getFileFromPlayUri(path, (String)null);
            } else {
               if(qa.r_2.f0(path, "file://", false)) {
                  path = qa.j_2.A0(path, "file://");
               }

               CallRecorder recorder = fragment.callRecordingService;
               if(recorder == null) {
                  ia.j_2.j("callRecordingService");
                  throw null;
               }

               file = recorder.getFileFromPlayUri(path, (String)null);
            }
         } else {
            file = RecordingPlayerDialogFragment.downloadToCache(context, path);
         }

         return file;
      } else {
         z9.a_2 suspended = z9.a_2.COROUTINE_SUSPENDED;
         p4.e_2.v(result);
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

         ia.j_2.e(context, "context");
         String name = PhoneUtils.findCallLogName(context, first, callTime);
         // A found name is passed on only if isUsableNameLabel accepts it; otherwise
         // resolveDisplayName gets null there, as it does for its last two arguments.
         return PhoneUtils.resolveDisplayName(context, first, name == null || !PhoneUtils.isUsableNameLabel(name) ? null : name, null, null);
      }
   }
}
