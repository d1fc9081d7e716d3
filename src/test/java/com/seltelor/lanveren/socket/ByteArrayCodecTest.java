/*
 * Checks ByteArrayCodecFactory's wire format through MINA's ProtocolCodecSession, which queues
 * encoder and decoder output for inspection. Requests go out as a 4-byte length followed by UTF-8
 * text. Server frames add 4 marker bytes before and after, and the decoder must keep partial data
 * between decode calls. Also checks that the heartbeat factory takes its own answer as a response.
 */
package com.seltelor.lanveren.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Before;
import org.junit.Test;

public class ByteArrayCodecTest {

    private final ProtocolCodecSession session = new ProtocolCodecSession();
    private final ByteArrayCodecFactory codec = new ByteArrayCodecFactory(StandardCharsets.UTF_8);

    @Before
    public void tcpLikeSession() {
        // Like a TCP session: data may arrive cut anywhere, so the decoder keeps what is left over.
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                SocketAddress.class, IoSessionConfig.class, Object.class));
    }

    /** A server frame: 4 marker bytes, a big-endian length, the text, 4 marker bytes. */
    private static byte[] frame(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        // The 12 extra bytes are the two 4-byte markers plus the 4-byte length, so a 13-byte text
        // gives a 25-byte frame.
        IoBuffer b = IoBuffer.allocate(body.length + 12);
        b.putInt(0).putInt(body.length).put(body).putInt(0);
        // The buffer is filled exactly, so its whole backing array is the frame.
        return b.array();
    }

    private void decode(byte[] bytes) throws Exception {
        // Each call wraps a fresh buffer, so anything not yet decoded must be held by the decoder
        // in the session.
        codec.getDecoder(session).decode(session, IoBuffer.wrap(bytes), session.getDecoderOutput());
    }

    @Test
    public void requestIsWrittenAsLengthThenText() throws Exception {
        codec.getEncoder(session).encode(session, "{\"mid\":30001}", session.getEncoderOutput());
        IoBuffer out = (IoBuffer) session.getEncoderOutputQueue().poll();
        // 13 is the UTF-8 length of the JSON; the request has no leading marker.
        assertEquals(13, out.getInt());
        // Everything after the length is text, so requests carry no trailing marker either.
        byte[] text = new byte[out.remaining()];
        out.get(text);
        assertArrayEquals("{\"mid\":30001}".getBytes(StandardCharsets.UTF_8), text);
    }

    @Test
    public void framesAreSplitAndAPartialFrameWaitsForTheRest() throws Exception {
        byte[] first = frame("{\"mid\":30002}");
        byte[] second = frame("{\"mid\":30004,\"roomId\":7}");
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);

        // The first frame (25 bytes) plus 10 bytes of the second (36 bytes, a 24-byte text) yields
        // one message; the 10 bytes wait.
        decode(Arrays.copyOf(both, first.length + 10));
        assertEquals("{\"mid\":30002}", session.getDecoderOutputQueue().poll());
        assertTrue(session.getDecoderOutputQueue().isEmpty());

        // The remaining 26 bytes complete the second frame.
        decode(Arrays.copyOfRange(both, first.length + 10, both.length));
        assertEquals("{\"mid\":30004,\"roomId\":7}", session.getDecoderOutputQueue().poll());

        // A frame whose four trailing bytes come in a later packet is delivered once, when they do.
        decode(Arrays.copyOf(first, first.length - 4));
        assertTrue(session.getDecoderOutputQueue().isEmpty());
        decode(Arrays.copyOfRange(first, first.length - 4, first.length));
        assertEquals("{\"mid\":30002}", session.getDecoderOutputQueue().poll());
        assertTrue(session.getDecoderOutputQueue().isEmpty());
    }

    @Test
    public void theServersHeartbeatAnswerIsTakenAsTheAnswerAndNotAsARequest() {
        // The protocol's heartbeat answer, as the app itself gives it to a server's ping.
        HeartBeatMessageFactory heartbeat = new HeartBeatMessageFactory();
        // The answer is built from an empty ping, as the app itself does.
        Object answer = heartbeat.getResponse(session, "");
        assertTrue(heartbeat.isResponse(session, answer));
        assertFalse(heartbeat.isRequest(session, answer));
    }
}
