/*
 * Removes formatting from subtitle text: one method drops angle-bracket tags and trailing "&nbsp;"
 * entities, the other drops curly-brace override blocks, turns "\N" and "\n" into "<BR/>" and
 * trims trailing breaks.
 */
package app.subtitle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitleTextUtils {
    /**
     * Non-greedy, so each <...> tag is removed on its own instead of everything from the first <
     * to the last >.
     */
    static private final Pattern HTML_TAG_PATTERN = Pattern.compile("(<.*?>)");
    private static final Pattern ASS_TAG_PATTERN = Pattern.compile("(\\{.*?\\})");

    public static String stripHtmlTags(String text) {
        String result = text;
        if(result != null) {
            Matcher matcher = HTML_TAG_PATTERN.matcher(result);
            result = matcher.replaceAll("");
            String lineBreak = "<BR/>";
            String nbsp = "&nbsp;";
            // Trailing line breaks and spaces may alternate, so strip until neither is left
            while (true) {
                if (result.endsWith(lineBreak)) {
                    result = removeEnd(result, lineBreak);
                } else if (result.endsWith(nbsp)) {
                    // For example "Hi&nbsp;&nbsp;" loses both entities and becomes "Hi".
                    result = removeEnd(result, nbsp);
                } else {
                    break;
                }
            }
        }
        return result;
    }

    public static String stripAssTags(String text) {
        String result = text;
        if(result != null) {
            // The text is trimmed before the blocks are removed; for example "{\an8}Hi\NThere"
            // becomes "Hi<BR/>There".
            Matcher matcher = ASS_TAG_PATTERN.matcher(result.trim());
            result = matcher.replaceAll("");
            // The regex "\\\\N" matches a literal backslash followed by N.
            result = result.replaceAll("\\\\N", "<BR/>");
            result = result.replaceAll("\\\\n", "<BR/>");
            String lineBreak = "<BR/>";
            // For example "Bye\N" becomes "Bye<BR/>" above, and this loop cuts it to "Bye".
            while (result.endsWith(lineBreak)) {
                result = removeEnd(result, lineBreak);
            }
        }
        return result;
    }

    /**
     * Cuts remove.length() characters off the end only when text ends with remove, and otherwise
     * returns text unchanged.
     */
    private static String removeEnd(String text, final String remove) {
        if(!text.endsWith(remove)) return text;
        return text.substring(0, text.length()-remove.length());
    }
}
