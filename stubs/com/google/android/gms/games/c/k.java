package com.google.android.gms.games.c;

import android.os.Bundle;

import com.google.android.gms.common.api.d;
import com.google.android.gms.games.RoomRelay;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.e;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.j;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Google Play games real-time rooms API, the client of {@link RoomRelay}. Each
 * room has its own connection to the relay, read on a background thread and written on another;
 * the listeners are called on the main thread. A room created with the relay reachable reports,
 * in order: a(0, room) created; once paired, f(room) connected to the room, b(0, room) room
 * complete, h(room) peers connected; then each message received; e(room) when the peer leaves,
 * d(room) when the connection to the relay is lost. An unreachable relay reports a(1, null).
 * Nothing is reported for a room after this player leaves it.
 */
public final class k {

	/** Rooms the clients of this process are in. */
	private static final List<Connection> rooms = new CopyOnWriteArrayList<Connection>();

	/**
	 * Creates a room, auto-matched by the configuration's criteria.
	 * @param client
	 * @param config
	 */
	public static void a(d client, f config) {
		Connection connection = new Connection(client, config);
		Thread reader = new Thread(connection, "room-client");
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Sends a message to a participant of a room.
	 * @param client
	 * @param listener
	 * @param message
	 * @param roomId
	 * @param participantId
	 * @throws IllegalStateException when this player is not in the room
	 * @throws RejectedExecutionException when the connection to the relay is closed
	 */
	public static void a(d client, e listener, byte[] message, String roomId, String participantId) {
		Connection connection = find(client, roomId);
		if (connection == null) {
			throw new IllegalStateException("Not in room " + roomId);
		}
		// The listener is never called in this stub, and no token is returned, unlike Play Games,
		// which reports each reliable message's delivery to that callback.
		connection.write(RoomRelay.MESSAGE, participantId, message);
	}

	/**
	 * Leaves a room.
	 * @param client
	 * @param listener
	 * @param roomId
	 */
	public static void a(d client, j listener, String roomId) {
		Connection connection = find(client, roomId);
		if (connection != null) {
			// The listener is ignored here, unlike Play Games, which tells it when the room has
			// been left; this stub reports nothing after leaving.
			rooms.remove(connection);
			connection.leave();
		}
	}

	private static Connection find(d client, String roomId) {
		for (Connection connection : rooms) {
			if (connection.client == client && connection.room.a().equals(roomId)) {
				return connection;
			}
		}
		return null;
	}

	private static final class Connection implements Runnable, ThreadFactory {
		private final d client;
		private final f config;
		private final ExecutorService sender = Executors.newSingleThreadExecutor(this);
		private Socket socket;
		private DataOutputStream out;
		private volatile boolean left;
		private volatile Room room;

		Connection(d client, f config) {
			this.client = client;
			this.config = config;
		}

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "room-client-send");
			thread.setDaemon(true);
			return thread;
		}

		@Override
		public void run() {
			try {
				socket = new Socket(RoomRelay.host(), RoomRelay.port());
				out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			} catch (IOException unreachable) {
				post(() -> config.updateListener.a(1, null));
				return;
			}
			Bundle criteria = config.autoMatchCriteria;
			String key = criteria == null ? "" : criteria.getInt("min") + "," + criteria.getInt("max") + "," + criteria.getLong("mask");
			write(RoomRelay.JOIN, client.getPlayerId(), key.getBytes(StandardCharsets.UTF_8));
			try {
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				while (true) {
					final RoomRelay.Frame frame = new RoomRelay.Frame(in);
					if (frame.type == RoomRelay.MESSAGE) {
						post(() -> config.messageListener.a(new RealTimeMessage(frame.data)));
						continue;
					}
					final Room update = room(frame);
					room = update;
					if (frame.type == RoomRelay.CREATED) {
						rooms.add(this);
						post(() -> config.updateListener.a(0, update));
					} else if (frame.type == RoomRelay.CONNECTED) {
						post(() -> config.statusListener.f(update));
						post(() -> config.updateListener.b(0, update));
						post(() -> config.statusListener.h(update));
					} else if (frame.type == RoomRelay.PEER_LEFT) {
						post(() -> config.statusListener.e(update));
					}
				}
			} catch (IOException closed) {
			}
			rooms.remove(this);
			close();
			final Room lost = room;
			post(new Runnable() {
				@Override
				public void run() {
					if (lost == null) {
						config.updateListener.a(1, null);
					} else {
						config.statusListener.d(lost);
					}
				}
			});
		}

		private static Room room(RoomRelay.Frame frame) {
			ArrayList<Participant> participants = new ArrayList<Participant>();
			for (String line : new String(frame.data, StandardCharsets.UTF_8).split("\n")) {
				String[] fields = line.split("\t", 3);
				participants.add(new Participant(fields[0], fields[2], Integer.parseInt(fields[1])));
			}
			return new Room(frame.text, participants);
		}

		/**
		 * Calls a listener on the main thread, unless this player has left the room by then.
		 */
		private void post(final Runnable callback) {
			client.post(new Runnable() {
				@Override
				public void run() {
					if (!left) {
						callback.run();
					}
				}
			});
		}

		void write(final byte type, final String text, final byte[] data) {
			sender.execute(new Runnable() {
				@Override
				public void run() {
					try {
						RoomRelay.write(out, type, text, data);
					} catch (IOException e) {
						close();
					}
				}
			});
		}

		void leave() {
			left = true;
			try {
				sender.execute(new Runnable() {
					@Override
					public void run() {
						try {
							RoomRelay.write(out, RoomRelay.LEAVE, "", new byte[0]);
						} catch (IOException ignored) {
						}
						close();
					}
				});
			} catch (RejectedExecutionException closed) {
				// The connection is closed already.
			}
		}

		private void close() {
			sender.shutdown();
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
