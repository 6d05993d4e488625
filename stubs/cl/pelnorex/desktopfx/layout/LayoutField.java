// Stand-in for the desktop framework's layout field, written for this project. A group's
// occurrence is null when all its fields there are null; index -1 means every occurrence.
// Text set into a number field is converted (blank is 0, other non-numbers throw).
package cl.pelnorex.desktopfx.layout;

import cl.pelnorex.desktopfx.netserver.NetServerMessage;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LayoutField implements Serializable {

    private final String name;
    private final char kind;
    private final int occurs;
    final int slot;
    final List<LayoutField> members = new ArrayList<>();

    LayoutField(String name, char kind, int occurs, int slot) {
        this.name = name;
        this.kind = kind;
        this.occurs = occurs;
        this.slot = slot;
    }

    public int getOccurs() {
        return occurs;
    }

    public boolean isNull(NetServerMessage message, int index) {
        if (kind != 'G') return message.getValues()[slot][index] == null;
        for (LayoutField member : members)
            if (!member.isNull(message, index)) return false;
        return true;
    }

    public void setNull(NetServerMessage message, int index) {
        for (int i = index < 0 ? 0 : index; i < (index < 0 ? occurs : index + 1); i++) {
            if (kind == 'G') {
                for (LayoutField member : members) member.setNull(message, i);
            } else {
                message.getValues()[slot][i] = null;
            }
        }
    }

    public String getString(NetServerMessage message, int index) {
        Object value = get(message, index);
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value == null ? null : value.toString();
    }

    public void setString(NetServerMessage message, int index, String value) {
        set(message, index, value);
    }

    public Integer getInteger(NetServerMessage message, int index) {
        Object value = get(message, index);
        return value == null ? null : value instanceof BigDecimal ? ((BigDecimal) value).intValue() : Integer.valueOf(value.toString().trim());
    }

    public void setInteger(NetServerMessage message, int index, int value) {
        set(message, index, value);
    }

    public Character getChar(NetServerMessage message, int index) {
        return (Character) get(message, index);
    }

    public void setChar(NetServerMessage message, int index, char value) {
        set(message, index, value);
    }

    public Date getDate(NetServerMessage message, int index) {
        Date value = (Date) get(message, index);
        return value == null ? null : (Date) value.clone();
    }

    /** Stores a value converted to this field's kind; null makes the occurrence null. */
    public void set(NetServerMessage message, int index, Object value) {
        if (kind == 'G') throw new IllegalArgumentException(name + " is a group");
        message.getValues()[slot][index] = value == null ? null : convert(value);
    }

    private Object get(NetServerMessage message, int index) {
        if (kind == 'G') throw new IllegalArgumentException(name + " is a group");
        return message.getValues()[slot][index];
    }

    private Object convert(Object value) {
        switch (kind) {
            case 'N':
                String digits = value.toString().trim();
                return digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits);
            case 'C':
                return value instanceof Character ? value : value.toString().isEmpty() ? ' ' : value.toString().charAt(0);
            case 'D':
                return ((Date) value).clone();
            default:
                return value.toString();
        }
    }

    Object initialValue() {
        return kind == 'N' ? BigDecimal.ZERO : kind == 'C' ? (Object) ' ' : kind == 'D' ? new Date() : "";
    }
}
