// Stand-in for the desktop framework's message layout, written for this project: a named list
// of typed fields and groups, built from a spec such as "CODE:N NAME LIST[5]{ A B:C }".
// Kinds: text (no suffix), :N number, :D date, :C char; NAME[n] occurs n times.
package cl.pelnorex.desktopfx.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Layout implements Serializable {

    private final String name;
    private final Map<String, LayoutField> fields = new LinkedHashMap<>();
    final List<LayoutField> values = new ArrayList<>();

    public Layout(String name, String spec) {
        this.name = name;
        LayoutField group = null;
        for (String token : spec.trim().split("\\s+")) {
            if (token.equals("}")) {
                group = null;
                continue;
            }
            int bracket = token.indexOf('[');
            int colon = token.indexOf(':');
            String fieldName = token.substring(0, bracket >= 0 ? bracket : colon >= 0 ? colon : token.length());
            int occurs = bracket >= 0 ? Integer.parseInt(token.substring(bracket + 1, token.indexOf(']'))) : 1;
            char kind = token.endsWith("{") ? 'G' : colon >= 0 ? token.charAt(colon + 1) : 'T';
            LayoutField field = new LayoutField(fieldName, kind, group != null ? group.getOccurs() : occurs,
                    kind == 'G' ? -1 : values.size());
            fields.put(fieldName, field);
            if (kind == 'G') {
                group = field;
            } else {
                values.add(field);
                if (group != null) group.members.add(field);
            }
        }
    }

    public String getName() {
        return name;
    }

    public LayoutField getField(String fieldName) {
        LayoutField field = fields.get(fieldName);
        if (field == null) throw new IllegalArgumentException("Field " + fieldName + " is not in layout " + name);
        return field;
    }

    /** @return a value table with every occurrence of every field null */
    public Object[][] newValues() {
        Object[][] table = new Object[values.size()][];
        for (LayoutField field : values) table[field.slot] = new Object[field.getOccurs()];
        return table;
    }

    /** Gives every occurrence of every field its initial value: text "", number 0, char ' ', date now. */
    public void initValues(Object[][] table) {
        for (LayoutField field : values)
            for (int i = 0; i < field.getOccurs(); i++) table[field.slot][i] = field.initialValue();
    }
}
