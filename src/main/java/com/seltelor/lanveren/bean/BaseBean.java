/*
 * Plain holder pairing two public int values, start and end, both set by its constructor.
 */
package com.seltelor.lanveren.bean;

public class BaseBean {
    public int  start;
    public int  end;

    public BaseBean(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
