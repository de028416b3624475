/*
 * Implements Function1 with four behaviours chosen by the id passed to the constructor, each reading
 * the stored expected string. Ids 0, 2 and any other value reduce a phone number to its digits and
 * compare against expected, returning a Boolean; id 1 instead parses expected with the supplied
 * SimpleDateFormat and returns epoch milliseconds or null.
 */
package app.calllog;

import com.quadetec.mobilego.data.remote.models.response.CallLogResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class CallLogNumberMatcher implements Function1 {
   public final int $r8$classId;
   public final String expected;

   public CallLogNumberMatcher(String expected, int classId) {
      this.$r8$classId = classId;
      this.expected = expected;
   }

   // The phone-number matcher (id 0): true when the number's last ten digits equal expected.
   public CallLogNumberMatcher(String expected) {
      this(expected, 0);
   }

   @Override
   public final Object invoke(Object value) {
      boolean matches;
      switch($r8$classId) {
         // Example: "+91 98765-43210" leaves "919876543210", and expected is then compared with
         // StringsKt.takeLast(digits, 10).
         case 0: {
            String number = (String)value;
            Intrinsics.checkNotNullParameter(number, "number");
            Pattern pattern = Pattern.compile("[^0-9]");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            String digits = pattern.matcher(number).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(digits, "replaceAll(...)");
            matches = StringsKt.takeLast(digits, 10).equals(this.expected);
            break;
         }
         case 1: {
            SimpleDateFormat format = (SimpleDateFormat)value;
            Intrinsics.checkNotNullParameter(format, "p");
            try {
               // Returns a boxed Long; a null date or any exception, such as a ParseException for
               // text this format cannot read, yields null.
               Date date = format.parse(this.expected);
               if(date != null) {
                  return date.getTime();
               }
            } catch (Exception e) {
               // text does not match this format
            }

            return null;
         }
         case 2: {
            String phoneNumber = ((CallLogResponse)value).getPhoneNumber();
            StringBuilder builder = new StringBuilder();
            int length = phoneNumber.length();

            // keep only the digits of the number
            for(int i = 0; i < length; ++i) {
               char character = phoneNumber.charAt(i);
               // Character.isDigit also accepts non-ASCII Unicode digits, which the [^0-9] pattern
               // in the other branches would strip.
               if(Character.isDigit(character)) {
                  builder.append(character);
               }
            }

            String digits = builder.toString();
            Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
            matches = StringsKt.takeLast(digits, 10).equals(this.expected);
            break;
         }
         default: {
            String number = (String)value;
            Intrinsics.checkNotNullParameter(number, "it");
            Pattern pattern = Pattern.compile("[^0-9]");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            String digits = pattern.matcher(number).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(digits, "replaceAll(...)");
            // Unlike id 0, numbers with fewer than 10 digits are compared whole: "12345" is
            // matched against expected as is.
            matches = (digits.length() >= 10 ? StringsKt.takeLast(digits, 10) : digits).equals(this.expected);
            break;
         }
      }

      return Boolean.valueOf(matches);
   }
}
