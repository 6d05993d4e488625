// Stand-in for the desktop framework's signed-in user, written for this project: the host
// stand-in fills it from a section of stubs/host.properties.
package cl.pelnorex.desktopfx.core;

import java.util.Map;
import java.util.Set;

public final class DesktopUser {

    private final String code;
    private final int profileCode;
    private final int groupCode;
    private final int officeCode;
    private final String profileRealm;
    private final Set<Integer> privileges;
    private final Map<String, String> capacities;

    public DesktopUser(String code, int profileCode, int groupCode, int officeCode, String profileRealm,
            Set<Integer> privileges, Map<String, String> capacities) {
        this.code = code;
        this.profileCode = profileCode;
        this.groupCode = groupCode;
        this.officeCode = officeCode;
        this.profileRealm = profileRealm;
        this.privileges = privileges;
        this.capacities = capacities;
    }

    public String getCode() {
        return code;
    }

    public int getProfileCode() {
        return profileCode;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public int getOfficeCode() {
        return officeCode;
    }

    public String getProfileRealm() {
        return profileRealm;
    }

    public boolean hasPrivilege(int privilege) {
        return privileges.contains(privilege);
    }

    /** @return the capacity's value, or null when the user does not have it */
    public String getCapacity(String name) {
        return capacities.get(name);
    }
}
