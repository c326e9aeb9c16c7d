/*
 * Appends markup to a single buffer in call order, so callers pair start and end tags themselves;
 * toString returns everything written so far.
 */
package com.i2.webdriver.rwadmin.pages;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the page framework's XML builder. Attributes are written sorted by name; attribute
 * values and text are escaped.
 */
public class XMLData {
    private StringBuffer xml = new StringBuffer();

    public void addStartTag(String tag) {
        addStartTag(tag, null);
    }

    public void addStartTag(String tag, Hashtable attributes) {
        appendTag(tag, attributes);
        xml.append('>');
    }

    public void addEndTag(String tag) {
        xml.append("</").append(tag).append('>');
    }

    /**
     * A whole element; one with no text is written as an empty tag.
     */
    public void addString(String tag, String text, Hashtable attributes) {
        appendTag(tag, attributes);
        if (text == null || text.length() == 0) {
            xml.append("/>");
        } else {
            xml.append('>').append(escape(text));
            addEndTag(tag);
        }
    }

    public String toString() {
        return xml.toString();
    }

    private void appendTag(String tag, Hashtable attributes) {
        xml.append('<').append(tag);
        if (attributes != null) {
            Iterator it = new TreeMap(attributes).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                xml.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue().toString())).append('"');
            }
        }
    }

    private static String escape(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
