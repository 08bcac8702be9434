// Small stand-in for the outside JUnique library, written from this project's callers.
package it.sauronsoftware.junique;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * One-instance locks. acquireLock takes a file lock for the id (in java.io.tmpdir/junique) and
 * opens a loopback server socket whose port it writes beside the lock; sendMessage reads that port
 * and hands a message to the holder's MessageHandler, returning its reply. The lock lasts until
 * the end of the process.
 */
public final class JUnique {
	private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "junique");
	private static final Map<String, Object[]> HELD = new HashMap<String, Object[]>();

	private JUnique() {
	}

	private static File file(String id, String ext) {
		return new File(DIR, Integer.toHexString(id.hashCode()) + "-" + id.replaceAll("[^A-Za-z0-9._-]", "_") + ext);
	}

	/**
	 * The lock is held until the process ends, because this stub has no releaseLock. JUnique
	 * itself has releaseLock, which lets a holder give up the id earlier.
	 */
	public static synchronized void acquireLock(String id, final MessageHandler handler) throws AlreadyLockedException {
		if (HELD.containsKey(id)) {
			throw new AlreadyLockedException(id);
		}
		DIR.mkdirs();
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file(id, ".lock"), "rw");
			FileLock lock = raf.getChannel().tryLock();
			if (lock == null) {
				raf.close();
				throw new AlreadyLockedException(id);
			}
			final ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
			Files.write(file(id, ".port").toPath(), String.valueOf(server.getLocalPort()).getBytes(StandardCharsets.UTF_8));
			Thread t = new Thread("JUnique " + id) {
				public void run() {
					while (!server.isClosed()) {
						try (Socket s = server.accept()) {
							String message = new DataInputStream(s.getInputStream()).readUTF();
							String reply = handler == null ? null : handler.handle(message);
							new DataOutputStream(s.getOutputStream()).writeUTF(reply == null ? "" : reply);
						} catch (IOException e) {
							// a broken connection or the closed server: serve the next one, or stop
						}
					}
				}
			};
			t.setDaemon(true);
			t.start();
			HELD.put(id, new Object[] { raf, lock, server });
		} catch (OverlappingFileLockException e) {
			closeQuietly(raf);
			throw new AlreadyLockedException(id);
		} catch (IOException e) {
			closeQuietly(raf);
			throw new AlreadyLockedException(id);
		}
	}

	/**
	 * Sends the message to the holder of the id and returns its reply; null when nobody holds the
	 * id or the holder cannot be reached.
	 */
	public static String sendMessage(String id, String message) {
		try {
			int port = Integer.parseInt(new String(Files.readAllBytes(file(id, ".port").toPath()), StandardCharsets.UTF_8).trim());
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				new DataOutputStream(s.getOutputStream()).writeUTF(message);
				return new DataInputStream(s.getInputStream()).readUTF();
			}
		} catch (IOException | NumberFormatException e) {
			return null;
		}
	}

	private static void closeQuietly(RandomAccessFile raf) {
		try {
			if (raf != null) {
				raf.close();
			}
		} catch (IOException e) {
			// nothing to do
		}
	}
}
