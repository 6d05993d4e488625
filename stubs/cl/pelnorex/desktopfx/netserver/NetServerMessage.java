// Stand-in for the desktop framework's NetServer message, written for this project: typed
// values laid out by a Layout, and on a reply its code (35 is success) and text.
package cl.pelnorex.desktopfx.netserver;

import cl.pelnorex.desktopfx.layout.Layout;
import cl.pelnorex.desktopfx.layout.LayoutField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public final class NetServerMessage implements Cloneable, Serializable {

    private Layout layout;
    private Object[][] values;
    private int replyCode;
    private String data;

    public void setLayout(Layout layout) {
        this.layout = layout;
        this.values = layout.newValues();
    }

    public Layout getLayout() {
        return layout;
    }

    /** The value table that the layout's fields read and write. */
    public Object[][] getValues() {
        return values;
    }

    public void initFields() {
        layout.initValues(values);
    }

    @Override
    public NetServerMessage clone() {
        try {
            NetServerMessage copy = (NetServerMessage) super.clone();
            copy.values = values.clone();
            for (int i = 0; i < values.length; i++) copy.values[i] = values[i].clone();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getData() {
        return data;
    }

    NetServerMessage reply(int code, String text) {
        this.replyCode = code;
        this.data = text;
        return this;
    }

    public LayoutField getField(String name) {
        return layout.getField(name);
    }

    public int getOccurs(String name) {
        return getField(name).getOccurs();
    }

    public String getString(String name) {
        return getField(name).getString(this, 0);
    }

    public String getString(String name, int index) {
        return getField(name).getString(this, index);
    }

    public void setString(String name, String value) {
        getField(name).setString(this, 0, value);
    }

    public void setString(String name, int index, String value) {
        getField(name).setString(this, index, value);
    }

    public Integer getInteger(String name) {
        return getField(name).getInteger(this, 0);
    }

    public void setInteger(String name, int value) {
        getField(name).setInteger(this, 0, value);
    }

    public void setNumber(String name, BigDecimal value) {
        getField(name).set(this, 0, value);
    }

    public Date getDate(String name) {
        return getField(name).getDate(this, 0);
    }

    public void setDate(String name, Date value) {
        getField(name).set(this, 0, value);
    }

    public void setNull(String name) {
        getField(name).setNull(this, -1);
    }

    public void setNull(String name, int index) {
        getField(name).setNull(this, index);
    }
}
