package com.seltelor.lanveren.socket.domain;

import java.io.Serializable;

/**
 * Base of the requests written to the socket: mid is the message id the server dispatches on,
 * e.g. 30001 for the login request.
 */
public class Mid implements Serializable {

    private static final long serialVersionUID = 1L;
    private int mid;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }
}
