// Stand-in for the desktop framework's NetServer client, written for this project: it reaches
// the in-process NetServer stand-in (InMemoryNetServer) instead of a channel to a real server.
package cl.pelnorex.desktopfx.netserver;

import cl.pelnorex.desktopfx.layout.Layout;

public final class NetServerClient {

    private final InMemoryNetServer server;

    public NetServerClient(InMemoryNetServer server) {
        this.server = server;
    }

    public Layout getLayout(String name) throws NetServerException {
        return server.getLayout(name);
    }

    /** Runs "SERVICE.COMMAND" with the request message (or null) and returns the reply. */
    public NetServerMessage execute(String command, Object data, boolean wait, long timeoutMillis) {
        return server.execute(command, (NetServerMessage) data);
    }
}
