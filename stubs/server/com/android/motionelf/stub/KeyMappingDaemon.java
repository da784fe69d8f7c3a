/*
 * Stand-in for the device-side key-mapping daemon (files/motionelf_server, installed from the
 * app's assets motionelf_server_40/_50/_40_x86), which the app reaches through
 * com.android.motionelf.KeyMapping. It listens on 127.0.0.1 (the port KeyMapping reads from the
 * system property "motionelf.daemon.port") and takes KeyMapping's frames, [kind][length][payload]:
 *   'P' 8-byte config packet: 0x90 clears the mapping; others are kept as decoded key/stick packets
 *   'F' 33-byte frame: 'A' + 32-byte pad report (kept; button changes answered with 'K', stick
 *       motion with one 'G'), or 'C', on/off, source, 0 (pad mode per source: 1 BLE, 2 USB, 10 emulator)
 *   'E' / 'D' enable / disable the mapping, 'I' inject a tap (x, y floats), 'R' rotation byte,
 *   'T' flip byte, 'O' option "name=value", 'H' heartbeat (answered 'h' + counter), 'X' exit.
 * On each connection it first sends 'S': driver version (int, packed like an IPv4 address,
 * "6.11.3.2") and a rooted byte. State is readable by tests; 'M' commands can be pushed. A pad
 * paired in the system is read by the daemon itself (padReport): each report is counted to the app
 * as 'A' and its button changes answered with 'K'.
 */
