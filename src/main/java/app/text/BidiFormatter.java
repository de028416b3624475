/*
 * Wraps text in Unicode direction marks and embeddings so it reads correctly inside a
 * left-to-right or right-to-left context fixed per formatter. unicodeWrap estimates the text's own
 * direction with the first-strong heuristic and encloses the text in an embedding when that
 * direction differs from the context. It also adds a mark before and after the text when its edges
 * run against the context. getEntryDirection and getExitDirection scan from the start and from the
 * end, tracking embedding depth through Character's directionality types.
 */
package app.text;

import android.text.SpannableStringBuilder;

import androidx.core.text.TextDirectionHeuristicCompat;

public final class BidiFormatter {
    /**
     * U+200E is the left-to-right mark and U+200F the right-to-left mark: invisible characters
     * with a strong direction.
     */
    public static final String LRM_STRING;
    public static final String RLM_STRING;
    /**
     * Shared formatters, one for each context. A formatter has no other state, so both can be
     * reused freely.
     */
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;
    public final boolean isRtlContext;

    static {
        TextDirectionHeuristicCompat firstStrongHeuristic = BidiDefaults.LTR_FIRST_STRONG;
        LRM_STRING = Character.toString('\u200e');
        RLM_STRING = Character.toString('\u200f');
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true);
    }

    public BidiFormatter(boolean rtlContext) {
        TextDirectionHeuristicCompat defaultTextDirectionHeuristic = BidiDefaults.LTR_HEURISTIC;
        this.isRtlContext = rtlContext;
    }

    /** Direction of the first strong character, or of an enclosing embedding: -1 LTR, 1 RTL, 0 unknown. */
    public static int getEntryDirection(CharSequence str) {
        // The scanner keeps the current position and the last char read.
        DirectionalityScanner state = new DirectionalityScanner(str);
        state.position = 0;
        // Holds the embedding depth at which the first counted character was found; a nonzero
        // value ends the forward scan.
        int firstNonEmptyLevel = 0;
        int embeddingDirection = 0;
        int embeddingLevel = 0;
        while (true) {
            int position = state.position;
            if (position >= state.length || firstNonEmptyLevel != 0) {
                break;
            }
            CharSequence text = state.text;
            byte dirType;
            // A surrogate pair is read as one code point so a supplementary character gets its
            // real direction. Other chars below U+0700 come from a lookup table, and the rest from
            // Character.getDirectionality.
            if (Character.isHighSurrogate(state.lastChar = text.charAt(position))) {
                int codePoint = Character.codePointAt(text, state.position);
                state.position += Character.charCount(codePoint);
                dirType = Character.getDirectionality(codePoint);
            } else {
                state.position++;
                char lastChar = state.lastChar;
                if (lastChar < '\u0700') {
                    dirType = DirectionalityScanner.DIRECTIONALITY_CACHE[lastChar];
                } else {
                    dirType = Character.getDirectionality(lastChar);
                }
            }
            // Types 0, 1 and 2 are Character's LEFT_TO_RIGHT, RIGHT_TO_LEFT and
            // RIGHT_TO_LEFT_ARABIC. At depth 0 the first such character decides the result at
            // once.
            if (dirType != 0) {
                if (dirType != 1 && dirType != 2) {
                    // Type 9, BOUNDARY_NEUTRAL, is skipped and changes nothing.
                    if (dirType == 9) {
                        continue;
                    }
                    // Types 14 to 18 are LRE, LRO, RLE, RLO and PDF. An opening raises the depth
                    // and records its direction; PDF lowers the depth and clears the direction.
                    switch (dirType) {
                        case 14:
                        case 15:
                            embeddingLevel++;
                            embeddingDirection = -1;
                            continue;
                        case 16:
                        case 17:
                            embeddingLevel++;
                            embeddingDirection = 1;
                            continue;
                        case 18:
                            embeddingLevel--;
                            embeddingDirection = 0;
                            continue;
                        default:
                            break;
                    }
                } else if (embeddingLevel == 0) {
                    return 1;
                }
            } else if (embeddingLevel == 0) {
                return -1;
            }
            // Any other character, or a strong one inside an embedding, records the current depth.
            // For LRE followed by "a", the depth is 1 at "a", so the scan stops and -1 is
            // returned.
            firstNonEmptyLevel = embeddingLevel;
        }
        if (firstNonEmptyLevel != 0) {
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // Walk back to find which embedding opened the first strong character.
            while (state.position > 0) {
                switch (state.previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == embeddingLevel) {
                            return 1;
                        }
                        break;
                    case 18:
                        embeddingLevel++;
                        continue;
                    default:
                        continue;
                }
                embeddingLevel--;
            }
        }
        // An empty string, only neutrals at depth 0, or no opening at the recorded depth all give
        // 0.
        return 0;
    }

    /** Direction of the last strong character, or of an enclosing embedding: -1 LTR, 1 RTL, 0 unknown. */
    public static int getExitDirection(CharSequence str) {
        DirectionalityScanner state = new DirectionalityScanner(str);
        state.position = state.length;
        int embeddingLevel = 0;
        outer: while (true) {
            // Each restart records the current depth. Restarts happen only while the recorded
            // depth is still 0, so the first counted character met inside an embedding fixes the
            // depth that openings are compared against.
            int lastNonEmptyLevel = embeddingLevel;
            while (state.position > 0) {
                byte dirType = state.previousDirectionality();
                if (dirType != 0) {
                    if (dirType != 1 && dirType != 2) {
                        if (dirType != 9) {
                            // Read backwards, a PDF starts an embedding, so the depth goes up, and
                            // an opening ends one, so the depth goes down. For RLE, "x", PDF, the
                            // depth reaches 1, "x" records 1, and the RLE at that depth returns 1.
                            switch (dirType) {
                                case 14:
                                case 15:
                                    if (lastNonEmptyLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (lastNonEmptyLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    break;
                                case 18:
                                    embeddingLevel++;
                                    continue;
                                default:
                                    if (lastNonEmptyLevel == 0) {
                                        continue outer;
                                    }
                                    continue;
                            }
                            embeddingLevel--;
                        }
                        continue;
                    }
                    if (embeddingLevel != 0) {
                        if (lastNonEmptyLevel == 0) {
                            continue outer;
                        }
                        continue;
                    }
                    return 1;
                }
                if (embeddingLevel == 0) {
                    return -1;
                }
                if (lastNonEmptyLevel == 0) {
                    continue outer;
                }
            }
            // Running out of characters without a decision gives 0.
            return 0;
        }
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        TextDirectionHeuristicCompat heuristic = BidiDefaults.LTR_FIRST_STRONG;
        if (str == null) {
            return null;
        }
        // Estimated with the first-strong heuristic that falls back to LTR; it decides whether an
        // embedding is needed.
        boolean strIsRtl = heuristic.isRtl(str, 0, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        boolean entryIsRtl = (strIsRtl ? BidiDefaults.RTL_HEURISTIC : BidiDefaults.LTR_HEURISTIC).isRtl(str, 0, str.length());
        String markAfter = "";
        String rlm = RLM_STRING;
        String lrm = LRM_STRING;
        boolean rtlContext = this.isRtlContext;
        // In an LTR context, text that enters right-to-left gets an LRM first. In an RTL context,
        // text that enters left-to-right gets an RLM. For example, an LTR formatter wrapping text
        // whose first strong character is Hebrew gets an entry direction of 1 and so gets the LRM.
        result.append(!rtlContext && (entryIsRtl || getEntryDirection(str) == 1) ? lrm
                : rtlContext && (!entryIsRtl || getEntryDirection(str) == -1) ? rlm : "");
        // Text already in the context's direction is appended as it is, with no embedding.
        if (strIsRtl != rtlContext) {
            // RLE or LRE, closed by PDF.
            result.append(strIsRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }
        boolean exitIsRtl = (strIsRtl ? BidiDefaults.RTL_HEURISTIC : BidiDefaults.LTR_HEURISTIC).isRtl(str, 0, str.length());
        // The trailing mark follows the same rule as the leading one but uses the exit direction,
        // so the text's last characters do not pull the text that follows into their run.
        if (!rtlContext && (exitIsRtl || getExitDirection(str) == 1)) {
            markAfter = lrm;
        } else if (rtlContext && (!exitIsRtl || getExitDirection(str) == -1)) {
            markAfter = rlm;
        }
        result.append(markAfter);
        return result;
    }
}
