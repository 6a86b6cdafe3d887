/*
 * Stand-in for the z/OS host side (SCLM, RACF, the data sets and the AUZ server), which cannot be
 * had here. A small server on 127.0.0.1 that speaks the AUZ host protocol of core.comm on one
 * port: each connection first names its channel, "m" (the handshake that hands out a port and a
 * single-use key), "c" (a session that presents such a key) or "l" (the older login with user
 * and password). Sessions then exchange frames; every request is answered from the files under
 * the data folder.
 *
 * Start: HostServer [--root DIR] [--port N] [--seed DIR] [--user USER]
 *   --root  the data folder (system property auz.host.root, default ./zos-host-data)
 *   --port  the port (system property auz.dstore.port, default 4035)
 *   --seed  a seed folder copied into the data folder when that is empty, so runs do not change
 *           the shipped seed
 *   --user  the user of "c" sessions (system property auz.host.user, default AUZUSER)
 */
package com.bramemex.auz.stubs.zoshost;

import com.bramemex.auz.core.comm.AUZInputStream;
import com.bramemex.auz.core.comm.AUZOutputStream;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.requests.TerminateRequest;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

public class HostServer {

	private final Store store;
	private final Dispatcher dispatcher;
	private final int port;
	private final String defaultUser;
	/** The keys handed out by "m" and not yet presented on "c". */
	private final Set<String> tickets = Collections.synchronizedSet(new HashSet<String>());
	private ServerSocket server;

	public HostServer(Path root, int port, String defaultUser) {
		this.store = new Store(root);
		this.dispatcher = new Dispatcher(store);
		this.port = port;
		this.defaultUser = defaultUser;
	}

	public static void main(String[] args) throws IOException {
		String root = System.getProperty("auz.host.root", "zos-host-data"); //$NON-NLS-1$ //$NON-NLS-2$
		int port = Integer.getInteger("auz.dstore.port", 4035).intValue(); //$NON-NLS-1$
		String user = System.getProperty("auz.host.user", "AUZUSER"); //$NON-NLS-1$ //$NON-NLS-2$
		String seed = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("--root".equals(args[i])) { //$NON-NLS-1$
				root = args[i + 1];
			} else if ("--port".equals(args[i])) { //$NON-NLS-1$
				port = Integer.parseInt(args[i + 1]);
			} else if ("--seed".equals(args[i])) { //$NON-NLS-1$
				seed = args[i + 1];
			} else if ("--user".equals(args[i])) { //$NON-NLS-1$
				user = args[i + 1];
			} else {
				throw new IllegalArgumentException("Unknown option " + args[i]); //$NON-NLS-1$
			}
		}
		Path rootPath = Paths.get(root).toAbsolutePath();
		if (seed != null) {
			copySeed(Paths.get(seed), rootPath);
		}
		HostServer host = new HostServer(rootPath, port, user.toUpperCase());
		host.open();
		System.out.println("z/OS host stand-in on 127.0.0.1:" + host.getPort() + ", data folder " + rootPath); //$NON-NLS-1$ //$NON-NLS-2$
		host.serve();
	}

	/** Copies the seed into the data folder unless that already holds something. */
	public static void copySeed(Path seed, Path root) throws IOException {
		String[] present = root.toFile().list();
		if (present != null && present.length > 0) {
			return;
		}
		try (Stream<Path> s = Files.walk(seed)) {
			for (Path p : (Iterable<Path>) s::iterator) {
				Path target = root.resolve(seed.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	public void open() throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Accepts connections until the server socket is closed; one thread each. */
	public void serve() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				Thread t = new Thread("zos-host " + socket.getPort()) { //$NON-NLS-1$
					public void run() {
						handle(socket);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// Closed, or one failed accept: go on while open.
			}
		}
	}

	public void close() throws IOException {
		server.close();
	}

	private void handle(Socket socket) {
		try {
			AUZInputStream in = new AUZInputStream(socket.getInputStream());
			AUZOutputStream out = new AUZOutputStream(socket.getOutputStream());
			String channel;
			try {
				channel = in.readString();
			} catch (EOFException e) {
				return; // A probe connection that sends nothing.
			}
			if ("m".equals(channel)) { //$NON-NLS-1$
				in.readBoolean(); // REXEC or daemon: both are served the same here.
				String key = UUID.randomUUID().toString();
				tickets.add(key);
				out.writeInt(getPort());
				out.writeString(key);
				out.flush();
			} else if ("c".equals(channel)) { //$NON-NLS-1$
				in.readInt();
				String key = in.readString();
				if (key != null && tickets.remove(key)) {
					out.writeBoolean(true);
					out.flush();
					session(in, out, new Session(defaultUser));
				} else {
					out.writeBoolean(false);
					out.writeString("AUZ855"); //$NON-NLS-1$
					out.flush();
				}
			} else if ("l".equals(channel)) { //$NON-NLS-1$
				String user = String.valueOf(in.readString()).toUpperCase();
				String password = in.readString();
				String refusal = login(user, password);
				if (refusal == null) {
					out.writeBoolean(true);
					out.flush();
					session(in, out, new Session(user));
				} else {
					out.writeBoolean(false);
					out.writeString(refusal);
					out.flush();
				}
			}
		} catch (IOException e) {
			// The client went away.
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// Closed already.
			}
		}
	}

	/**
	 * A user may log in when the data folder knows him (auz/users/USER); when a password file is
	 * there, the password must match it.
	 */
	private String login(String user, String password) throws IOException {
		File dir = store.path("auz/users/" + user).toFile(); //$NON-NLS-1$
		if (!dir.isDirectory()) {
			return "AUZ856 " + user; //$NON-NLS-1$
		}
		Path pw = dir.toPath().resolve("password"); //$NON-NLS-1$
		if (Files.exists(pw) && !new String(Files.readAllBytes(pw), "UTF-8").trim().equals(password)) { //$NON-NLS-1$
			return "AUZ856 " + user; //$NON-NLS-1$
		}
		return null;
	}

	private void session(AUZInputStream in, AUZOutputStream out, Session session) throws IOException {
		try {
			while (true) {
				IMessage request = in.readFrame();
				int id = in.getFrameId();
				if (request instanceof TerminateRequest) {
					return;
				}
				out.writeFrame(id, dispatcher.handle(request, session));
			}
		} catch (EOFException e) {
			// The client closed the session.
		} finally {
			session.close();
		}
	}
}
