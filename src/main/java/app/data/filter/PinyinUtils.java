package app.data.filter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Initials A to Z of a name's pinyin.
 */
public enum PinyinUtils {
    A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z;

    public String getName() {
        return name();
    }

    /**
     * Lower-case pinyin without tones; characters that are not Chinese stay as they are.
     */
    public static String toPinyin(String text) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                e.printStackTrace();
            }
            builder.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
        }
        return builder.toString();
    }

    // the initial of the name's pinyin, e.g. 高速 gives G
    public static PinyinUtils firstLetter(String name) {
        return valueOf(toPinyin(name).substring(0, 1).toUpperCase());
    }
}
