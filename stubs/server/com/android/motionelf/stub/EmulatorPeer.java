/*
 * Stand-in for the PC side of an x86 Android emulator (the host program the app's SocketClient /
 * ConnectLoop connects to on port 13524): it accepts the app's connection on 127.0.0.1 and sends
 * raw 32-byte gamepad frames; frame 05 FE turns the emulator pad off. Nothing is read back.
 */
package com.android.motionelf.stub;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class EmulatorPeer implements Closeable {
    public static final int PORT = 13524;

    private final ServerSocket server;
    private volatile Socket client = null;
    public volatile int connections = 0;

    public EmulatorPeer() throws IOException {
        this(PORT);
    }

    public EmulatorPeer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread t = new Thread(this::acceptLoop, "emulator-peer");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                synchronized (this) {
                    client = s;
                    connections++;
                    notifyAll();
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Waits for the app to connect; true when a client is there. */
    public synchronized boolean awaitClient(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while ((client == null || client.isClosed()) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return client != null && !client.isClosed();
    }

    /** Builds a pad frame: sticks lx, ly, rx, ry (128 = centre), button bytes 4, 5. */
    public static byte[] frame(int lx, int ly, int rx, int ry, int buttons4, int buttons5) {
        byte[] f = new byte[32];
        f[0] = (byte) lx;
        f[1] = (byte) ly;
        f[2] = (byte) rx;
        f[3] = (byte) ry;
        f[4] = (byte) buttons4;
        f[5] = (byte) buttons5;
        return f;
    }

    /** Sends one 32-byte frame (shorter frames are zero-padded). */
    public void sendFrame(byte[] frame) throws IOException {
        byte[] f = new byte[32];
        System.arraycopy(frame, 0, f, 0, Math.min(frame.length, 32));
        Socket s = client;
        if (s == null) {
            throw new IOException("no client");
        }
        OutputStream out = s.getOutputStream();
        out.write(f);
        out.flush();
        // One frame per read on the app side.
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
        }
    }

    /** The 05 FE frame: the emulator pad is off. */
    public void sendModeOff() throws IOException {
        sendFrame(new byte[]{5, (byte) 0xFE});
    }

    /** Closes the app's connection, as a stopped emulator host would. */
    public void dropClient() {
        Socket s = client;
        client = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    public void close() throws IOException {
        dropClient();
        server.close();
    }
}
