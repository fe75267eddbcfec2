package com.google.android.gms.games;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Google Play games real-time rooms service: a small relay on this machine. It
 * pairs two clients that ask for an auto-match with the same criteria (and are different players)
 * into a room, and passes each message to the participant it is addressed to.
 * <p>
 * Its address is the system properties <code>rooms.relay.host</code> (default 127.0.0.1) and
 * <code>rooms.relay.port</code> (default 47200). Each client keeps one TCP connection per room.
 * Every frame, both ways, is a type byte, a UTF text and a length-prefixed byte array:
 * <ul>
 * <li>client to relay: JOIN (player id, criteria), MESSAGE (recipient participant id, bytes),
 * LEAVE;</li>
 * <li>relay to client: CREATED, CONNECTED, PEER_LEFT (room id, participants), MESSAGE (sender
 * participant id, bytes). The participants are UTF-8 lines "participant id TAB status TAB player
 * id".</li>
 * </ul>
 */
public final class RoomRelay {

	public static final byte JOIN = 'J';
	public static final byte MESSAGE = 'M';
	public static final byte LEAVE = 'L';
	public static final byte CREATED = 'C';
	public static final byte CONNECTED = 'P';
	public static final byte PEER_LEFT = 'X';
	public static final int DEFAULT_PORT = 47200;

	private final ServerSocket server;
	private final ArrayList<Member> waiting = new ArrayList<Member>();
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
	private int lastId;

	private RoomRelay(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getByName(host()));
	}

	public static String host() {
		return System.getProperty("rooms.relay.host", "127.0.0.1");
	}

	public static int port() {
		return Integer.getInteger("rooms.relay.port", DEFAULT_PORT);
	}

	/**
	 * Starts the relay on a background thread of this process.
	 * @param port
	 * @return the running relay
	 * @throws IOException when the port cannot be bound
	 */
	public static RoomRelay start(int port) throws IOException {
		final RoomRelay relay = new RoomRelay(port);
		daemon(new Runnable() {
			@Override
			public void run() {
				relay.serve();
			}
		}, "room-relay");
		return relay;
	}

	public static void main(String[] args) throws IOException {
		new RoomRelay(port()).serve();
	}

	/**
	 * Stops the relay: no more connections are taken, and those open are closed, as when the
	 * service goes down.
	 * @throws IOException
	 */
	public void stop() throws IOException {
		server.close();
		for (Socket connection : connections) {
			connection.close();
		}
	}

	private static void daemon(Runnable runnable, String name) {
		Thread thread = new Thread(runnable, name);
		thread.setDaemon(true);
		thread.start();
	}

	private void serve() {
		try {
			while (true) {
				daemon(new Member(server.accept()), "room-relay-member");
			}
		} catch (IOException closed) {
		}
	}

	public static void write(DataOutputStream out, byte type, String text, byte[] data) throws IOException {
		out.writeByte(type);
		out.writeUTF(text);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	/**
	 * One frame read from a connection.
	 */
	public static final class Frame {
		public final byte type;
		public final String text;
		public final byte[] data;

		public Frame(DataInputStream in) throws IOException {
			type = in.readByte();
			text = in.readUTF();
			data = new byte[in.readInt()];
			in.readFully(data);
		}
	}

	private synchronized void join(Member member, String player, String criteria) {
		if (member.roomId != null) {
			return;
		}
		member.player = player;
		member.criteria = criteria;
		member.id = "p" + (++lastId);
		// A room here always holds exactly two members, paired when their whole criteria strings
		// match, whatever min and max ask for; the Play Games service auto-matches rooms by those
		// bounds.
		for (Member other : waiting) {
			if (other.criteria.equals(criteria) && !other.player.equals(player)) {
				waiting.remove(other);
				member.roomId = other.roomId;
				member.peer = other;
				other.peer = member;
				member.send(CREATED, member.roomId, member.line(2));
				String both = other.line(2) + member.line(2);
				other.send(CONNECTED, member.roomId, both);
				member.send(CONNECTED, member.roomId, both);
				return;
			}
		}
		member.roomId = "room" + (++lastId);
		waiting.add(member);
		member.send(CREATED, member.roomId, member.line(2));
	}

	private synchronized void forward(Member member, String to, byte[] data) {
		if (member.peer != null && member.peer.id.equals(to)) {
			member.peer.send(MESSAGE, member.id, data);
		}
	}

	private synchronized void leave(Member member) {
		waiting.remove(member);
		Member peer = member.peer;
		if (peer != null) {
			peer.peer = null;
			member.peer = null;
			peer.send(PEER_LEFT, peer.roomId, peer.line(2) + member.line(3));
		}
	}

	/**
	 * A client's connection, joined to at most one room.
	 */
	private final class Member implements Runnable {
		private final Socket socket;
		private final DataOutputStream out;
		String id;
		String player;
		String criteria;
		String roomId;
		Member peer;

		Member(Socket socket) throws IOException {
			this.socket = socket;
			connections.add(socket);
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		String line(int status) {
			return id + "\t" + status + "\t" + player + "\n";
		}

		synchronized void send(byte type, String text, String lines) {
			send(type, text, lines.getBytes(StandardCharsets.UTF_8));
		}

		synchronized void send(byte type, String text, byte[] data) {
			try {
				write(out, type, text, data);
			} catch (IOException e) {
				// The member's own reader finds the broken connection and leaves.
			}
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					Frame frame = new Frame(in);
					if (frame.type == JOIN) {
						join(this, frame.text, new String(frame.data, StandardCharsets.UTF_8));
					} else if (frame.type == MESSAGE) {
						forward(this, frame.text, frame.data);
					} else if (frame.type == LEAVE) {
						break;
					}
				}
			} catch (IOException gone) {
			} finally {
				leave(this);
				connections.remove(socket);
				try {
					socket.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
