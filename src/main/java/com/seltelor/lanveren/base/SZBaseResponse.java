/*
 * Reply envelope with message, status (1 means success in SZBaseActivity) and payload.
 */
package com.seltelor.lanveren.base;

public class SZBaseResponse<T> extends BaseModel {
    public String m_strMessage;
    public int m_istatus;
    public T m_object;
}
