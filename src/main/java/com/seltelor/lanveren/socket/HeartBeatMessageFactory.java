/*
 * Supplies the heartbeat strings for the keep-alive filter set up in ConnectManager. An incoming
 * empty string counts as a heartbeat request, and "01010" counts as a heartbeat response. Both
 * getRequest and getResponse return "01010", so the same text is sent for the periodic check and
 * as the answer to a request from the server.
 */
package com.seltelor.lanveren.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

public class HeartBeatMessageFactory implements KeepAliveMessageFactory {

    //心跳请求内容
    private final String heartRequest = "";
    //心跳响应内容
    private final String heartResponse = "01010";

    //判断是否为合理的心跳信息,在isRequest(..) 和 isResponse(..) 方法在发送和接收前检查，
    //因为默认是kill掉非法心跳发送者，所以尽量要把非法信息过滤出来

    @Override
    public boolean isRequest(IoSession session, Object message) {
        return heartRequest.equals(message);
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return heartResponse.equals(message);
    }

    //getRequest(..) 获取心跳请求信息，当KeepAliveFilter需要发送一个心跳请求给远程机器的时候调用。
    //可以为null，这样，过滤器将只中断会话检测远程机器的空闲状态，而不检测是否有心跳请求。
    @Override
    public Object getRequest(IoSession session) {
        return heartResponse;
    }

    //getResponse(..) 获取心跳的响应信息，当KeepAliveFilter接受到一个请求次心跳信息的时候回调。
    //如果对于的心跳请求不需要响应，那么将返回null。
    @Override
    public Object getResponse(IoSession session, Object request) {
        return heartResponse;
    }

}
