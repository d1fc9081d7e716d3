package com.seltelor.lanveren.socket;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Pairs ByteArrayEncoder and ByteArrayDecoder on one charset for the socket's codec filter. Both
 * are shared by every session; the decoder keeps its partial data in the session, not in itself.
 */
public class ByteArrayCodecFactory implements ProtocolCodecFactory {

    private final ByteArrayEncoder encoder;
    private final ByteArrayDecoder decoder;

    public ByteArrayCodecFactory(Charset charset) {
        encoder = new ByteArrayEncoder(charset);
        decoder = new ByteArrayDecoder(charset);
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
