/*
 * Splits the accumulated inbound byte stream into text messages. Each frame is four leading bytes,
 * a four-byte length, a body of that many bytes decoded with the given charset, and four trailing
 * bytes. MINA's cumulative decoder keeps unread bytes between reads and calls doDecode again while
 * it returns true, so mark and reset rewind a partial frame until more data arrives.
 */
package com.seltelor.lanveren.socket;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class ByteArrayDecoder extends CumulativeProtocolDecoder {

    // 当前解析的协议编码
    private final Charset charset;

    public ByteArrayDecoder(Charset charset) {
        this.charset = charset;
    }

    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer buffer, ProtocolDecoderOutput out)
            throws Exception {
        // 首先获取数据，并按指定编码转换为字符串
        if (buffer.remaining() > 4) {
            buffer.mark(); // 使用mark标记一下当前位置

            // More than four bytes must be present before a frame is started; the leading four
            // bytes are read but never checked.
            byte[] startBytes = new byte[4];
            buffer.get(startBytes);
            // 如果消息内容不够，则重置，相当于不读取size
            if (buffer.remaining() < 4) {
                buffer.reset();
                return false;
            }

            byte[] intArray = new byte[4];
            buffer.get(intArray);
            // For a 5-byte body the frame needs 4 + 4 + 5 + 4 = 17 bytes, so the check below waits
            // until 9 bytes follow the length field.
            int bytesLength = MinaUtil.byteArrayToInt(intArray);
            if (bytesLength < 0) {
                throw new ProtocolDecoderException("Invalid message length: " + bytesLength);
            }
            // The body and the four trailing bytes must all be here before the message is written.
            if (buffer.remaining() < bytesLength + 4) {
                buffer.reset();
                return false;
            }

            byte[] buff = new byte[bytesLength];
            buffer.get(buff, 0, bytesLength);
            String message = new String(buff, charset);
            out.write(message);

            if (buffer.remaining() < 4) {
                buffer.reset();
                return false;
            }
            startBytes = new byte[4];
            buffer.get(startBytes);

            if(buffer.remaining() > 0){//如果读完前面的数据后, 还有数据, 即处理多条消息的情况
                return true;
            }
        }
        return false;
    }
}
