package com.bramemex.auz.core.eac;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A RACF data set profile mask and the data set names it covers. '%' stands for one character,
 * '*' for any characters within one qualifier, a qualifier "**" for any number of qualifiers.
 * A mask without generic characters covers only the equal name.
 */
public class GenericProfile {

    private Pattern pattern;

    public GenericProfile(String mask) {
        StringBuilder re = new StringBuilder();
        String m = mask == null ? "" : mask.trim().toUpperCase();
        for (int i = 0; i < m.length(); i++) {
            char c = m.charAt(i);
            if (c == '*' && i + 1 < m.length() && m.charAt(i + 1) == '*') {
                // "A.**" also covers "A" itself, "**.B" covers "B"
                if (re.length() >= 2 && re.toString().endsWith("\\.")) {
                    re.setLength(re.length() - 2);
                    re.append("(\\..*)?");
                } else if (re.length() == 0 && i + 2 < m.length() && m.charAt(i + 2) == '.') {
                    re.append("(.*\\.)?");
                    i++;
                } else {
                    re.append(".*");
                }
                i++;
            } else if (c == '*') {
                re.append("[^.]*");
            } else if (c == '%') {
                re.append("[^.]");
            } else if (c == '.') {
                re.append("\\.");
            } else {
                re.append(Pattern.quote(String.valueOf(c)));
            }
        }
        pattern = Pattern.compile(re.toString());
    }

    /**
     * @return true when the mask covers the data set name
     */
    private boolean matches(String datasetName) {
        return datasetName != null && pattern.matcher(datasetName.trim().toUpperCase()).matches();
    }

    /**
     * @param datasetNames data set names (strings)
     * @return the names covered by this mask, in the given order
     */
    public List matchGenericProfileList(List datasetNames) {
        List result = new ArrayList();
        for (Iterator it = datasetNames.iterator(); it.hasNext();) {
            Object name = it.next();
            if (matches(String.valueOf(name))) {
                result.add(name);
            }
        }
        return result;
    }
}
