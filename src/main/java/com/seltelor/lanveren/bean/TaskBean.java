/*
 * Public-field holder extending BaseModel with a task's id, name, status, type, condition, finish
 * count and reward values.
 */
package com.seltelor.lanveren.bean;

import com.seltelor.lanveren.base.BaseModel;

public class TaskBean extends BaseModel {
    public int taskId;
    public String name;
    public int status;
    public int type;
    public int condition;
    public int finishCount;
    public int rewardType;
    public int rewardValue;
}