package com.android.motionelf.stub;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class KeyMappingDaemon implements Closeable {
    /** Driver version 6.11.3.2, low byte first as AppHelper.formatIpAddress reads it. */
    public static final int DRIVER_VERSION = 6 | (11 << 8) | (3 << 16) | (2 << 24);

    /** One decoded 8-byte config packet. */
    public static class ConfigPacket {
        public final int opcode;
        public final float x;
        public final float y;
        public final int p3;
        public final int p4;
        public final int p5;
        public final int type;
        public final int index;
        public final byte[] raw;

        ConfigPacket(byte[] b) {
            raw = b.clone();
            opcode = b[0] & 0xFF;
            x = (b[1] & 0xFF) / 256f;
            y = (b[2] & 0xFF) / 256f;
            p3 = b[3];
            p4 = b[4];
            p5 = b[5];
            type = b[6] & 0xFF;
            index = b[7] & 0xFF;
        }

        /** Kind of the packet by its opcode. */
        public String kind() {
            switch (opcode) {
                case 0xA1: return "tap";
                case 0xA9: return "hold";
                case 0xA5: return "repeat";
                case 0xA8: return "delay";
                case 0xA2: return "swipe";
                case 0xA3: return "macro";
                case 0xA4: return "toggle";
                case 0xAD: return "combo1";
                case 0xAE: return "combo2";
                case 0xAF: return "wait";
                case 0xC0: return "stick-left";
                case 0xC1: return "stick-right";
                default: return "unknown";
            }
        }

        public String toString() {
            return String.format("%s(0x%02X) x=%.3f y=%.3f [%d,%d,%d] type=0x%02X #%d", kind(), opcode, x, y, p3, p4, p5, type, index);
        }
    }

    private final ServerSocket server;
    private final Thread acceptThread;
    private volatile boolean closed = false;
    private volatile Socket client = null;
    private DataOutputStream clientOut = null;

    // Mapping state.
    public volatile boolean enabled = false;
    public final List<ConfigPacket> configPackets = Collections.synchronizedList(new ArrayList<ConfigPacket>());
    public volatile int clearCount = 0;
    public volatile byte[] lastReport = null;
    public volatile int reportCount = 0;
    public final Map<Integer, Boolean> modes = Collections.synchronizedMap(new HashMap<Integer, Boolean>());
    public final List<int[]> modeFrames = Collections.synchronizedList(new ArrayList<int[]>());
    public volatile int rotation = 0;
    public volatile boolean flip = false;
    public final List<float[]> injected = Collections.synchronizedList(new ArrayList<float[]>());
    public final Map<String, String> options = Collections.synchronizedMap(new HashMap<String, String>());
    public volatile int heartbeats = 0;
    public volatile int connections = 0;
    public volatile int exits = 0;
    public volatile boolean rooted = true;
    private boolean analogReported = false;

    public KeyMappingDaemon(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        acceptThread = new Thread(this::acceptLoop, "daemon-standin");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public boolean isConnected() {
        Socket s = client;
        return s != null && !s.isClosed();
    }

    /** Packets of the current mapping, as kinds ("tap", "swipe", "stick-left" ...). */
    public List<String> packetKinds() {
        List<String> kinds = new ArrayList<String>();
        synchronized (configPackets) {
            for (ConfigPacket p : configPackets) {
                kinds.add(p.kind());
            }
        }
        return kinds;
    }

    /** Pushes a daemon command (6 floating mode, 12 mouse input, 14 key panel) to the app. */
    public synchronized void sendCommand(int what) throws IOException {
        send('M', new byte[]{(byte) what});
    }

    /** A report of the system-paired pad, as the daemon reads it from the device's input. */
    public synchronized void padReport(byte[] report) throws IOException {
        send('A', new byte[0]);
        onReport(report);
    }

    /** Drops the current connection, as a daemon crash would. */
    public void dropClient() {
        Socket s = client;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    /** Waits up to timeoutMs for the condition; true when it holds. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = server.accept();
                handle(s);
            } catch (IOException e) {
                if (closed) {
                    return;
                }
            }
        }
    }

    private void handle(Socket s) {
        synchronized (this) {
            client = s;
            connections++;
            analogReported = false;
            try {
                clientOut = new DataOutputStream(s.getOutputStream());
                int d = DRIVER_VERSION;
                send('S', new byte[]{(byte) (d >> 24), (byte) (d >> 16), (byte) (d >> 8), (byte) d, (byte) (rooted ? 1 : 0)});
            } catch (IOException e) {
                return;
            }
        }
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int kind = in.readUnsignedByte();
                int len = in.readUnsignedByte();
                byte[] data = new byte[len];
                in.readFully(data);
                if (!onFrame(kind, data)) {
                    break;
                }
            }
        } catch (IOException e) {
            // Client gone.
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
            synchronized (this) {
                if (client == s) {
                    client = null;
                    clientOut = null;
                }
            }
        }
    }

    private synchronized void send(char kind, byte[] payload) throws IOException {
        if (clientOut == null) {
            throw new SocketException("no client");
        }
        clientOut.write(kind);
        clientOut.write(payload.length);
        clientOut.write(payload);
        clientOut.flush();
    }

    private boolean onFrame(int kind, byte[] data) throws IOException {
        switch (kind) {
            case 'P':
                if ((data[0] & 0xFF) == 0x90) {
                    configPackets.clear();
                    clearCount++;
                } else {
                    configPackets.add(new ConfigPacket(data));
                }
                break;
            case 'F':
                if (data[0] == 'A') {
                    byte[] report = new byte[32];
                    System.arraycopy(data, 1, report, 0, 32);
                    onReport(report);
                } else if (data[0] == 'C') {
                    modes.put((int) data[2], data[1] != 0);
                    modeFrames.add(new int[]{data[1], data[2]});
                }
                break;
            case 'E':
                enabled = true;
                break;
            case 'D':
                enabled = false;
                break;
            case 'I': {
                int ix = ((data[0] & 0xFF) << 24) | ((data[1] & 0xFF) << 16) | ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
                int iy = ((data[4] & 0xFF) << 24) | ((data[5] & 0xFF) << 16) | ((data[6] & 0xFF) << 8) | (data[7] & 0xFF);
                injected.add(new float[]{Float.intBitsToFloat(ix), Float.intBitsToFloat(iy)});
                break;
            }
            case 'R':
                rotation = data[0];
                break;
            case 'T':
                flip = data[0] != 0;
                break;
            case 'O': {
                String text = new String(data, StandardCharsets.UTF_8);
                int eq = text.indexOf('=');
                if (eq > 0) {
                    options.put(text.substring(0, eq), text.substring(eq + 1));
                }
                break;
            }
            case 'H': {
                heartbeats++;
                int n = heartbeats;
                send('h', new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
                break;
            }
            case 'X':
                exits++;
                enabled = false;
                return false;
        }
        return true;
    }

    /**
     * Keeps the report and answers button changes: key index = bit of bytes 4, 5 (0-15), 8 (16-23)
     * and 9 (24-31) of the raw pad frame.
     */
    private void onReport(byte[] report) throws IOException {
        byte[] previous = lastReport;
        lastReport = report;
        reportCount++;
        int[] bytes = {4, 5, 8, 9};
        int[] base = {0, 8, 16, 24};
        for (int i = 0; i < bytes.length; i++) {
            int now = report[bytes[i]] & 0xFF;
            int before = previous == null ? 0 : previous[bytes[i]] & 0xFF;
            int changed = now ^ before;
            for (int bit = 0; bit < 8; bit++) {
                if ((changed & (1 << bit)) != 0) {
                    send('K', new byte[]{(byte) (base[i] + bit), (byte) ((now >> bit) & 1)});
                }
            }
        }
        if (!analogReported) {
            for (int i = 0; i < 4; i++) {
                if (Math.abs((report[i] & 0xFF) - 128) > 32) {
                    analogReported = true;
                    send('G', new byte[0]);
                    break;
                }
            }
        }
    }

    public void close() throws IOException {
        closed = true;
        dropClient();
        server.close();
    }
}
