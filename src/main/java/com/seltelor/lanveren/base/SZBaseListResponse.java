/*
 * Reply envelope like SZBaseResponse, but carrying a list payload.
 */
package com.seltelor.lanveren.base;

import java.util.List;

public class SZBaseListResponse<T> extends BaseModel {
    public String m_strMessage;
    public int m_istatus;
    public List<T> m_object;
}
