/*
 * Turns an outgoing object into a length-prefixed frame: its toString() text in the configured
 * charset, preceded by a four-byte unsigned length from IoBuffer. The start and end arrays are
 * empty, so they add no bytes.
 */
package com.seltelor.lanveren.socket;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class ByteArrayEncoder extends ProtocolEncoderAdapter {

    private final Charset charset;

    public ByteArrayEncoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    public void encode(IoSession ioSession, Object message, ProtocolEncoderOutput out)
            throws Exception {
        // A null message becomes an empty body, so the frame is only the four-byte length 0; "abc"
        // in UTF-8 gives 4 + 3 = 7 bytes.
        String messageString = message == null ? "" : message.toString();
        // 根据其编码将消息转换为byte
        byte[] messageByte = messageString.getBytes(charset);

        // 声明IoBuffer
        IoBuffer buffer = IoBuffer.allocate(messageByte.length + 4 + 30 + 4).setAutoExpand(true);
        byte[] startBytes = {};
        buffer.put(startBytes);
        buffer.putUnsignedInt(messageByte.length);
        buffer.put(messageByte);
        byte[] endBytes = {};
        buffer.put(endBytes);

        // 翻转当前IoBuffer
        buffer.flip();
        out.write(buffer);
    }
}
