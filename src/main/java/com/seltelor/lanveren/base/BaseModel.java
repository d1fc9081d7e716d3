/*
 * Serializable root type that both reply envelopes below extend.
 */
package com.seltelor.lanveren.base;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private static final long serialVersionUID = -3487370318362864922L;
}
