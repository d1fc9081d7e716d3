// Stand-in for the app's server: the Mina socket the app keeps while signed in, on a free loopback port.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Speaks the framing of com.seltelor.lanveren.socket as the app does: the app writes a 4-byte
 * big-endian length and the UTF-8 JSON text; the server writes a 4-byte head, the length, the text
 * and a 4-byte tail. The app's heartbeat request is "01010" and the answer it waits for is "01010" too.
 * A login (mid 30001 with the userId of a known user) is answered 30002 and makes that session
 * the user's one: a session the user had before gets 30006 (signed in elsewhere), and the app
 * closes it when it signs out.
 */
public class SocketServer {

    private static final String HEARTBEAT_REQUEST = "01010";
    private static final String HEARTBEAT_RESPONSE = "01010";
    private static final String USER = "userId";

    private static final Map<Backend, SocketServer> SERVERS = new ConcurrentHashMap<>();

    private final State state;
    private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
    /** The session of each signed-in user. */
    private final Map<Integer, IoSession> sessions = new ConcurrentHashMap<>();

    /** The socket server of this backend stand-in. */
    public static SocketServer of(Backend backend) {
        return SERVERS.get(backend);
    }

    /** Starts on a free loopback port and serves for the backend until it stops. */
    static SocketServer start(Backend backend) {
        SocketServer server = new SocketServer(backend.state);
        SERVERS.put(backend, server);
        return server;
    }

    static void stop(Backend backend) {
        SocketServer server = SERVERS.remove(backend);
        if (server != null) {
            server.acceptor.unbind();
            server.acceptor.dispose(true);
        }
    }

    private SocketServer(State state) {
        this.state = state;
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ServerEncoder(), new ServerDecoder()));
        acceptor.setHandler(new Handler());
        try {
            acceptor.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return acceptor.getLocalAddress().getPort();
    }

    /** The connections open now, logged in or not. */
    public int openSessions() {
        return acceptor.getManagedSessionCount();
    }

    /** Whether the user has logged in on the socket and is still connected. */
    public boolean connected(int userId) {
        IoSession session = sessions.get(userId);
        return session != null && session.isConnected() && !session.isClosing();
    }

    /** Sends the message to the user's session; false when the user has none. */
    public boolean push(int userId, JSONObject message) {
        IoSession session = sessions.get(userId);
        if (session == null || !session.isConnected()) {
            return false;
        }
        session.write(JSON.toJSONString(message));
        return true;
    }

    /** Sends the message to every signed-in user. */
    public void pushAll(JSONObject message) {
        for (int userId : sessions.keySet()) {
            push(userId, message);
        }
    }

    /** Closes the user's connection from the server side, as a dropped network does. */
    public void drop(int userId) {
        IoSession session = sessions.remove(userId);
        if (session != null) {
            session.closeNow();
        }
    }

    /** Places a video call from callerId to calleeId: a new room, pushed to the callee (30004). */
    public int call(int callerId, int calleeId) {
        State.Room room = new State.Room();
        synchronized (state) {
            room.roomId = state.nextRoomId++;
            room.callerId = callerId;
            room.calleeId = calleeId;
            state.rooms.put(room.roomId, room);
        }
        push(calleeId, message(30004, "roomId", room.roomId, "connectUserId", callerId, "t_virtual_flag", "0"));
        return room.roomId;
    }

    /** Asks the user's app to show a recommended anchor (30026). */
    public boolean recommend(int userId) {
        return push(userId, message(30026));
    }

    /** Tells everyone signed in that the sender gave the receiver a gift (30017). */
    public void giftBanner(int senderId, int receiverId, String giftName, String giftImage) {
        State.User sender;
        State.User receiver;
        synchronized (state) {
            sender = state.user(senderId);
            receiver = state.user(receiverId);
        }
        pushAll(message(30017, "sendType", 3, "t_nickName", sender.nickName, "t_handImg", sender.headUrl,
                "content", "送给 " + receiver.nickName + " " + giftName, "t_gift_still_url", giftImage));
    }

    /** Tells everyone signed in that the user topped up this much gold (30023). */
    public void rechargeBanner(int userId, int gold) {
        State.User user;
        synchronized (state) {
            user = state.user(userId);
        }
        pushAll(message(30023, "sendType", 2, "t_nickName", user.nickName, "t_handImg", user.headUrl,
                "content", "充值了 " + gold + " 金币", "recharge", gold));
    }

    /** The horn: a text every signed-in app keeps (30012). */
    public void horn(String text) {
        pushAll(message(30012, "msgContent", text));
    }

    /** A message of this mid with the given fields. */
    static JSONObject message(int mid, Object... keysAndValues) {
        JSONObject message = new JSONObject(true);
        message.put("mid", mid);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return message;
    }

    private final class Handler extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) {
            String text = message.toString();
            if (HEARTBEAT_REQUEST.equals(text)) {
                session.write(HEARTBEAT_RESPONSE);
                return;
            }
            JSONObject json = JSON.parseObject(text);
            if (json == null || json.getIntValue("mid") != 30001) {
                return;
            }
            int userId = json.getIntValue(USER);
            synchronized (state) {
                if (state.user(userId) == null) {
                    session.closeNow();
                    return;
                }
            }
            session.setAttribute(USER, userId);
            IoSession before = sessions.put(userId, session);
            if (before != null && before != session && before.isConnected() && !before.isClosing()) {
                before.write(JSON.toJSONString(message(30006)));
            }
            session.write(JSON.toJSONString(message(30002)));
        }

        @Override
        public void sessionClosed(IoSession session) {
            Object userId = session.getAttribute(USER);
            if (userId != null) {
                sessions.remove(userId, session);
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            session.closeNow();
        }
    }

    /** Reads what the app writes: a length, then the text. */
    private static final class ServerDecoder extends CumulativeProtocolDecoder {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            if (in.remaining() < 4) {
                return false;
            }
            in.mark();
            int length = in.getInt();
            if (in.remaining() < length) {
                in.reset();
                return false;
            }
            byte[] body = new byte[length];
            in.get(body);
            out.write(new String(body, StandardCharsets.UTF_8));
            return true;
        }
    }

    /** Writes what the app reads: a head, the length, the text and a tail. */
    private static final class ServerEncoder extends ProtocolEncoderAdapter {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            byte[] body = message.toString().getBytes(StandardCharsets.UTF_8);
            IoBuffer buffer = IoBuffer.allocate(body.length + 12);
            buffer.putInt(0).putInt(body.length).put(body).putInt(0);
            buffer.flip();
            out.write(buffer);
        }
    }
}
