/*
 * Stand-in for the home gateway device, for tests only: it is not the product and not part of
 * the app. It answers the frames the app sends, as written down in shared/GATEWAY.md:
 * TCP 5000 (internet) and 5005 (local), each payload with or without the 28-byte head that the
 * app puts before it when "local net" is off, and UDP 9999 discovery. Device states start at 0.
 *
 *   java stubs/gateway/Gateway.java [--db FILE] [--password PW] [--bind ADDR] [--log FILE]
 *   (defaults: src/main/assets/wg.db.indoor, 123456, 0.0.0.0, stdout only)
 *
 * In tests: new Gateway(dbFile, "123456", "127.0.0.1").start(); ... close(). All three sockets
 * bind to the given address; discovery (multicast to 224.0.0.1) needs 0.0.0.0 and a host such as
 * stubs/gateway-host.sh makes. Each request is logged as one decoded line (see log()).
 */
package gateway;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Gateway implements Closeable {
    public static final int INTERNET_PORT = 5000, LOCAL_PORT = 5005, DISCOVERY_PORT = 9999, BLOCK = 64000;

    private final File db;
    private final String password, bindAddress;
    private PrintStream logFile;
    private final List<String> log = new ArrayList<>();
    private final Map<Integer, Integer> states = new ConcurrentHashMap<>();
    private final Set<Closeable> open = ConcurrentHashMap.newKeySet();
    private volatile int mode = 3;      // armed mode: 0 home, 1 away, 2 night, 3 disarmed
    private volatile int unlocks = 0;

    public Gateway(File db, String password, String bindAddress) {
        this.db = db;
        this.password = password;
        this.bindAddress = bindAddress;
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>(Map.of("--db", "src/main/assets/wg.db.indoor",
                "--password", "123456", "--bind", "0.0.0.0"));
        for (int i = 0; i + 1 < args.length; i += 2) o.put(args[i], args[i + 1]);
        Gateway g = new Gateway(new File(o.get("--db")), o.get("--password"), o.get("--bind"));
        if (o.containsKey("--log")) g.logFile = new PrintStream(new FileOutputStream(o.get("--log"), true), true, "UTF-8");
        g.start();
        g.log("listening on " + o.get("--bind") + " tcp " + INTERNET_PORT + "/" + LOCAL_PORT + " udp " + DISCOVERY_PORT
                + ", serving " + o.get("--db"));
        Thread.currentThread().join();
    }

    // ---- accessors for tests ----
    public List<String> log() { synchronized (log) { return new ArrayList<>(log); } }
    public int state(int room, int device) { return states.getOrDefault(key(room, device), 0); }
    public void setState(int room, int device, int value) { states.put(key(room, device), value); }
    public int mode() { return mode; }
    public int unlocks() { return unlocks; }

    public synchronized void start() throws IOException {
        InetAddress addr = InetAddress.getByName(bindAddress);
        try {
            for (int port : new int[] {INTERNET_PORT, LOCAL_PORT}) {
                ServerSocket ss = new ServerSocket();
                ss.setReuseAddress(true);
                ss.bind(new InetSocketAddress(addr, port), 50);
                open.add(ss);
                daemon(() -> accept(ss, port == INTERNET_PORT));
            }
            MulticastSocket us = new MulticastSocket(null);
            us.setReuseAddress(true);
            us.bind(new InetSocketAddress(addr, DISCOVERY_PORT));
            open.add(us);
            InetAddress group = InetAddress.getByName("224.0.0.1");
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                try { us.joinGroup(new InetSocketAddress(group, 0), ni); } catch (IOException e) { /* kernel joins 224.0.0.1 anyway */ }
            daemon(() -> discovery(us));
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    @Override public synchronized void close() {
        for (Closeable c : open) try { c.close(); } catch (IOException e) { /* closing anyway */ }
        open.clear();
    }

    // ---- TCP ----
    private void accept(ServerSocket ss, boolean internet) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                open.add(s);
                daemon(() -> serve(s, internet));
            } catch (IOException e) { /* closed */ }
        }
    }

    private void serve(Socket s, boolean internet) {
        try (s) {
            s.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            int b0 = in.read();
            if (b0 < 0) return;  // a bare connect, e.g. a port probe
            byte[] head = null;
            if (b0 == 0x03) {  // the internet head; the app sends it whenever "local net" is off
                head = new byte[28];
                head[0] = (byte) b0;
                in.readFully(head, 1, 27);
                b0 = in.read();
            }
            if (b0 != 0x33 && b0 != 0x0b && "PNQRLJMS".indexOf(b0) < 0) {
                unknown(internet, concat(head, new byte[] {(byte) b0}), in);
                return;
            }
            if (b0 == 'P' || b0 == 'L') { sendDatabase(out); finish(s, in); return; }
            byte[] p = new byte[8];
            p[0] = (byte) b0;
            in.readFully(p, 1, 7);
            int len = le(p, 4);
            byte[] reply = null;
            if ((b0 == 'N' || b0 == 'J') && len >= 8 && len < 264) {
                String pw = new String(read(in, len - 8), "GBK").replace("\0", "");  // the app sends GBK
                boolean ok = pw.equals(password);
                log(ok ? "login ok" : "login wrong password");
                reply = frame(9, 'F', 8, ok ? 1 : 2);
            } else if (b0 == 0x33 && len == 4) {
                byte[] b = read(in, 4);
                reply = single(b[0] & 0xff, b[1] & 0xff, b[2] & 0xff, b[3] & 0xff);
                if (reply == null && (b[0] & 0xff) != 0x04) { unknown(internet, concat(head, p, b), in); return; }
            } else if (b0 == 0x33 && len == 2) {
                byte[] b = read(in, 2);
                log("scene key " + (b[1] & 0xff) + (b[0] != 5 ? " (mode " + b[0] + ")" : ""));
            } else if (b0 == 0x0b && len == 8) {
                byte[] b = read(in, 8);
                log("combination " + (b[2] & 0xff));
            } else if ((b0 == 'Q' || b0 == 'M') && len == 1) {
                int m = read(in, 1)[0];
                if (m == 8) log("security query -> " + mode);
                else if (m >= 0 && m <= 3) { mode = m; log("security set " + m); }
                else log("security unknown mode " + m + " -> " + mode);
                reply = frame(11, 'H', 8, mode);
            } else if ((b0 == 'R' || b0 == 'S') && len == 1) {
                read(in, 1);
                unlocks++;
                log("unlock");
                reply = frame(11, 'H', 8, 0);
            } else { unknown(internet, concat(head, p), in); return; }
            if (reply != null) { out.write(reply); out.flush(); }
            finish(s, in);
        } catch (EOFException e) {
            log("truncated frame on " + (internet ? INTERNET_PORT : LOCAL_PORT));
        } catch (IOException e) {
            log("connection error: " + e);
        } finally {
            open.remove(s);
        }
    }

    /** Single control frame (0x33, len 4); returns the 11-byte reply, or null when none is written. */
    private byte[] single(int cmode, int room, int dev, int k) {
        if (cmode == 0x07) {
            int v = state(room, dev);
            log("query room " + room + " device " + dev + " -> " + v);
            return frame(11, 0x33, 10, v);
        }
        if (cmode == 0x04) { log("ir room " + room + " device " + dev + " key " + k); return null; }
        if (cmode != 0x03) return null;
        int v = state(room, dev);
        switch (k) {
            case 0x4f: v = v == 0 ? 100 : 0; break;  // toggle
            case 0: v = 100; break;                   // on
            case 1: v = 0; break;                     // off
            case 2: v = Math.min(100, v + 10); break; // brighter
            case 3: v = Math.max(0, v - 10); break;   // darker
            case 62: v = 0; break;                    // curtain open
            case 63: v = 50; break;                   // curtain pause: stopped
            case 61: v = 100; break;                  // curtain close
            default: break;                           // other keys keep the state
        }
        setState(room, dev, v);
        log("switch room " + room + " device " + dev + " key " + k + " -> " + v);
        return frame(11, 0x33, 10, v);
    }

    /** Blocks of [0]='C', [4..7] length LE, then up to 64000 bytes; the client stops at a short one. */
    private void sendDatabase(OutputStream out) throws IOException {
        byte[] f = Files.readAllBytes(db.toPath());
        log("database " + f.length + " bytes");
        if (f.length > 3 * BLOCK) log("warning: the client refuses a database of more than 3 blocks");
        // A size that is an exact multiple of 64000 ends with a full block; the client then reads
        // EOF (cmd 0) and accepts the file, so nothing more is sent.
        for (int off = 0; off < f.length; off += BLOCK) {
            int n = Math.min(BLOCK, f.length - off);
            byte[] b = frame(8 + n, 'C', 0, 'C');
            putLe(b, 4, n);
            System.arraycopy(f, off, b, 8, n);
            out.write(b);  // head and block in one write
        }
        out.flush();
    }

    /** Ends an exchange: FIN after the reply, then read what the client still sends (its line
     *  separator) until it closes, so the close never turns into a reset. */
    private static void finish(Socket s, InputStream in) {
        try {
            s.shutdownOutput();
            s.setSoTimeout(500);
            while (in.read(new byte[4096]) >= 0) { /* drain */ }
        } catch (IOException e) { /* client keeps its socket open (local mode): give up */ }
    }

    private void unknown(boolean internet, byte[] got, InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        if (got != null) all.write(got);
        all.write(in.readNBytes(Math.min(in.available(), 256)));
        StringBuilder hex = new StringBuilder();
        for (byte b : all.toByteArray()) hex.append(String.format(" %02x", b));
        log("unknown frame on " + (internet ? INTERNET_PORT : LOCAL_PORT) + ":" + hex);
    }

    // ---- UDP discovery ----
    private void discovery(DatagramSocket us) {
        byte[] buf = new byte[512];
        while (!us.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                us.receive(p);
                InetAddress from = p.getAddress();
                if (isOwn(from)) continue;
                String id = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).trim();
                log("discovery from " + from.getHostAddress() + " id " + id);
                daemon(() -> {  // the client first closes its sender, then listens on 9999 for 3 s
                    try {
                        Thread.sleep(300);
                        byte[] r = "gateway".getBytes(StandardCharsets.US_ASCII);
                        us.send(new DatagramPacket(r, r.length, from, DISCOVERY_PORT));
                    } catch (Exception e) { log("discovery reply failed: " + e); }
                });
            } catch (IOException e) { /* closed */ }
        }
    }

    private static boolean isOwn(InetAddress a) {
        try { return a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null; }
        catch (SocketException e) { return false; }
    }

    // ---- helpers ----
    private void log(String line) {
        synchronized (log) { log.add(line); }
        String out = "[gateway] " + line;
        System.out.println(out);
        if (logFile != null) logFile.println(out);
    }

    private static byte[] read(DataInputStream in, int n) throws IOException { byte[] b = new byte[n]; in.readFully(b); return b; }
    private static int key(int room, int device) { return (room & 0xff) << 8 | (device & 0xff); }
    private static int le(byte[] b, int o) { return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | b[o + 3] << 24; }
    private static void putLe(byte[] b, int o, int v) { for (int i = 0; i < 4; i++) b[o + i] = (byte) (v >> (8 * i)); }

    private static byte[] frame(int size, int cmd, int at, int value) { // reply of `size` bytes: [0]=cmd, [at]=value
        byte[] b = new byte[size];
        b[0] = (byte) cmd;
        b[at] = (byte) value;
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) if (p != null) o.writeBytes(p);
        return o.toByteArray();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "gateway");
        t.setDaemon(true);
        t.start();
    }
}
