/*
 * Model type that extends BaseModel and declares no fields or methods of its own.
 */
package com.seltelor.lanveren.pause.message;

import com.seltelor.lanveren.base.BaseModel;

public class MsgBody extends BaseModel{
}
