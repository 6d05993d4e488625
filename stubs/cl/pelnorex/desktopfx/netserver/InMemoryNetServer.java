// Stand-in for the NetServer, written for this project: it serves the layouts the Security task
// uses and runs its ACASER, ACCSER and NETSER commands in-process on an in-memory store. Every
// reply is computed from what was stored; every successful change appends an audit entry and
// keeps the whole store in target/netserver-store.ser, which the next start reads back.
package cl.pelnorex.desktopfx.netserver;

import cl.pelnorex.desktopfx.layout.Layout;
import cl.pelnorex.desktopfx.layout.LayoutField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

public final class InMemoryNetServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH:mm:ss.SSSSSS");
    /** The audit event number of a change is its place in this list, from 1. */
    private static final List<String> EVENTS = List.of("ACA-USU-I", "ACA-USU-U", "ACA-USU-D", "ACA-CAP-INS",
            "ACA-CAP-UPD", "ACA-CAP-DEL", "ACA-C2U-UPD", "ACA-C2P-UPD", "ACC-INGR", "ACC-MODIF", "ACC-DEL",
            "NET-INGTER", "NET-INGFAM", "NET-MODIF", "NET-ELIM");
    private static final int MISSING = 91, DUPLICATE = 92, FAILED = 99;
    /** Where the store is kept between starts, beside the host's task state. */
    public static final Path STORE = Paths.get("target", "netserver-store.ser");

    private final Map<String, Layout> layouts = new HashMap<>();
    private final Map<String, TreeMap<String, NetServerMessage>> tables = new HashMap<>();
    private final Map<String, TreeMap<String, String>> assignments = new HashMap<>();
    private final List<Map<String, String>> audit = new ArrayList<>();
    private final Map<String, Cursor> cursors = new HashMap<>();
    private final String userCode;
    private final int profileCode;
    private final String terminal;

    private static final class Cursor {
        final Object owner;
        final List<Map<String, String>> rows;
        int next;

        Cursor(Object owner, List<Map<String, String>> rows) {
            this.owner = owner;
            this.rows = rows;
        }
    }

    /** The signed-in user's code, profile code and terminal go into every audit entry. */
    public InMemoryNetServer(String userCode, int profileCode, String terminal) {
        this.userCode = userCode;
        this.profileCode = profileCode;
        this.terminal = terminal;
        String profile = "GRP:N OFI:N FNC:N NAME TUSUARIO PROG_INI FAMILIA CPASSW HORA_INIC:N HORA_FIN:N PASSWORD EXP:D"
                + " PRV_CMD[32]{ NUM_MEN:N NOM_MEN PRIV_MEN:C } PRV_VAR[16]{ NUM_VAR:N NOM_VAR PRIV_VARL:C PRIV_VARM:C }"
                + " PRV_REG[16]{ NUM_REG:N NOM_REG PRIV_REGL:C PRIV_REGM:C } TERM[16]";
        String[][] specs = {
            {"ACA-USUADI", "USU_CODIGO"},
            {"ACA-LUS-F", "USUARIOS[5]{ USU_CODIGO USU_NOMBRE USU_ESTADO } USU_COD_NX"},
            {"ACA-USUGET", "CODIGO_ADI"},
            {"ACA-USU", "CODIGO_ADI NOMBRES APELL_PAT APELL_MAT CARGO RUT FAMILIA USU_ESTADO VIG_DESDE:D VIG_HASTA:D"
                + " TIPO_ADM USUARIOIM DIRECCION COMUNA CIUDAD ESTADO PAIS FONO1 FONO2 FAX EMAIL"
                + " PERFILES[10]{ CODIGO_ECU:N NOMBRE_ECU } ID_CERT ESTAD_CERT SOL_CERT TIPO_PASSW DIAS_CAD_P:N"
                + " ESTAD_PASS PASSWORD TIPO_FACT COD_FACTUR COD_CONTR ANEX_CONTR RUT_INST"},
            {"ACA-CAP", "CAP_CODIGO CAP_NOMBRE CAP_TIPO:N CAP_VALOR"},
            {"ACA-CAP-LIS", "CODIGO_ADI CODIGO_ECU:N CAP_CODIGO_NX"
                + " CAPACIDADES[5]{ CAP_CODIGO CAP_NOMBRE CAP_TIPO:N CAP_VALOR CAP_ESTADO }"},
            {"ACC-QUIEN", profile},
            {"ACC-DEFNUE", profile},
            {"ACC-BUSUSU", "CODUSU_INI:N LIS_USU[5]{ CODE:N NAME TUSU PRG_INI FAM_TERM }"},
            {"ECUNET-PFA", "LB_NETLIS[5]{ NOMBRE TIPO USUARIO UBICACION }"},
            {"ECUNET-TER", "NOMBRE FAMILIA TIPO GRUPO_DYN HABILITADO UBICACION USUARIO TEXTO1 TEXTO2 TEXTO3 TEXTO4"
                + " DIR_IP POLL_PRI POLL_BCK CIRCUITO:N CONTRASENA"},
            {"ECUNET-FAM", "FAMILIA UBICACION USUARIO TEXTO1 TEXTO2 TEXTO3 TEXTO4"},
            {"NET-FAMI", "LB_NETFAM[5]{ FAMILIA USUARIO UBICACION }"},
            {"ECUNET-LOG", "FECHA_DESDE FECHA_HASTA USUARIO PERFIL:N TERMINAL EVENTO:N"
                + " REGISTROS[5]{ REG_FECHA REG_USUARIO REG_PERFIL:N REG_TERMINAL REG_EVENTO:N REG_MENSAJE }"},
        };
        for (String[] spec : specs) layouts.put(spec[0], new Layout(spec[0], spec[1]));
        if (Files.exists(STORE)) load();
    }

    @SuppressWarnings("unchecked")
    private void load() {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(STORE))) {
            ((Map<String, Map<String, NetServerMessage>>) in.readObject()).forEach((name, rows) -> table(name).putAll(rows));
            assignments.putAll((Map<String, TreeMap<String, String>>) in.readObject());
            audit.addAll((List<Map<String, String>>) in.readObject());
        } catch (IOException | ClassNotFoundException ex) {
            throw new IllegalStateException("Cannot read " + STORE, ex);
        }
    }

    private void save() {
        Map<String, Map<String, NetServerMessage>> rows = new HashMap<>();
        tables.forEach((name, table) -> rows.put(name, new HashMap<>(table)));
        try {
            Files.createDirectories(STORE.getParent());
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(STORE))) {
                out.writeObject(rows);
                out.writeObject(assignments);
                out.writeObject(audit);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public Layout getLayout(String name) throws NetServerException {
        Layout layout = layouts.get(name);
        if (layout == null) throw new NetServerException("Layout " + name + " is not served");
        return layout;
    }

    public synchronized NetServerMessage execute(String command, NetServerMessage request) {
        String name = command.substring(command.indexOf('.') + 1);
        NetServerMessage reply = request != null ? request.clone() : new NetServerMessage();
        try {
            switch (name) {
                case "ACA-LUS-F": {
                    NetServerMessage list = message("ACA-LUS-F");
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (NetServerMessage user : table("user").tailMap(text(request, "USU_CODIGO")).values()) {
                        String fullName = (text(user, "NOMBRES") + " " + text(user, "APELL_PAT") + " "
                                + text(user, "APELL_MAT")).trim().replaceAll("\\s+", " ");
                        rows.add(row("USU_CODIGO", text(user, "CODIGO_ADI"), "USU_NOMBRE", fullName,
                                "USU_ESTADO", text(user, "USU_ESTADO")));
                    }
                    return pageByKey(list, "USUARIOS", rows, "USU_COD_NX", "USU_CODIGO", 106);
                }
                case "ACA-USU-G": return get(reply, "user", "User", text(request, "CODIGO_ADI"));
                case "ACA-USU-I": return put(name, reply, "user", "User", text(request, "CODIGO_ADI"), true);
                case "ACA-USU-U": return put(name, reply, "user", "User", text(request, "CODIGO_ADI"), false);
                case "ACA-USU-D":
                    assignments.remove("user " + text(request, "CODIGO_ADI"));
                    return delete(name, reply, "user", "User", text(request, "CODIGO_ADI"));
                case "ACA-CAP-GET": return get(reply, "capacity", "Capacity", text(request, "CAP_CODIGO"));
                case "ACA-CAP-INS": return put(name, reply, "capacity", "Capacity", text(request, "CAP_CODIGO"), true);
                case "ACA-CAP-UPD": return put(name, reply, "capacity", "Capacity", text(request, "CAP_CODIGO"), false);
                case "ACA-CAP-DEL": return delete(name, reply, "capacity", "Capacity", text(request, "CAP_CODIGO"));
                case "ACA-CAP-LIS": {
                    List<Map<String, String>> rows = new ArrayList<>();
                    for (NetServerMessage capacity : table("capacity").tailMap(text(request, "CAP_CODIGO_NX")).values())
                        rows.add(capacityRow(text(capacity, "CAP_CODIGO"), text(capacity, "CAP_VALOR")));
                    return pageByKey(reply, "CAPACIDADES", rows, "CAP_CODIGO_NX", "CAP_CODIGO", 106);
                }
                case "ACA-C2U-LIS":
                case "ACA-C2P-LIS": {
                    List<Map<String, String>> rows = new ArrayList<>();
                    assignments(request, name).tailMap(text(request, "CAP_CODIGO_NX"))
                            .forEach((code, value) -> rows.add(capacityRow(code, value)));
                    return pageByKey(reply, "CAPACIDADES", rows, "CAP_CODIGO_NX", "CAP_CODIGO", 106);
                }
                case "ACA-C2U-UPD":
                case "ACA-C2P-UPD": {
                    TreeMap<String, String> assigned = assignments(request, name);
                    LayoutField capacities = request.getField("CAPACIDADES");
                    for (int i = 0; i < capacities.getOccurs(); i++) {
                        if (capacities.isNull(request, i)) continue;
                        String code = request.getString("CAP_CODIGO", i);
                        String state = request.getString("CAP_ESTADO", i);
                        if (state.equals("R")) assigned.remove(code);
                        else if (state.equals("A") || state.equals("M")) assigned.put(code, value(request.getString("CAP_VALOR", i)));
                        else return reply.reply(FAILED, "Invalid capacity state [" + state + "] for " + code);
                    }
                    return change(name, reply, "Capacities updated");
                }
                case "ACC-GET": return get(reply, "profile", "Profile", profileKey(request));
                case "ACC-INGR": return put(name, reply, "profile", "Profile", profileKey(request), true);
                case "ACC-MODIF": return put(name, reply, "profile", "Profile", profileKey(request), false);
                case "ACC-DEL":
                    assignments.remove("profile " + profileKey(request));
                    return delete(name, reply, "profile", "Profile", profileKey(request));
                case "ACC-LISSEL":
                case "ACC-LISSNX":
                    return page("profiles", name.equals("ACC-LISSEL") ? new Object() : null, reply, "LIS_USU", () -> {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (NetServerMessage profile : table("profile").tailMap(profileKey(request.getInteger("CODUSU_INI"))).values())
                            rows.add(row("CODE", profileKey(profile), "NAME", text(profile, "NAME"),
                                    "TUSU", text(profile, "TUSUARIO"), "PRG_INI", text(profile, "PROG_INI"),
                                    "FAM_TERM", text(profile, "FAMILIA")));
                        return rows;
                    }, 102);
                case "NET-LFAM":
                case "NET-LFAM-N":
                    return page("terminals", name.equals("NET-LFAM") ? new Object() : null, reply, "LB_NETLIS", () -> {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (NetServerMessage term : table("terminal").values())
                            rows.add(row("NOMBRE", text(term, "NOMBRE"), "TIPO", text(term, "TIPO"),
                                    "USUARIO", text(term, "USUARIO"), "UBICACION", text(term, "UBICACION")));
                        return rows;
                    }, 94);
                case "NET-FAMI":
                case "NET-FAMI-N":
                    return page("domains", name.equals("NET-FAMI") ? new Object() : null, message("NET-FAMI"), "LB_NETFAM", () -> {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (NetServerMessage domain : table("domain").values())
                            rows.add(row("FAMILIA", text(domain, "FAMILIA"), "USUARIO", text(domain, "USUARIO"),
                                    "UBICACION", text(domain, "UBICACION")));
                        return rows;
                    }, 94);
                case "NET-BUSTER": return get(reply, "terminal", "Terminal", text(request, "NOMBRE"));
                case "NET-INGTER": return put(name, reply, "terminal", "Terminal", text(request, "NOMBRE"), true);
                case "NET-BUSFAM": return get(reply, "domain", "Domain", text(request, "FAMILIA"));
                case "NET-INGFAM": return put(name, reply, "domain", "Domain", text(request, "FAMILIA"), true);
                case "NET-MODIF":
                case "NET-ELIM": {
                    boolean isTerminal = request.getLayout().getName().equals("ECUNET-TER");
                    String key = text(request, isTerminal ? "NOMBRE" : "FAMILIA");
                    String table = isTerminal ? "terminal" : "domain", label = isTerminal ? "Terminal" : "Domain";
                    return name.equals("NET-MODIF") ? put(name, reply, table, label, key, false) : delete(name, reply, table, label, key);
                }
                case "NET-LLOG":
                    return page("audit", request, reply, "REGISTROS", () -> {
                        List<Map<String, String>> rows = new ArrayList<>();
                        for (Map<String, String> entry : audit)
                            if (matches(entry, request)) rows.add(entry);
                        return rows;
                    }, 106);
                default:
                    return reply.reply(FAILED, "Unknown command " + command);
            }
        } catch (RuntimeException ex) {
            return reply.reply(FAILED, ex.toString());
        }
    }

    private static boolean matches(Map<String, String> entry, NetServerMessage criteria) {
        String time = entry.get("REG_FECHA");
        return time.compareTo(value(criteria.getString("FECHA_DESDE"))) >= 0
                && time.compareTo(value(criteria.getString("FECHA_HASTA"))) <= 0
                && matches(entry.get("REG_USUARIO"), criteria.getString("USUARIO"))
                && matches(entry.get("REG_PERFIL"), criteria.getString("PERFIL"))
                && matches(entry.get("REG_TERMINAL"), criteria.getString("TERMINAL"))
                && matches(entry.get("REG_EVENTO"), criteria.getString("EVENTO"));
    }

    /** A null or blank criterion matches every value. */
    private static boolean matches(String value, String criterion) {
        return criterion == null || criterion.isBlank() || criterion.trim().equalsIgnoreCase(value);
    }

    private NetServerMessage get(NetServerMessage reply, String table, String label, String key) {
        NetServerMessage stored = table(table).get(key);
        if (stored == null) return reply.reply(MISSING, label + " " + key + " does not exist");
        return stored.clone().reply(35, label + " " + key);
    }

    private NetServerMessage put(String command, NetServerMessage reply, String table, String label, String key, boolean insert) {
        boolean present = table(table).containsKey(key);
        if (insert && present) return reply.reply(DUPLICATE, label + " " + key + " already exists");
        if (!insert && !present) return reply.reply(MISSING, label + " " + key + " does not exist");
        table(table).put(key, reply.clone());
        return change(command, reply, label + " " + key + (insert ? " created" : " updated"));
    }

    private NetServerMessage delete(String command, NetServerMessage reply, String table, String label, String key) {
        if (table(table).remove(key) == null) return reply.reply(MISSING, label + " " + key + " does not exist");
        return change(command, reply, label + " " + key + " deleted");
    }

    private NetServerMessage change(String command, NetServerMessage reply, String text) {
        audit.add(row("REG_FECHA", TIME.format(LocalDateTime.now()), "REG_USUARIO", userCode,
                "REG_PERFIL", Integer.toString(profileCode), "REG_TERMINAL", terminal,
                "REG_EVENTO", Integer.toString(EVENTS.indexOf(command) + 1), "REG_MENSAJE", command + ": " + text));
        save();
        return reply.reply(35, text);
    }

    /** Fills the group with the rows from the first; while rows remain, the next one's key goes to nextField. */
    private static NetServerMessage pageByKey(NetServerMessage reply, String group, List<Map<String, String>> rows,
            String nextField, String keyField, int endCode) {
        int next = fill(reply, group, rows, 0);
        if (next >= rows.size()) return reply.reply(endCode, "");
        reply.setString(nextField, rows.get(next).get(keyField));
        return reply.reply(35, "");
    }

    /** Continues the family's search; an owner other than the search's own starts a new one. */
    private NetServerMessage page(String family, Object owner, NetServerMessage reply, String group,
            Supplier<List<Map<String, String>>> search, int endCode) {
        Cursor cursor = cursors.get(family);
        if (owner != null && (cursor == null || cursor.owner != owner)) {
            cursor = new Cursor(owner, search.get());
            cursors.put(family, cursor);
        }
        if (cursor == null) return reply.reply(FAILED, "No search in progress");
        cursor.next = fill(reply, group, cursor.rows, cursor.next);
        return reply.reply(cursor.next < cursor.rows.size() ? 35 : endCode, "");
    }

    private static int fill(NetServerMessage reply, String group, List<Map<String, String>> rows, int from) {
        LayoutField field = reply.getField(group);
        field.setNull(reply, -1);
        int i = 0;
        for (; i < field.getOccurs() && from + i < rows.size(); i++)
            for (Map.Entry<String, String> value : rows.get(from + i).entrySet())
                reply.getField(value.getKey()).set(reply, i, value.getValue());
        return from + i;
    }

    private Map<String, String> capacityRow(String code, String value) {
        NetServerMessage capacity = table("capacity").get(code);
        return row("CAP_CODIGO", code, "CAP_NOMBRE", capacity != null ? text(capacity, "CAP_NOMBRE") : "",
                "CAP_TIPO", capacity != null ? text(capacity, "CAP_TIPO") : "0", "CAP_VALOR", value, "CAP_ESTADO", "");
    }

    private TreeMap<String, String> assignments(NetServerMessage request, String command) {
        String owner = command.startsWith("ACA-C2U") ? "user " + text(request, "CODIGO_ADI")
                : "profile " + request.getInteger("CODIGO_ECU");
        return assignments.computeIfAbsent(owner, key -> new TreeMap<>());
    }

    /** Profiles are keyed by their packed code, and sort as numbers. */
    private TreeMap<String, NetServerMessage> table(String name) {
        return tables.computeIfAbsent(name, key -> name.equals("profile")
                ? new TreeMap<>(Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()))
                : new TreeMap<>());
    }

    private NetServerMessage message(String layout) {
        NetServerMessage message = new NetServerMessage();
        message.setLayout(layouts.get(layout));
        return message;
    }

    private static String profileKey(NetServerMessage profile) {
        return profileKey((profile.getInteger("GRP") * 1000 + profile.getInteger("OFI")) * 1000 + profile.getInteger("FNC"));
    }

    private static String profileKey(int code) {
        return Integer.toString(code);
    }

    private static String text(NetServerMessage message, String field) {
        return value(message.getString(field)).trim();
    }

    private static String value(String text) {
        return text != null ? text : "";
    }

    private static Map<String, String> row(String... namesAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) row.put(namesAndValues[i], namesAndValues[i + 1]);
        return row;
    }
}
