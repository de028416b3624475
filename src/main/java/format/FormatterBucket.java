/*
 * One parse bucket of a ParserContext of kind 1: the field values parsed so far and the zone.
 */
package format;

import com.quadetec.mobilego.util.ParserContext;

import java.util.HashMap;
import java.util.Map;

import org.threeten.bp.ZoneId;
import org.threeten.bp.temporal.TemporalField;

public final class FormatterBucket {
    public final ParserContext context;
    public final Map<TemporalField, Long> fieldValues = new HashMap<>();
    public ZoneId zone;

    public FormatterBucket(ParserContext context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return fieldValues + "," + zone;
    }
}
